/*
 * Parses the response with ParseErrorMessageResp into resultInfo. It then calls onCollectSuccess
 * if the parse returns true, and onCollectFailed otherwise.
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.Response;

import org.json.JSONObject;

class NearByCheckListener implements Response.Listener<JSONObject> {
	final NearByTianYaActivity activity;
	NearByCheckListener(NearByTianYaActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject arg0) {
	 if(!activity.dataRepository.ParseErrorMessageResp(arg0.toString(), activity.resultInfo)){
		 
		 activity.onCollectFailed();
	 }
	 else{
		 activity.onCollectSuccess();
	 }
	}

	
	

}
