/*
 * Handles taps inside a RongCloud conversation. A location message opens VVRecvLocationActivity,
 * and a text message whose extra parses as an alarm of type 1 opens AlarmDetailActivity. A tapped
 * portrait opens the friend detail screen, except for the signed-in user and the id "8".
 */
package meldevio.vvgps.thirdparty.rongcloud;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import meldevio.vvgps.activity.discovery.AlarmDetailActivity;
import meldevio.vvgps.activity.discovery.VVFriendDetailActivity;
import meldevio.vvgps.model.KeyStamp;
import meldevio.vvgps.model.NetworkReply;
import meldevio.vvgps.util.ResponseParser;
import meldevio.vvgps.util2.UserInfo;

class ConversationBehaviorListener implements RongIM.ConversationBehaviorListener {
	
	@Override
	public boolean onClickMessage(Context context, RongIMClient.Message message) {
		if (message.getContent() instanceof LocationMessage) {
			Intent intent = new Intent(context, VVRecvLocationActivity.class);

			// VVRecvLocationActivity reads this back with getParcelableExtra("location"), so the
			// key must match on both sides.
			intent.putExtra("location", message.getContent());

			context.startActivity(intent);
		}

		if(message.getContent() instanceof TextMessage){
			String content = ((TextMessage) message.getContent()).getExtra();

			KeyStamp key = new KeyStamp();
			NetworkReply reply = new NetworkReply();
			ResponseParser parser = new ResponseParser();
			// ParseVVAlarmMessage fills key and reply from the extra. The alarm screen opens only
			// when parsing succeeds and key.type is 1, and it receives key.alarmId as "pushid".
			if(parser.ParseVVAlarmMessage(content, reply, key)){
				if(1 == key.type){
					Intent intent = new Intent(context, AlarmDetailActivity.class);
					intent.putExtra("pushid", key.alarmId);
					context.startActivity(intent);
				}
			}

		}

		// Returns false whether or not a screen was opened.
		return false;
	}

	@Override
	public boolean onClickUserPortrait(Context context, RongIMClient.ConversationType conversationType, RongIMClient.UserInfo userInfo) {
		// Long.valueOf throws NumberFormatException if the user id is not numeric.
		long friendId = Long.valueOf(userInfo.getUserId());
		// Returns true without navigating for the user's own portrait and for "8", the id that
		// RongIMHelper.buildUserInfo gives a fixed name.
		if(friendId == UserInfo.getInstance().getUserId() ||
				"8".equals(String.valueOf(friendId)))
			return true;

		Intent intent = new Intent(context, VVFriendDetailActivity.class);

		intent.putExtra("customid", friendId);
		intent.putExtra("cantalk", true);

		context.startActivity(intent);

		return true;
	}
	
}
