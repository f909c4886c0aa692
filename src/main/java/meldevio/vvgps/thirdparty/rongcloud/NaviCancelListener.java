/*
 * Cancel button of the dialog that VVRecvLocationActivity shows when Baidu Maps cannot navigate;
 * it only dismisses the dialog.
 */
package meldevio.vvgps.thirdparty.rongcloud;

import android.content.DialogInterface;

class NaviCancelListener implements DialogInterface.OnClickListener {
        final VVRecvLocationActivity activity;

        NaviCancelListener(VVRecvLocationActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.dismissDialog();
        }
    }
