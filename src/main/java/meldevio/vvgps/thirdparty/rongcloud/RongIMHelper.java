/*
 * Static entry point for RongCloud. getRongIM returns the library instance, initializing and
 * connecting with the given token only when no instance exists yet. connectRongIM registers the
 * conversation click and location handlers and then connects. On success, ConnectCallbackImpl
 * installs UserInfoProviderImpl, which calls buildUserInfo to get names and portraits. The MainApp
 * passed to getRongIM is stored, and buildUserInfo returns null until it is set.
 */
package meldevio.vvgps.thirdparty.rongcloud;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import meldevio.vvgps.R;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.model.StatusInfo;
import meldevio.vvgps.util2.DataManager;

public class RongIMHelper {


	private static RongIM rongIM = null;
	private static MainApp mainApp = null;
	
	public static RongIM getRongIM(MainApp application, String rongToken){

		// Stored before anything else so that buildUserInfo works once the connection comes up.
		mainApp = application;
		if(rongIM == null)
			rongIM = RongIM.getInstance();

		// RongIM.getInstance() is read again after connecting, because only init and connect can
		// produce an instance when the first read was null.
		if (rongIM == null) {
			connectRongIM(application, rongToken);
			rongIM = RongIM.getInstance();
		}

		return rongIM;
	}

	public static void setDeviceNotifyStatus(){
		// Runs only after getRongIM has obtained an instance; it sets the private conversation "8"
		// to NOTIFY and ignores the result.
		if(rongIM != null)
			rongIM.setConversationNotificationStatus(RongIMClient.ConversationType.PRIVATE, "8",
					RongIMClient.ConversationNotificationStatus.NOTIFY,new NotificationStatusCallback() );
	}

	/**
	 * 连接融云*/
	public static boolean connectRongIM(Context context, String rongToken) {
		
		RongIM.init(context, "YOUR_RONGCLOUD_APP_KEY", R.drawable.ic_launcher);

		RongIM.setConversationBehaviorListener(new ConversationBehaviorListener());
		RongIM.setLocationProvider(new LocationProviderImpl());
		
		try {
			// Exceptions thrown by connect are printed and swallowed.
			RongIM.connect(rongToken, new ConnectCallbackImpl());

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true in every case, including when connect throws.
		return true;
	}


	/**
	 * Returns null for an empty id or before mainApp is set. Id "8" gets a fixed name and
	 * portrait. Other ids take the friend's label as the name and note plus "_80x80.jpg" as the
	 * portrait; for example, a note ending "/12" becomes "/12_80x80.jpg". An unknown friend keeps
	 * an empty name and portrait.
	 */
	static RongIMClient.UserInfo buildUserInfo(String userId){
		RongIMClient.UserInfo userInfo = new RongIMClient.UserInfo(userId, "", "");
		if ((!TextUtils.isEmpty(userId)) && (mainApp!=null)) {
			if(userId.equals("8")){
				userInfo.setUserId(userId);
				userInfo.setName("设备消息");
				userInfo.setPortraitUri("http://image.example/headpic/0/8_80x80.jpg");
			}else{
				StatusInfo friendInfo = DataManager.getInstance().getFriend(userId);
				if(friendInfo != null){
					userInfo.setUserId(userId);
					userInfo.setName(friendInfo.label);
					userInfo.setPortraitUri(friendInfo.note+"_80x80.jpg");
				}
			}

		}else{
			userInfo = null;
		}
		return userInfo;
	}

	public static void setUserInfoProvider(){
		RongIM.setGetUserInfoProvider(new UserInfoProviderImpl(), false);
	}

	public static class NotificationStatusCallback implements RongIMClient.SetConversationNotificationStatusCallback{
		@Override
		public void onSuccess(RongIMClient.ConversationNotificationStatus conversationNotificationStatus) {

		}

		@Override
		public void onError(RongIMClient.SetConversationNotificationStatusCallback.ErrorCode errorCode) {

		}
	}

}
