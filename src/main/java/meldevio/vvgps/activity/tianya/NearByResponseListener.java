/*
 * Refills the activity's subject list from a response. ParseMySubjectHomePageResp fills subjects,
 * resultInfo and pageInfo, and then the list is redrawn or onLoadFailed runs.
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.Response;

import org.json.JSONObject;

class NearByResponseListener implements Response.Listener<JSONObject> {
	final NearByTianYaActivity activity;
	NearByResponseListener(NearByTianYaActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResponse(JSONObject arg0) {
		 
		 // Clearing first makes each response replace the list instead of appending to it.
		 activity.subjects.clear();
		 
		 if(!activity.dataRepository.ParseMySubjectHomePageResp(arg0.toString(), activity.resultInfo, activity.subjects,activity.pageInfo)){
			 
			 activity.onLoadFailed();
		 }
		 else{
			 
			 activity.refreshList();
		 }
		 
	}

}
