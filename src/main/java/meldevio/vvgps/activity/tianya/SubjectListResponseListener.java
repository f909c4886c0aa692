/*
 * Handles a subject-list reply for TianYaSubjectListActivity. It can replace the shared
 * subjectItems list instead of adding to it, then sorts the list and moves the list view as the
 * mode asks. The refresh flag and the mode are fixed for each request when the listener is built.
 */
package meldevio.vvgps.activity.tianya;

import java.util.Collections;

import com.android.volley.Response;

import org.json.JSONObject;

import meldevio.vvgps.sort.SortOrderComparator;

class SubjectListResponseListener implements Response.Listener {
    final TianYaSubjectListActivity activity;
    private final boolean refresh;
    /**
     * After a successful reply, 1 scrolls the list to the top and 2 to the end; any other value
     * leaves the position alone.
     */
    private final int mode;

    SubjectListResponseListener(TianYaSubjectListActivity activity, boolean refresh, int mode) {
        this.activity = activity;
        this.refresh = refresh;
        this.mode = mode;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        handleResponse(jsonObject);
    }

    public void handleResponse(JSONObject jsonObject) {
        // With refresh set, the list is emptied before parsing, so the reply's items are the only
        // ones left.
        if (refresh) {
            activity.subjectItems.clear();
        }

        boolean isOk = activity.dataRepository.ParseTianYaSubjectItemListResp(jsonObject.toString(), activity.resultInfo, activity.subjectInfo, activity.subjectItems, activity.pageInfo);

        if (!isOk) {
            activity.onRefreshFailure();
        } else {
            // Sorted before onRefreshSuccess and before any scrolling, so both see the final
            // order.
            Collections.sort(activity.subjectItems, new SortOrderComparator());
            activity.onRefreshSuccess();

            if (mode == 1) {
                activity.listView.setSelection(0);
            } else if (mode == 2) {
                activity.listView.setSelection(activity.subjectItems.size());
            }
        }
    }
}
