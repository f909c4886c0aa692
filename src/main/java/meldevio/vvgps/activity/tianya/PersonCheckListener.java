/*
 * Parses a delete response with ParseErrorMessageResp into resultInfo. A true result calls
 * onDeleteSuccess, and anything else calls onDeleteFailed.
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.Response;

import org.json.JSONObject;

class PersonCheckListener implements Response.Listener<JSONObject> {
	final PersonTianYaActivity activity;
	PersonCheckListener(PersonTianYaActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject arg0) {
	 if(!activity.dataRepository.ParseErrorMessageResp(arg0.toString(), activity.resultInfo)){
		 
		 activity.onDeleteFailed();
	 }
	 else{
		 activity.onDeleteSuccess();
	 }
	}

	
	

}
