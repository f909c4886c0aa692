/*
 * Refreshes the publish screen's picture grid when a message whose what is 1 arrives. Other codes
 * only reach the base Handler.
 */
package meldevio.vvgps.activity.tianya;

import android.os.Message;

class ThemePublishHandler extends android.os.Handler
{
	final TianYaThemePublishNewActivity.PublishPicAdapter holder;

	ThemePublishHandler(TianYaThemePublishNewActivity.PublishPicAdapter holder) {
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
