package meldevio.vvgps.activity.tianya;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.IOException;

import meldevio.vvgps.thirdparty.imageloader.SelectionState;

class ImageLoadRunnable implements Runnable
{
	final TianYaThemePublishNewActivity.PublishPicAdapter holder;

	ImageLoadRunnable(TianYaThemePublishNewActivity.PublishPicAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// decode the not yet loaded selections, refreshing the grid after each one
		while (SelectionState.selectedCount != SelectionState.selectedPaths.size()) {
			try
			{
				// selectedCount is the index of the next path to decode, which keeps allImages
				// aligned with selectedPaths.
				String path;
				synchronized (SelectionState.class) {
					path = SelectionState.selectedPaths.get(SelectionState.selectedCount);
				}
				System.out.println(path);

				Bitmap img = SelectionState.loadSampledBitmap(path);
				synchronized (SelectionState.class) {
					SelectionState.allImages.add(img);
					SelectionState.selectedCount++;
				}

				Message message = new Message();
				message.what = 1;
				holder.refreshHandler.sendMessage(message);
			}
			catch (IOException e)
			{
				// An unreadable path is dropped, which keeps allImages aligned with selectedPaths
				// and lets the loop move on.
				e.printStackTrace();
				synchronized (SelectionState.class) {
					SelectionState.selectedPaths.remove(SelectionState.selectedCount);
				}
			}
		}

		// A final refresh is sent even when nothing needed loading.
		Message message = new Message();
		message.what = 1;
		holder.refreshHandler.sendMessage(message);
	}
}
