package meldevio.vvgps.thirdparty.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import meldevio.vvgps.R;

/**
 * Pages through the picked pictures, starting at index "ID". Deletions are made on copies of the
 * SelectionState lists; the confirm button makes the copies the shared state, the back button
 * drops them.
 */
public class IL_ImageDisplayActivity extends Activity
{
	List images;
	List imagePaths;
	int imageCount;
	/**
	 * File names (without extension) of the deleted pictures, for their cached copies.
	 */
	List deletedNames = new ArrayList();
	List<View> pageViews = new ArrayList<View>();
	int currentIndex;
	ViewPager pager;
	DisplayPagerAdapter pagerAdapter;
	private Button backButton;
	private Button deleteButton;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_activity_image_display);

		images = new ArrayList(SelectionState.allImages);
		imagePaths = new ArrayList(SelectionState.selectedPaths);
		imageCount = SelectionState.selectedCount;

		for (int i = 0; i < images.size(); i++)
		{
			ImageView page = new ImageView(this);
			page.setBackgroundColor(Color.BLACK);
			page.setScaleType(ImageView.ScaleType.FIT_CENTER);
			page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			page.setImageBitmap((Bitmap) images.get(i));
			pageViews.add(page);
		}

		pager = (ViewPager) findViewById(R.id.vp_imagedisplay);
		pager.addOnPageChangeListener(new PageChangeListener(this));
		pagerAdapter = new DisplayPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		currentIndex = getIntent().getIntExtra("ID", 0);
		pager.setCurrentItem(currentIndex);

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new DisplayCloseListener(this));
		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	/**
	 * One page per view of the list it is given. Every page counts as changed on
	 * notifyDataSetChanged, so the pager rebuilds its pages after a deletion.
	 */
	class DisplayPagerAdapter extends PagerAdapter
	{
		private List<View> views;

		DisplayPagerAdapter(List<View> views)
		{
			this.views = views;
		}

		public void setViews(List<View> views)
		{
			this.views = views;
		}

		@Override
		public int getCount()
		{
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View page = views.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object)
		{
			return POSITION_NONE;
		}
	}
}
