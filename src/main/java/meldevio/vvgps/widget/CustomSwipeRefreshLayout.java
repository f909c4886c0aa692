package meldevio.vvgps.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh (inherited) plus load-more: when the user pushes the list up past its last row
 * and neither a refresh nor a load is running, the OnLoadListener is called once per push. The
 * screen then calls setLoading(true) and, when the page has arrived, setLoading(false). The head
 * and bottom hint texts belong to the screen, which sets their wording; the layout shows them
 * when a refresh or a load starts.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

	/**
	 * Called to load the next page. Screens implement one of the two names; each one's default
	 * calls the other, and the layout calls onLoad.
	 */
	public interface OnLoadListener {
		default void onLoad() {
			onLoadMore();
		}

		default void onLoadMore() {
			onLoad();
		}
	}

	private final int touchSlop;
	private ListView listView;
	private TextView headView;
	private TextView bottomView;
	private OnLoadListener loadListener;
	private boolean loading;

	private float downY;
	private float lastY;

	public CustomSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * The list whose top decides whether a pull refreshes and whose end decides whether a push
	 * loads. It need not be this layout's direct child.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setHead(TextView headView) {
		this.headView = headView;
	}

	public void setBottom(TextView bottomView) {
		this.bottomView = bottomView;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.loadListener = listener;
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		super.setRefreshing(refreshing);
		if (refreshing && headView != null) {
			headView.setVisibility(View.VISIBLE);
		}
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		if (loading && bottomView != null) {
			bottomView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean canChildScrollUp() {
		if (listView != null) {
			return listView.canScrollVertically(-1);
		}
		return super.canChildScrollUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			loadIfPushedToEnd();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Called on the finger's lift and by ListScrollListener while the list moves, so a fling that
	 * reaches the end after the lift loads as well.
	 */
	void loadIfPushedToEnd() {
		if (loadListener == null || loading || isRefreshing() || listView == null) {
			return;
		}
		boolean pushedUp = downY - lastY >= touchSlop;
		int count = listView.getCount();
		boolean atEnd = count > 0 && listView.getLastVisiblePosition() == count - 1;
		if (pushedUp && atEnd) {
			// The push is used up, so a relayout at the end does not load the same page again.
			lastY = downY;
			loadListener.onLoad();
		}
	}
}
