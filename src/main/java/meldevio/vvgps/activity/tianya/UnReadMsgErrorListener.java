/*
 * Volley error callback for the unread message request. After the base ErrorLogListener handling,
 * it stores error code 30001 in resultInfo and calls onMessagesFailed().
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class UnReadMsgErrorListener extends ErrorLogListener {
	final UnReadTianYaMsgActivity activity;
	UnReadMsgErrorListener(UnReadTianYaMsgActivity activity){
		super();
		this.activity=activity;
	}


	@Override
	public void onErrorResponse(VolleyError arg0) {
		
		super.onErrorResponse(arg0);
		activity.resultInfo.errorCode = 30001;
        activity.onMessagesFailed();
		
	}

	
	

}
