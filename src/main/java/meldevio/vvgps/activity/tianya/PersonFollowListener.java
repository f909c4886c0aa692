/*
 * Parses a follow response with ParseErrorMessageResp into resultInfo. A true result calls
 * onCollectSuccess, and anything else calls onCollectFailed.
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.Response;

import org.json.JSONObject;

class PersonFollowListener implements Response.Listener<JSONObject> {
	final PersonTianYaActivity activity;
	PersonFollowListener(PersonTianYaActivity activity){
		this.activity=activity;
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
