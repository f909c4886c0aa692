/*
 * Shows one person's subjects below a header with their cover image and portrait. It supports
 * pull-to-refresh, load-more, share, collect and, on the viewer's own page, delete. onCreate sets
 * up the adapter, reads customid and customname in initHeader, and then calls loadSubjects, whose
 * URL needs customId. Refresh and load-more each pair a request with its own listener and error
 * class. Each ends in a success or failure hook that sorts the shared subjects list by
 * ThemeComparator, notifies the adapter and resets the swipe layout flags. Ownership is decided by
 * comparing the logged-in user id as a string with customId, both in initHeader and on each long
 * press.
 */
package meldevio.vvgps.activity.tianya;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Collections;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.discovery.VVFriendDetailActivity;
import meldevio.vvgps.adapter.PersonTianyaAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.AccountRecord;
import meldevio.vvgps.model.HomePageItem;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.sort.ThemeComparator;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.util2.WeChatShare;
import meldevio.vvgps.widget.CustomSwipeRefreshLayout;
import meldevio.vvgps.widget.ListScrollListener;
import meldevio.vvgps.widget.RoundCornerHead;

public class PersonTianYaActivity extends VVBaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, CustomSwipeRefreshLayout.OnLoadListener {

	private RelativeLayout backLayout;
	private TextView titleView;
	/**
	 * Raw list shared with PersonTianyaAdapter; because of the header view, list positions are one
	 * higher than indexes into this list.
	 */
	ArrayList subjects = new ArrayList();
	private RelativeLayout rightLayout;
	private Button rightButton;
	private ListView listView;
	private PersonTianyaAdapter adapter = null;
	private NetworkImageView backgroundImage;
	private TextView nameView;
	private View headerView;
	private RoundCornerHead headImage;
	private CustomSwipeRefreshLayout swipeLayout;
	private TextView topView;
	private TextView bottomView;
	/**
	 * This class only reads it: onRefreshSuccess uses worldCover and portrait, and
	 * onLoadMoreSuccess uses hasMore.
	 */
	AccountRecord pageInfo = new AccountRecord();
	/**
	 * Id of the person whose page this is, kept as a string; every list request uses it, and
	 * matching the current user id turns on owner mode.
	 */
	private String customId = "";
	private WindowManager.LayoutParams windowParams;

	private Dialog shareDialog;
	private RelativeLayout shareLayout;
	private RelativeLayout collectLayout;

	/**
	 * Row chosen by a long press on another person's page; share, collect and deleteSubject all
	 * read it.
	 */
	int selectedIndex = 0;

	private RelativeLayout reportLayout;

	private String customName = "";

	private Dialog weixinDialog;
	private RelativeLayout weixinFriendLayout;
	private RelativeLayout momentsLayout;

	private void shareSubject(boolean isShareToCircle) {
		HomePageItem subject = (HomePageItem) subjects.get(selectedIndex);
		WeChatShare.shareThemeToWeChat(this, subject, isShareToCircle);
		weixinDialog.dismiss();
	}

