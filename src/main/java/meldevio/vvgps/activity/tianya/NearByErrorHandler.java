/*
 * Volley error callback for a NearByTianYaActivity request. After the base ErrorLogListener
 * handling, it stores error code 30001 in resultInfo and calls onCollectFailed().
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class NearByErrorHandler extends ErrorLogListener {
	final NearByTianYaActivity activity;
	NearByErrorHandler(NearByTianYaActivity activity){
		super();
		this.activity=activity;
	}


	@Override
	public void onErrorResponse(VolleyError arg0) {
		
		super.onErrorResponse(arg0);
		activity.resultInfo.errorCode = 30001;
        activity.onCollectFailed();
		
	}

	
	

}
