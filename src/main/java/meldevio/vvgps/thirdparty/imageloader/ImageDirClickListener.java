/*
 * Opens the image grid for the clicked bucket, passing its ImageItem list as the "imagelist"
 * extra, then finishes the bucket list activity.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ImageDirClickListener implements AdapterView.OnItemClickListener
{
	final IL_ImageDirListActivity activity;

	ImageDirClickListener(IL_ImageDirListActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent i = new Intent(activity, IL_ImageGridActivity.class);
		// The cast requires the bucket's list object itself to be Serializable; ImageItem already
		// is.
		i.putExtra("imagelist", (Serializable) ((BucketInfo) activity.buckets.get(position)).images);
		activity.startActivity(i);
		activity.finish();
	}
}
