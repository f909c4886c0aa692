/*
 * Reacts to JPush broadcasts according to the type in the push extra. A received notification
 * bumps a RequestState counter, and an opened notification launches the message list screen. Both
 * branches parse the EXTRA_EXTRA string into a PushInfo through the shared ResponseParser and do
 * nothing when that gives null. Custom messages are ignored.
 */
package meldevio.vvgps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import meldevio.vvgps.model.PushInfo;
import meldevio.vvgps.util.RequestState;
import meldevio.vvgps.util.ResponseParser;

// 极光推送相关接收器
public class JPushReceiver extends BroadcastReceiver {

	private ResponseParser parser = new ResponseParser();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 自定义消息不做处理
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			String extra = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
			PushInfo pushinfo = parser.ParsePushInfo(extra);
			
			if (pushinfo != null) {
				// Types 4 and 7 count as discovery requests and type 12 as an unread message; any
				// other type changes no counter.
				if (4 == pushinfo.type || 7 == pushinfo.type) {
					RequestState.increaseDiscoveryRequestCount();
				} else if (12 == pushinfo.type) {
					RequestState.increaseUnreadMessageCount();
				}
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String extra = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
			PushInfo pushinfo = parser.ParsePushInfo(extra);
			
			Log.i("", "push extra value is " + extra);
			if (pushinfo != null) {
				// Only opened notifications of types 1, 2 and 7 open a screen, and all three open
				// the same AllMessageListActivity.
				if (1 == pushinfo.type ||
					2 == pushinfo.type ||
					7 == pushinfo.type)
				{
					
					// 确定intent
					Intent intent2 = new Intent();
					intent2.setAction(Intent.ACTION_MAIN);
					intent2.addCategory(Intent.CATEGORY_LAUNCHER);
					// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
					// Activity.
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					// 针对不同的消息类型做处理
					if (1 == pushinfo.type) {
						// Only type 1 adds extras: customid "8" and an empty customname.
						intent2.putExtra("customid", "8");
						intent2.putExtra("customname", "");
						intent2.setClassName("meldevio.vvgps", "meldevio.vvgps.activity.discovery.AllMessageListActivity");
					} else if (2 == pushinfo.type) {
						intent2.setClassName("meldevio.vvgps", "meldevio.vvgps.activity.discovery.AllMessageListActivity");
					} else if (7 == pushinfo.type) {
						intent2.setClassName("meldevio.vvgps", "meldevio.vvgps.activity.discovery.AllMessageListActivity");
					}
					
					context.startActivity(intent2);
				}
			}
		}
	}

}
