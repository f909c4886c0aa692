package meldevio.vvgps.activity.mine;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import meldevio.vvgps.R;
import meldevio.vvgps.activity.discovery.DiscoveryActivity;
import meldevio.vvgps.activity.tianya.TianyaHomePageActivity;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.model.LabelPair;
import meldevio.vvgps.model.NetworkReply;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.thirdparty.update.UpdateChecker;
import meldevio.vvgps.thirdparty.rongcloud.RongIMHelper;
import meldevio.vvgps.util.ChatDataStore;
import meldevio.vvgps.util.RequestState;
import meldevio.vvgps.util.ResponseParser;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.ToastUtil;

/**
 * 主程序,包含各个不同的activity的操作，包括控制tab的切换， tabHost初始化，里面0 是手机定位，1
 * 是vv圈，2是我的
 * 
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	TabHost tabHost; // TabHost： 3个TAB：
	MainApp app;
	private RadioButton[] tabButtons = new RadioButton[3];
	private int[] tabButtonIds = new int[]{ R.id.tab_item_1,R.id.tab_item_2,R.id.tab_item_3 };
	private static TextView findPositionUnreadView,vvUnreadView;
	
	ChatDataStore dataHelper = new ChatDataStore();
	NetworkReply checkResponse = new NetworkReply();
	NetworkReply versionResponse = new NetworkReply();
	ResponseParser versionParser = new ResponseParser();
	private UpdateChecker updateChecker=null;
	
	private final TagAliasCallback aliasCallback = new TagAliasResultCallback(this);
	
	private void findUnreadViews(){
		findPositionUnreadView = (TextView)findViewById(R.id.tv_tab_findposition_unread);
		vvUnreadView = (TextView)findViewById(R.id.tv_tab_vv_unread);
	}
	
	public static void updateUnreadBadge(){
		final int num = RequestState.getUnReadTianYaMessageCount();
		if(vvUnreadView != null){
			if(num > 0){
				vvUnreadView.setVisibility(View.VISIBLE);
				vvUnreadView.setText(String.valueOf(num));
			}else {
				vvUnreadView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Listener for the 3 tab button.
	 */
	View.OnClickListener tabClickListener = new MainTabClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		findUnreadViews(); // 查找提醒相关的View

		initTabs(); // 初始化Tabhost
		initApp(); // 初始化应用属性
		requestMessages(); // 请求消息提醒
		loadUserInfo(); // 加载用户信息
		loadBackgroundData();
	}
	
	final void initRongCloud(){
		RongIMHelper.getRongIM(app, UserInfo.getInstance().getRcToken());
		RongIMHelper.setDeviceNotifyStatus();
	}

	public void initTabs() {
		tabHost = getTabHost();
		// 首页
		tabHost.addTab(tabHost.newTabSpec("location").setIndicator("11")
				.setContent(new Intent(this, DiscoveryActivity.class))); // tag,要创建的tab的标签。要跳转到的activity
		// 空间
		tabHost.addTab(tabHost.newTabSpec("vv").setIndicator("22")
				.setContent(new Intent(this, TianyaHomePageActivity.class)));
		// 我的
		tabHost.addTab(tabHost.newTabSpec("setting").setIndicator("33")
				.setContent(new Intent(this, SettingMainActivity.class)));
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i] = (RadioButton) findViewById(tabButtonIds[i]);
			tabButtons[i].setOnClickListener(tabClickListener);
		}

		// 设置默认主页为“首页”
		tabHost.setCurrentTabByTag("location");
		tabButtons[0].setChecked(true);
	}

	public void cleanupTabs() {

	}

	/**
	 * 设置请求参数并加入请求队列
	 * 
	 * @param request
	 */
	protected void addRequestHeaders(CookieJsonRequest request) {
		request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));
		request.setTag(this.getClass().getName());
		request.setCookie(UserInfo.getInstance().getCookie());
		RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request);
	}

	/**
	 * 初始化APP信息
	 */
	public void initApp() {
		app = (MainApp) getApplication();
	}

	/**
	 * 请求消息
	 */
	public void requestMessages() {
		final String url = dataHelper.getMessagesUrl();
		
		dataHelper.clearMessages();
		
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new MainLoadResponseListener(this), new MainLoadErrorListener(this));
		addRequestHeaders(request);
	}

	public void fetchNotices(){
		new RongCloudConnectTask(this).execute();
	}
	
	/**
	 * Load user info from server.
	 */
	public void loadUserInfo() {
		final String url = dataHelper.getUserInfoUrl(UserInfo.getInstance().getVername());
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new MainUpdateResponseListener(this), new MainInitErrorListener(this));
		addRequestHeaders(request);
	}
	
	/**
	 * Checks update if available and update it if so.
	 */
	public void checkAppUpdate() {
		if (isUpdateAvailable()) {
			updateChecker = new UpdateChecker(this);
			updateChecker.check();
		}
	}

	public void showVersionError() {
		if (versionResponse.errorCode == 30001) {
			ToastUtil.showError(this, "查询版本信息失败");
		}
	}

	// 检测版本升级
	public boolean isUpdateAvailable() {
		LabelPair version = new LabelPair();
		if (!versionParser.ParseVersionInfo(dataHelper.getVersionUrl(), version)) return false;
		
		final String[] newVersion = version.version.split("[.]");
		final String[] currentVersion = UserInfo.getInstance().getVername().split("[.]");
		final int newValue = Integer.valueOf(newVersion[0]) * 100
				+ Integer.valueOf(newVersion[1]) * 10
				+ Integer.valueOf(newVersion[2]);
		final int currentValue = Integer.valueOf(currentVersion[0]) * 100
				+ Integer.valueOf(currentVersion[1]) * 10
				+ Integer.valueOf(currentVersion[2]);
		
		if (newValue > currentValue){
			return true;
		}
		else{
			return false;
		}
	}
		
	public void loadBackgroundData(){
		startContactSync();
		if (UserInfo.getInstance().getHidden() == 0) {
			startDeviceSync();
		}
	}
	
	public void startContactSync() {
		new ResumePushTask(this).execute();
	}
	
	public void startDeviceSync() {
		new DataSyncTask(this).execute();
	}
	
	public void bindAlias() {
		JPushInterface.setAliasAndTags(
				getApplicationContext(),
				String.valueOf(UserInfo.getInstance().getUserId()), null,
				aliasCallback); // 绑定JPush;
	}
	
	public void cleanupHooks() {
	}
	
	public void rebindAlias() { bindAlias(); }
}
