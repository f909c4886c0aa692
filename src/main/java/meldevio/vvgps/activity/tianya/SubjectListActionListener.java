/*
 * Handles the reply to a delete on TianYaSubjectListActivity. The JSON is parsed only for its
 * error part, into the activity's resultInfo, and the boolean result picks onDeleteSuccess or
 * onDeleteFailure. The subject list itself is not touched here.
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.Response;

import org.json.JSONObject;

class SubjectListActionListener implements Response.Listener {
    final TianYaSubjectListActivity activity;

    SubjectListActionListener(TianYaSubjectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        handleResponse(jsonObject);
    }

    public void handleResponse(JSONObject jsonObject) {
        boolean isOk = activity.dataRepository.ParseErrorMessageResp(jsonObject.toString(), activity.resultInfo);
        if (!isOk) {
            activity.onDeleteFailure();
        } else {
            activity.onDeleteSuccess();
        }
    }
}
