/*
 * Cancel handler for the conversation-option dialog: it only asks the owning
 * AllMessageListActivity to dismiss the dialog and ignores the clicked button index.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * 取消点击监听
 */
class DialogCancelClickListener implements DialogInterface.OnClickListener{
    final AllMessageListActivity activity;
    DialogCancelClickListener(AllMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.dismissDialog();
    }
}
