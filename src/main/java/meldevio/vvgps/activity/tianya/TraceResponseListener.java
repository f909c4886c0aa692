/*
 * Parses a trace page with ParseMyTraceListResp into traces, resultInfo and pageInfo, without
 * clearing traces first. It then calls onLoadMoreSuccess or onLoadMoreFailed.
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.Response;

import org.json.JSONObject;

class TraceResponseListener implements Response.Listener<JSONObject> {
	final ChooseTraceActivity activity;
	TraceResponseListener(ChooseTraceActivity activity){
		this.activity=activity;
	}


	@Override
	public void onResponse(JSONObject arg0) {
		
	 if(!activity.dataRepository.ParseMyTraceListResp(arg0.toString(), activity.resultInfo, activity.traces,activity.pageInfo)){
		 
		 activity.onLoadMoreFailed();
	 }
	 else{
		 activity.onLoadMoreSuccess();
	 }
	}

	
	

}
