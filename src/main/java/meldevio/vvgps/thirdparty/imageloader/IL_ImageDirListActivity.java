package meldevio.vvgps.thirdparty.imageloader;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import meldevio.vvgps.R;

/**
 * The picture folders of the phone, read from MediaStore, newest pictures first. Picking a folder
 * opens its pictures in IL_ImageGridActivity and closes this list.
 */
public class IL_ImageDirListActivity extends Activity
{
	/**
	 * Shown for a picture whose thumbnail does not decode.
	 */
	public static Bitmap defaultBitmap;

	/**
	 * One BucketInfo per folder, in the order of each folder's newest picture.
	 */
	List buckets;
	private ListView bucketListView;
	private BucketAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_activity_image_bucket);

		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picture_loadfail);
		buckets = loadBuckets();

		bucketListView = (ListView) findViewById(R.id.lv_imagebucket);
		adapter = new BucketAdapter(this, buckets);
		bucketListView.setAdapter(adapter);
		bucketListView.setOnItemClickListener(new ImageDirClickListener(this));
	}

	/**
	 * Groups the external pictures by folder; each picture carries the path of its system
	 * thumbnail when there is one.
	 */
	private List loadBuckets()
	{
		HashMap<String, String> thumbnails = new HashMap<String, String>();
		Cursor thumbCursor = getContentResolver().query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA },
				null, null, null);
		if (thumbCursor != null)
		{
			while (thumbCursor.moveToNext())
			{
				thumbnails.put(thumbCursor.getString(0), thumbCursor.getString(1));
			}
			thumbCursor.close();
		}

		LinkedHashMap<String, BucketInfo> bucketMap = new LinkedHashMap<String, BucketInfo>();
		Cursor imageCursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (imageCursor != null)
		{
			while (imageCursor.moveToNext())
			{
				String imageId = imageCursor.getString(0);
				String bucketId = imageCursor.getString(1);

				BucketInfo bucket = bucketMap.get(bucketId);
				if (bucket == null)
				{
					bucket = new BucketInfo();
					bucket.bucketName = imageCursor.getString(2);
					bucket.images = new ArrayList<ImageItem>();
					bucketMap.put(bucketId, bucket);
				}

				ImageItem item = new ImageItem();
				item.imageId = imageId;
				item.filePath = imageCursor.getString(3);
				item.thumbPath = thumbnails.get(imageId);
				bucket.images.add(item);
				bucket.imageCount++;
			}
			imageCursor.close();
		}

		return new ArrayList<BucketInfo>(bucketMap.values());
	}
}
