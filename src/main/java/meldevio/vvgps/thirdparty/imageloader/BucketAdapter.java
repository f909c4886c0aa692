/*
 * Lists image buckets, one row per BucketInfo showing its name, image count and the first image's
 * thumbnail. Rows are recycled through a view holder kept as the view's tag. Thumbnails load
 * through this adapter's own IL_BitmapCache, which reports back through BucketImageCallback.
 * Before each load, the file path is set as the ImageView's tag, so the callback can drop a bitmap
 * that arrives after the row was reused.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import meldevio.vvgps.R;

public class BucketAdapter extends BaseAdapter
{
	final String tag = getClass().getSimpleName();
	
	Activity activity;
	List<BucketInfo> buckets;
	IL_BitmapCache imageCache;
	/**
	 * One callback serves every row; it tells results apart by the path stored in each view's tag.
	 */
	IL_BitmapCache.ImageCallback loadCallback = new BucketImageCallback(this);
	
	public BucketAdapter(Activity activity, List<BucketInfo> buckets)
	{
		this.activity = activity;
		this.buckets = buckets;
		this.imageCache = new IL_BitmapCache();
	}
	
	@Override
	public int getCount()
	{
		return buckets != null ? buckets.size() : 0;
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
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		BucketViewHolder holder;
		if(view == null)
		{
			holder = new BucketViewHolder();
			view = View.inflate(activity, R.layout.il_item_image_bucket, null);
			holder.thumbnail = (ImageView)view.findViewById(R.id.image);
			holder.selectedMark = (ImageView)view.findViewById(R.id.isselected);
			holder.nameText = (TextView)view.findViewById(R.id.name);
			holder.countText = (TextView)view.findViewById(R.id.count);
			view.setTag(holder);
		}
		else
		{
			holder = (BucketViewHolder) view.getTag();
		}
		
		BucketInfo info = buckets.get(position);
		holder.countText.setText(info.imageCount + "");
		holder.nameText.setText(info.bucketName);
		holder.selectedMark.setVisibility(View.GONE);
		
		if(info.images != null && info.images.size() > 0)
		{
			String thumbPath = info.images.get(0).thumbPath;
			String filePath = info.images.get(0).filePath;
			// This must be set before displayBmp, so that the callback compares against the path
			// of the bucket this row shows now.
			holder.thumbnail.setTag(filePath);
			imageCache.displayBmp(holder.thumbnail, thumbPath, filePath, loadCallback);
		}
		else
		{
			// Clears any thumbnail left over from a recycled row.
			holder.thumbnail.setImageBitmap(null);
			Log.e(tag, "no images in bucket " + info.bucketName);
		}

		return view;
	}

	class BucketViewHolder
	{
		private ImageView thumbnail;
		private ImageView selectedMark;
		private TextView nameText;
		private TextView countText;
	}
}
