/*
 * Shows a pull-to-refresh list of traces and hands the tapped one back to the caller as an
 * activity result. Full reloads come from onResume and from a pull, and both go through loadTraces
 * with a null time stamp. Scrolling to the bottom goes through onLoad and loadMore instead. Each
 * path sends a GET with its own listener and error pair. Because the traces list is shared with
 * SubjectListAdapter, the outcome hooks only notify the adapter, reset the header or footer text
 * and clear the swipe layout's refreshing or loading flag.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;

import java.util.ArrayList;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.SubjectListAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.RouteRecord;
import meldevio.vvgps.model.ToggleState;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.widget.CustomSwipeRefreshLayout;
import meldevio.vvgps.widget.ListScrollListener;

public class ChooseTraceActivity extends VVBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, AdapterView.OnItemClickListener, CustomSwipeRefreshLayout.OnLoadListener {

	/**
	 * Raw list backing the adapter; items are cast to RouteRecord when tapped, and its size sets
	 * the numbers sent in both requests.
	 */
	ArrayList traces = new ArrayList();
	private RelativeLayout backLayout;
	private TextView titleView;
	private ListView listView = null;
	private SubjectListAdapter adapter = null;
	private CustomSwipeRefreshLayout swipeLayout;
	private TextView topView;
	private TextView bottomView;

	/**
	 * Its enabled flag decides whether a load-more result is shown or treated as the end of the
	 * list.
	 */
	ToggleState pageInfo = new ToggleState();

	final void onRefreshSuccess() {
		adapter.notifyDataSetChanged();
		topView.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
	}

	final void onRefreshFailed() {
		// The response listener emptied traces before parsing.
		adapter.notifyDataSetChanged();
		topView.setText("刷新失败");
		swipeLayout.setRefreshing(false);
	}

	final void onLoadMoreSuccess() {
		// When enabled is false, the footer stays visible and switches to the all-loaded text; the
		// loading flag is cleared in both branches so another load can start.
		if (pageInfo.enabled) {
			adapter.notifyDataSetChanged();
			bottomView.setVisibility(View.GONE);
			listView.smoothScrollToPosition(traces.size());
			swipeLayout.setLoading(false);
		} else {
			showToast("已全部加载");
			bottomView.setText("已全部加载");
			swipeLayout.setLoading(false);
		}
	}

	final void onLoadMoreFailed() {
		swipeLayout.setLoading(false);
		bottomView.setText("加载失败");
	}

	@Override
	public void onRefresh() {
		swipeLayout.setRefreshing(true);
		bottomView.setVisibility(View.GONE);
		topView.setText("正在刷新...");
		topView.setVisibility(View.VISIBLE);
		loadTraces(null);
	}

	/**
	 * Asks for 20 items when the list is empty, otherwise for as many as are already shown, so 35
	 * loaded traces give number "35".
	 */
	public void loadTraces(String timeStamp) {
		String number = "20";
		if (traces.size() > 0) {
			number = String.valueOf(traces.size());
		}
		String url = ApiUrls.getTraceListUrl(timeStamp, number);
		sendRequestWithDefaults(new CookieJsonRequest(Method.GET, url,
				null, new ChooseTraceResponseListener(this),
				new ChooseTraceErrorHandler(this)));
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_choosetrace);
	}

	@Override
	protected void findViews() {
		backLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("插入轨迹");
		listView = (ListView) findViewById(R.id.tracelistview);
		adapter = new SubjectListAdapter(this, traces);
		listView.setAdapter(adapter);
		swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
		topView = (TextView) findViewById(R.id.tvTop);
		bottomView = (TextView) findViewById(R.id.tvBottom);

		swipeLayout.setListView(listView);
		swipeLayout.setHead(topView);
		swipeLayout.setBottom(bottomView);

	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new ListScrollListener(swipeLayout));
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
	}

	@Override
	protected void initMapManager() {
	}

	@Override
	protected void initExtras() {
	}

	@Override
	protected void initMapView() {
	}

	public void loadMore() {
		// Always asks for 20 items and passes the count of loaded traces as the time stamp
		// argument, so with 40 traces the URL is built from "40" and "20".
		String number = "20";
		String timeStamp = String.valueOf(traces.size());
		String url = ApiUrls.getTraceListUrl(timeStamp, number);
		sendRequestWithDefaults(new CookieJsonRequest(Method.GET, url,
				null, new TraceResponseListener(this),
				new TraceErrorListener(this)));
	}

	@Override
	public void onLoad() {
		// The loading flag and footer text are set before the request is sent, so the footer shows
		// while the request runs.
		swipeLayout.setLoading(true);
		bottomView.setText("正在加载...");
		bottomView.setVisibility(View.VISIBLE);
		loadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This list has no header view, so the position indexes traces directly.
		RouteRecord subject = (RouteRecord) traces.get(position);
		Intent intent = new Intent();
		intent.putExtra("traceid", subject.traceId);
		intent.putExtra("tracetitle", subject.title);
		// The caller receives result code 13 with the traceid and tracetitle extras, and then this
		// screen closes.
		setResult(13, intent);
		finishActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so it also performs the screen's initial
		// load.
		loadTraces(null);
	}

}
