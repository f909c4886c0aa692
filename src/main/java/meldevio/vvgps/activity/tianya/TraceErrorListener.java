/*
 * Volley error callback for a trace list page. After the base ErrorLogListener handling, it stores
 * error code 30001 in resultInfo and calls onLoadMoreFailed().
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class TraceErrorListener extends ErrorLogListener {
	final ChooseTraceActivity activity;
	TraceErrorListener(ChooseTraceActivity activity){
		super();
		this.activity=activity;
	}


	@Override
	public void onErrorResponse(VolleyError arg0) {
		
		super.onErrorResponse(arg0);
		activity.resultInfo.errorCode = 30001;
        activity.onLoadMoreFailed();
		
	}

}
