/*
 * Handles a further page for a PersonTianYaActivity. Unlike PersonListResponseListener, it does
 * not clear subjects before ParseMySubjectHomePageResp fills it, and then it calls
 * onLoadMoreSuccess or onLoadMoreFailed.
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.Response;

import org.json.JSONObject;

class PersonAddResponseListener implements Response.Listener<JSONObject> {
	final PersonTianYaActivity activity;
	PersonAddResponseListener(PersonTianYaActivity activity){
		this.activity=activity;
	}
	@Override
	public void onResponse(JSONObject arg0) {
	
	 if(!activity.dataRepository.ParseMySubjectHomePageResp(arg0.toString(), activity.resultInfo, activity.subjects,activity.pageInfo)){
		 
		 activity.onLoadMoreFailed();
	 }
	 else{
		 activity.onLoadMoreSuccess();

	 }
	}

	
}
