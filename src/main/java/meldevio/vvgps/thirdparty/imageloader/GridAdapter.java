/*
 * Shows a bucket's images as a selectable grid and tracks which ones the user picks. Each cell's
 * thumbnail loads through an IL_BitmapCache with GridImageCallback, matched by the file path set
 * as the ImageView's tag. Clicking a cell runs its ThumbnailClickListener, which updates
 * ImageItem.selected, selectedPaths and selectedCount and notifies the SelectionListener. It uses
 * handler to report the selection limit.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import meldevio.vvgps.R;

public class GridAdapter extends BaseAdapter
{
	final String tag = getClass().getSimpleName();
	Activity activity;
	List<ImageItem> images;
	IL_BitmapCache imageCache;
	/**
	 * Maps each selected file path to itself; SelectionDoneListener reads the values when the user
	 * finishes.
	 */
	public Map<String, String> selectedPaths = new HashMap<String, String>();
	/**
	 * Counts the images picked in this grid; it is added to SelectionState.selectedPaths.size()
	 * when checking the limit of 4.
	 */
	int selectedCount = 0;
	SelectionListener selectionListener = null;
	IL_BitmapCache.ImageCallback imageCallback = new GridImageCallback(this);
	/**
	 * Receives message 0 when a pick would pass the limit.
	 */
	Handler handler;

	public GridAdapter(Activity activity, List<ImageItem> images, Handler handler)
	{
		this.activity = activity;
		this.images = images;
		
		imageCache = new IL_BitmapCache();
		this.handler = handler;
	}
	
	public static interface SelectionListener {
		public void onCountChanged(int selectCount);
	}
	
	public void setSelectionListener(SelectionListener selectionListener)
	{
		this.selectionListener = selectionListener;
	}

	@Override
	public int getCount()
	{
		return images != null ? images.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup)
	{
		GridViewHolder holder;
		if(view == null)
		{
			holder = new GridViewHolder();
			view = View.inflate(activity, R.layout.il_item_image_grid, null);
			holder.thumbnail = (ImageView)view.findViewById(R.id.image);
			holder.selectedMark = (ImageView)view.findViewById(R.id.isselected);
			holder.nameText = (TextView)view.findViewById(R.id.item_image_grid_text);
			view.setTag(holder);
		}
		else
		{
			holder = (GridViewHolder) view.getTag();
		}
		
		final ImageItem item = images.get(position);
		
		// Set before displayBmp so that a late bitmap meant for a recycled cell is rejected by the
		// callback.
		holder.thumbnail.setTag(item.filePath);
		imageCache.displayBmp(holder.thumbnail, item.thumbPath, item.filePath, imageCallback);
		
		// The marks are redrawn from item.selected on every call, because a recycled cell may
		// still show another item's state.
		if (item.selected)
		{
			holder.selectedMark.setImageResource(R.drawable.il_icon_data_select);
			holder.nameText.setBackgroundResource(R.drawable.il_bgd_relatly_line);
		}
		else
		{
			holder.selectedMark.setImageResource(-1);
			holder.nameText.setBackgroundColor(0);
		}
		
		// A new listener is bound on each call so that a click acts on this position's item and on
		// the holder now showing it.
		holder.thumbnail.setOnClickListener(new ThumbnailClickListener(this, position, item, holder));
		
		return view;
	}
	
	class GridViewHolder
	{
		private ImageView thumbnail;
		ImageView selectedMark;
		TextView nameText;
	}
}
