/*
 * Displays a set of image URLs full screen in a swipeable pager, starting at a given index.
 * initPager builds the URL array from intent extras. onSaveInstanceState stores the array, and
 * onCreate reads it back before initPager runs. Each page is a VVImagePagerFragment built from one
 * URL.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import meldevio.vvgps.R;
import meldevio.vvgps.thirdparty.photoview.HackyViewPager;

public class ImageFullScreenShowActivity extends FragmentActivity {

	private String url;
	private String[] imageUrls;
	private HackyViewPager pager;
	private int index;

	public void initPager() {
		Intent intent = getIntent();
		// pictureurl is a comma-separated list used as is; the extra is removed after reading, so
		// a later pass over the same intent leaves the restored array alone.
		if (intent.hasExtra("pictureurl")) {
			url = intent.getStringExtra("pictureurl");
			intent.removeExtra("pictureurl");
			imageUrls = url.split(",");
		}
		// Checked after pictureurl, so headurl wins when both are present; each entry gets ".jpg"
		// appended, so "a,b" becomes "a.jpg" and "b.jpg".
		if (intent.hasExtra("headurl")) {
			url = intent.getStringExtra("headurl");
			intent.removeExtra("headurl");
			imageUrls = url.split(",");
			for (int i = 0; i < imageUrls.length; i++) {
				String item = imageUrls[i];
				imageUrls[i] = item + ".jpg";
			}

		}
		// Without this extra, index keeps its default of 0 and the pager opens on the first image.
		if (intent.hasExtra("index")) {
			index = intent.getIntExtra("index", 0);
		}
		pager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(
				getSupportFragmentManager(), imageUrls);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(index);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			imageUrls = savedInstanceState.getStringArray("imageUrls");
		}
		setContentView(R.layout.activity_imagefullscreenshow);
		initPager();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("imageUrls", imageUrls);
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] imageUrls;

		public ImagePagerAdapter(FragmentManager fm,
				String[] images) {
			super(fm);
			imageUrls = images;
		}

		@Override
		public int getCount() {
			// imageUrls is null when neither extra was given and nothing was restored, and the
			// pager is then empty.
			return imageUrls == null ? 0 : imageUrls.length;

		}

		@Override
		public Fragment getItem(int position) {
			String url = imageUrls[position];
			return VVImagePagerFragment.newInstance(url);
		}

	}

}
