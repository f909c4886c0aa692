/*
 * Volley error callback for a next-page load. After the base ErrorLogListener handling, it stores
 * error code 30001 in resultInfo and calls onLoadMoreFailed().
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class PersonErrorRetryListener extends ErrorLogListener {
	final PersonTianYaActivity activity;
	PersonErrorRetryListener(PersonTianYaActivity activity){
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
