package meldevio.vvgps.widget;

import android.widget.AbsListView;

/**
 * The list's scroll listener that lets its CustomSwipeRefreshLayout start loading the next page
 * when the list reaches its last row.
 */
public class ListScrollListener implements AbsListView.OnScrollListener {

	private final CustomSwipeRefreshLayout layout;

	public ListScrollListener(CustomSwipeRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			layout.loadIfPushedToEnd();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
			layout.loadIfPushedToEnd();
		}
	}
}
