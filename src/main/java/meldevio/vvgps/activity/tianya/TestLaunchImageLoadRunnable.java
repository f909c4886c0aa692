/*
 * Decodes bitmaps for the picked paths in SelectionState on a background thread and asks the grid
 * handler to refresh. selectedCount both counts decoded paths and indexes the next one, so the
 * loop ends when it reaches selectedPaths.size(). Locks on SelectionState.class guard each shared
 * read and update, and decoding runs outside the lock.
 */
package meldevio.vvgps.activity.tianya;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.IOException;

import meldevio.vvgps.thirdparty.imageloader.SelectionState;

class TestLaunchImageLoadRunnable implements Runnable {
	final TestLaunchThemeActivity.ImageGridAdapter holder;
	TestLaunchImageLoadRunnable(TestLaunchThemeActivity.ImageGridAdapter holder){
		this.holder = holder;
	}

	@Override
    public void run() {

        // load every selected path that has no bitmap yet
        while(SelectionState.selectedCount != SelectionState.selectedPaths.size()){
            try {
                String path;
                synchronized (SelectionState.class) {
                    path = (String) SelectionState.selectedPaths.get(SelectionState.selectedCount);
                }
                System.out.println(path);
                Bitmap bitmap = SelectionState.loadSampledBitmap(path);
                synchronized (SelectionState.class) {
                    // Adding the bitmap and bumping the count in one block keeps allImages.size()
                    // equal to selectedCount. For example, with 2 paths and count 1, path 1 is
                    // decoded next.
                    SelectionState.allImages.add(bitmap);
                    SelectionState.selectedCount++;
                }

                Message message = new Message();
                message.what = 1;
                holder.handler.sendMessage(message);

            } catch (IOException e) {
                e.printStackTrace();
                // A path that fails to decode is removed, not counted, so the next path moves into
                // the same index and the loop target shrinks by one.
                synchronized (SelectionState.class) {
                    SelectionState.selectedPaths.remove(SelectionState.selectedCount);
                }
            }
        }

        // This final refresh is sent even when no path needed loading.
        Message message = new Message();
        message.what = 1;
        holder.handler.sendMessage(message);
    }
}