	private void initAdapter() {
		adapter = new PersonTianyaAdapter(this, subjects);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initHeader() {
		Intent intent = getIntent();
		customId = intent.getStringExtra("customid");
		customName = intent.getStringExtra("customname");
		nameView.setText(customName);
		// In owner mode the title bar shows the message button; otherwise the title becomes the
		// person's name and the button is hidden.
		if (String.valueOf(UserInfo.getInstance().getUserId())
				.equals(customId)) {
			titleView.setText("我的天涯");
			rightLayout.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		} else {
			titleView.setText(customName);
			rightLayout.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}
	}

	final void onDeleteSuccess() {
		dismissLoading();
		showToast("删除主题成功");
		// Reloads with a null time stamp so the list reflects the deletion.
		loadSubjects(null);
	}

	final void onDeleteFailed() {
		dismissLoading();
		showToast("删除主题失败");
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
	public void onRefresh() {
		swipeLayout.setRefreshing(true);
		bottomView.setVisibility(View.GONE);
		topView.setText("正在刷新...");
		topView.setVisibility(View.VISIBLE);
		loadSubjects(null);
	}

	/**
	 * Asks for 20 items when the list is empty, otherwise for as many as are already loaded, so a
	 * refresh after 40 items asks for "40".
	 */
	public void loadSubjects(String timeStamp) {
		String number = "20";
		if (subjects.size() > 0) {
			number = String.valueOf(subjects.size());
		}
		String url = ApiUrls.getPersonSubjectsUrl(customId,
				timeStamp, number);
		sendRequestWithDefaults(new CookieJsonRequest(Method.GET, url,
				null, new PersonListResponseListener(this),
				new PersonErrorListener(this)));
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_persontianya);
	}

	@Override
	protected void findViews() {
		backLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("我的天涯");
		rightButton = (Button) findViewById(R.id.btnRight);
		rightButton.setBackgroundResource(R.drawable.icon_unreadtianyamsg);
		rightButton.setText("消息");
		swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
		listView = (ListView) findViewById(R.id.listview);
		topView = (TextView) findViewById(R.id.tvTop);
		bottomView = (TextView) findViewById(R.id.tvBottom);
		// The header is added as the list's first row, which is why both item handlers subtract
		// one from the position.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.headview_persontianyabackground, null);
		listView.addHeaderView(headerView);
		swipeLayout.setListView(listView);
		swipeLayout.setHead(topView);
		swipeLayout.setBottom(bottomView);
		backgroundImage = (NetworkImageView) headerView
				.findViewById(R.id.img_background);
		headImage = (RoundCornerHead) headerView
				.findViewById(R.id.img_homehead);
		headImage.init(this);
		nameView = (TextView) headerView.findViewById(R.id.tv_homename);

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
		// Both dialogs get this width of 70 percent of the display, for example 756 px on a 1080
		// px wide screen.
		windowParams.width = (int) (display.getWidth() * 0.7);
		shareDialog.getWindow().setAttributes(windowParams);
		weixinDialog.getWindow().setAttributes(windowParams);
	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(new ListScrollListener(swipeLayout));
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
		headImage.setOnClickListener(this);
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

	public void onRefreshSuccess() {
		// Sorts before notifying so the list is drawn in ThemeComparator order.
		Collections.sort(subjects, new ThemeComparator());
		adapter.notifyDataSetChanged();
		topView.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
		
		// The stock background is shown while the cover from pageInfo loads and also if loading it
		// fails.
		backgroundImage.setDefaultImageResId(R.drawable.tianya_background);
		backgroundImage.setErrorImageResId(R.drawable.tianya_background);
		backgroundImage.setImageUrl(pageInfo.worldCover,
				RequestManager.getInstance(getApplicationContext())
						.getImageLoader());
		headImage.setHeadBigUrl(pageInfo.portrait);
		headImage.setHeadBackGround(R.drawable.background_white_rectangle_style);
	}

	public void onRefreshFailed() {
		// The response listener emptied subjects before parsing.
		adapter.notifyDataSetChanged();
		topView.setText("刷新失败");
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void onLoad() {
		swipeLayout.setLoading(true);
		bottomView.setText("正在加载...");
		bottomView.setVisibility(View.VISIBLE);
		loadMore();
	}

	public void loadMore() {
		// Sends the number of loaded subjects as the time stamp argument and always asks for 20
		// more, so after two pages the arguments are "40" and "20".
		String timeStamp = String.valueOf(subjects.size());
		String url = ApiUrls.getPersonSubjectsUrl(customId,
				timeStamp, "20");
		sendRequestWithDefaults(new CookieJsonRequest(Method.GET, url,
				null, new PersonAddResponseListener(this),
				new PersonErrorRetryListener(this)));
	}

	public void onLoadMoreSuccess() {
		// When hasMore is false, no sort or adapter refresh happens and the footer shows the
		// all-loaded text; the loading flag is cleared in both branches.
		if (pageInfo.hasMore) {
			Collections.sort(subjects, new ThemeComparator());
			adapter.notifyDataSetChanged();
			bottomView.setVisibility(View.GONE);
			// The header sits at position 0, so position subjects.size() is the last subject; with
			// 40 subjects the list ends at position 40.
			listView.smoothScrollToPosition(subjects.size());
			swipeLayout.setLoading(false);
		} else {
			showToast("已全部加载");
			bottomView.setText("已全部加载");
			swipeLayout.setLoading(false);
		}
	}

	public void onLoadMoreFailed() {
		swipeLayout.setLoading(false);
		bottomView.setText("加载失败");
	}

	public void deleteSubject() {
		showLoading("正在删除");
		HomePageItem subject = (HomePageItem) subjects.get(selectedIndex);
		// Sends a GET that deletes the subject at selectedIndex by its id; the success hook,
		// onDeleteSuccess, reloads the list.
		String url = ApiUrls.getDeleteSubjectUrl(
				String.valueOf(subject.id));
		sendRequestWithDefaults(new CookieJsonRequest(Method.GET, url,
				null, new PersonCheckListener(this),
				new PersonErrorHandler(this)));
	}

	public void collectSubject() {
		showLoading("正在收藏");
		HomePageItem subject = (HomePageItem) subjects.get(selectedIndex);
		String url = ApiUrls.getCollectSubjectUrl(
				String.valueOf(subject.id), "2");
		sendRequestWithDefaults(new CookieJsonRequest(Method.GET, url,
				null, new PersonFollowListener(this),
				new PersonFollowErrorListener(this)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.relRight:
			Intent intent1 = new Intent(this,UnReadTianYaMsgActivity.class);
			startActivity(intent1);
			break;
		case R.id.img_homehead:
			Intent intent = new Intent(this, VVFriendDetailActivity.class);
			// The person's id is passed on to the next screen as a Long rather than as the stored
			// string.
			intent.putExtra("customid", Long.valueOf(customId));
			startActivity(intent);
			break; 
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
		// The order matters: the adapter is created first, then initHeader sets customId, and only
		// then does loadSubjects use it.
		initAdapter();
		initHeader();
		loadSubjects(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header
		if (position != 0) {
			Intent intent = new Intent(this, TianYaSubjectListActivity.class);
			// Subtracts one to skip the header row, so adapter position 1 maps to subjects index
			// 0.
			HomePageItem homePageSubject = (HomePageItem) subjects.get(position - 1);
			intent.putExtra("subjectid", homePageSubject.id);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Long presses on the header are ignored, and the method returns true in every case, so no
		// click follows a long press.
		if (position != 0) {
			final int realPosition = position - 1;
			if (String.valueOf(UserInfo.getInstance().getUserId())
					.equals(customId)) {
				showDialogWithOptions("确认删除该主题?", null, "确认",
						new PersonDialogClickListener(this, realPosition), "取消", null, null);

			} else {
				shareDialog.show();
				selectedIndex = realPosition;
			}
		}
		return true;
	}

}
