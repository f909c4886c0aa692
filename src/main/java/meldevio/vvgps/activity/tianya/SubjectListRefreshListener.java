/*
 * Handles a subject-list load reply. The repository parses the JSON into the activity's
 * resultInfo, subjectInfo, subjectItems and pageInfo, and on success the items are sorted before
 * onAllLoaded runs. Unlike SubjectListResponseListener, it never clears subjectItems first.
 */
package meldevio.vvgps.activity.tianya;

import java.util.Collections;

import com.android.volley.Response;

import org.json.JSONObject;

import meldevio.vvgps.sort.SortOrderComparator;

class SubjectListRefreshListener implements Response.Listener {
    final TianYaSubjectListActivity activity;

    SubjectListRefreshListener(TianYaSubjectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        handleResponse(jsonObject);
    }

    public void handleResponse(JSONObject jsonObject) {
        boolean isOk = activity.dataRepository.ParseTianYaSubjectItemListResp(jsonObject.toString(), activity.resultInfo, activity.subjectInfo, activity.subjectItems, activity.pageInfo);
        if (!isOk) {
            activity.onLoadFailure();
        } else {
            // The sort runs after parsing, so the list is already in SortOrderComparator order
            // when the activity redraws it.
            Collections.sort(activity.subjectItems, new SortOrderComparator());
            activity.onAllLoaded();
        }
    }
}
