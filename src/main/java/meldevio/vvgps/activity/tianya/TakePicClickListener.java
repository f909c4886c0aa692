/*
 * Starts the system camera with an ACTION_IMAGE_CAPTURE intent from TestTakePicActivity; the photo
 * result returns to that activity under request code 10005.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 拍照
 *
 */
class TakePicClickListener implements View.OnClickListener {

    final TestTakePicActivity activity;

    TakePicClickListener(TestTakePicActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, 10005);

    }

}
