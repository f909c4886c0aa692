/*
 * Refreshes the rewrite screen's picture grid when a message whose what is 1 arrives. Other codes
 * only reach the base Handler.
 */
package meldevio.vvgps.activity.tianya;

import android.os.Handler;
import android.os.Message;

class ReWriteHandler extends Handler
{
	final TianYaThemeReWriteActivity.ReWritePicAdapter holder;

	ReWriteHandler(TianYaThemeReWriteActivity.ReWritePicAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				holder.activity.picAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
