/*
 * Fetches subjects for the location stored in UserInfo and offers share and collect actions on
 * them. onCreate creates the adapter over the shared subjects list and then starts loadSubjects.
 * That request's listener pair ends in refreshList or onLoadFailed, and both dismiss the loading
 * indicator. Share goes through two dialogs, first the action dialog and then the WeChat target
 * dialog. The share actions and collectSubject all act on the subject at selectedIndex, which is
 * set by the last long press.
 */
package meldevio.vvgps.activity.tianya;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;

import java.util.ArrayList;
import java.util.Collections;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.NearbyTianyaAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.AccountRecord;
import meldevio.vvgps.model.GeoPoint2;
import meldevio.vvgps.model.HomePageItem;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.sort.ThemeComparator;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.util2.WeChatShare;

/**
 * Lists subjects near the user's current location, sorted by ThemeComparator. A tap opens
 * the subject. A long press opens a dialog to share or collect it.
 */
public class NearByTianYaActivity extends VVBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private RelativeLayout backLayout;
	private TextView titleView;
	/**
	 * Raw list shared with NearbyTianyaAdapter; refreshList sorts it in place, so row positions
	 * match list indexes once the adapter is notified.
	 */
	ArrayList subjects = new ArrayList();
	private ListView listView;
	private NearbyTianyaAdapter adapter = null;

	/**
	 * A single attributes object, taken from the share dialog, is applied to both dialogs so they
	 * get the same width.
	 */
	private WindowManager.LayoutParams windowParams;

	private Dialog shareDialog;
	private RelativeLayout shareLayout;
	private RelativeLayout collectLayout;

	AccountRecord pageInfo = new AccountRecord();
	private RelativeLayout reportLayout;

	private Dialog weixinDialog;
	private RelativeLayout weixinFriendLayout;
	private RelativeLayout momentsLayout;
	/**
	 * Index of the last long-pressed row; it is kept after the dialog closes so share and collect
	 * act on that row.
	 */
	private int selectedIndex = 0;

	/**
	 * The moments row passes true and the friend row passes false; after handing the subject to
	 * WeChatShare, the WeChat dialog is closed.
	 */
	private void shareSubject(boolean isShareToCircle) {
		HomePageItem subject = (HomePageItem) subjects.get(selectedIndex);
		WeChatShare.shareThemeToWeChat(this, subject, isShareToCircle);
		weixinDialog.dismiss();
	}

	final void onCollectSuccess() {
		dismissLoading();
		showToast("收藏成功");
	}

	final void onCollectFailed() {
		dismissLoading();
		showToast("收藏失败");
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_nearbytianya);
	}

	@Override
	protected void findViews() {
		backLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("附近的天涯");
		listView = (ListView) findViewById(R.id.lv_nearbytianya);

		LayoutInflater inflater = LayoutInflater.from(this);

		View shareView = LayoutInflater.from(this).inflate(
				R.layout.dialog_tianya_homepage, null);
		shareDialog = new Dialog(this, R.style.customdialog_Dialog);
		shareDialog.setContentView(shareView);
		shareLayout = (RelativeLayout) shareView
				.findViewById(R.id.rel_tianya_share);
		collectLayout = (RelativeLayout) shareView
				.findViewById(R.id.rel_tianya_collect);
		reportLayout = (RelativeLayout) shareView
				.findViewById(R.id.rel_tianya_report);

		View weixinView = LayoutInflater.from(this).inflate(
				R.layout.dialog_sharetracetoweixin, null);
		weixinDialog = new Dialog(this, R.style.customdialog_Dialog);
		weixinDialog.setContentView(weixinView);
		weixinFriendLayout = (RelativeLayout) weixinView
				.findViewById(R.id.rel_sharetrace_toweixinfriend);
		momentsLayout = (RelativeLayout) weixinView
				.findViewById(R.id.rel_sharetrace_topengyouquan);

		windowParams = shareDialog.getWindow().getAttributes();
		// Both dialogs are 70 percent of the display width, for example 756 px on a 1080 px wide
		// screen.
		windowParams.width = (int) (display.getWidth() * 0.7);
		shareDialog.getWindow().setAttributes(windowParams);
		weixinDialog.getWindow().setAttributes(windowParams);
	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		shareLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		weixinFriendLayout.setOnClickListener(this);
		momentsLayout.setOnClickListener(this);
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

	public void initAdapter() {
		adapter = new NearbyTianyaAdapter(this, subjects);
		listView.setAdapter(adapter);

	}

	public void loadSubjects() {
		showLoading("正在加载");
		// Uses the location UserInfo holds at the time of the call, and puts latitude and
		// longitude into the URL as decimal strings.
		GeoPoint2 location = UserInfo.getInstance().getLocation();
		String url = ApiUrls.getNearbySubjectsUrl(String.valueOf(location.latitude),
				String.valueOf(location.longitude));
		sendRequestWithDefaults(new CookieJsonRequest(Method.GET, url,
				null, new NearByResponseListener(this),
				new NearByErrorListener(this)));
	}

	public void refreshList() {
		dismissLoading();
		// Sorting happens before notifyDataSetChanged, so the list is redrawn once, in
		// ThemeComparator order.
		Collections.sort(subjects, new ThemeComparator());
		adapter.notifyDataSetChanged();
	}

	public void onLoadFailed() {
		// The response listener emptied subjects before parsing.
		adapter.notifyDataSetChanged();
		dismissLoading();
	}

	public void collectSubject() {
		showLoading("正在收藏");
		HomePageItem subject = (HomePageItem) subjects.get(selectedIndex);
		// The subject id is converted to a string and sent together with the fixed "2" argument.
		String url = ApiUrls.getCollectSubjectUrl(
				String.valueOf(subject.id), "2");
		sendRequestWithDefaults(new CookieJsonRequest(Method.GET, url,
				null, new NearByCheckListener(this),
				new NearByErrorHandler(this)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		// Share closes the first dialog and then opens the second one, where the user picks a
		// friend or moments.
		case R.id.rel_tianya_share:
			shareDialog.dismiss();
			weixinDialog.show();
			break;
		case R.id.rel_sharetrace_toweixinfriend:
			shareSubject(false);
			break;
		case R.id.rel_sharetrace_topengyouquan:
			shareSubject(true);
			break;
		// Collect closes the action dialog first and then sends the request for the row at
		// selectedIndex.
		case R.id.rel_tianya_collect:
			shareDialog.dismiss();
			collectSubject();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAdapter();
		loadSubjects();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, TianYaSubjectListActivity.class);
		// This list has no header row, so the position indexes subjects directly; the subject id
		// is the only extra passed to the next screen.
		HomePageItem homePageSubject = (HomePageItem) subjects.get(position);
		intent.putExtra("subjectid", homePageSubject.id);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so the row's normal click does not fire as well.
		shareDialog.show();
		selectedIndex = position;
		return true;
	}

}
