/*
 * Parses unread messages with ParseUnreadTianYaMsgResp into msgList and resultInfo. A true result
 * calls onMessagesLoaded, and anything else calls onMessagesFailed.
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.Response;

import org.json.JSONObject;

class UnReadMsgResponseListener implements Response.Listener<JSONObject> {
	final UnReadTianYaMsgActivity activity;
	UnReadMsgResponseListener(UnReadTianYaMsgActivity activity){
		this.activity=activity;
	}


	@Override
	public void onResponse(JSONObject arg0) {
	 if(!activity.dataRepository.ParseUnreadTianYaMsgResp(arg0.toString(), activity.resultInfo, activity.msgList)){
		 
		 activity.onMessagesFailed();
	 }
	 else{
		 activity.onMessagesLoaded();
	 }
	}

	
}
