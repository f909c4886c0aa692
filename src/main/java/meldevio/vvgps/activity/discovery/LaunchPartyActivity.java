/*
 * Runs a four-digit code screen. Taps on the on-screen keypad fill four slots in order. The fourth
 * digit sends a launch request built from the digits and starts a timer that repeats that request
 * every three seconds. inputCount and digit1 to digit4 are the shared state that inputDigit,
 * deleteDigit, requestJoin and showJoinGroup all read. Polling stops when the fourth digit is
 * deleted, when the join button is pressed, in showJoinError and in onDestroy. The package-visible
 * final methods are not called inside this class; the request listeners are built with this
 * activity and can reach them to swap the keypad for the member view or to open the group chat.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.GroupSearchAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.TimedMessage;
import meldevio.vvgps.net.CookieJsonRequest;

//发起聚会
public class LaunchPartyActivity extends VVBaseActivity implements View.OnClickListener{

	/**
	 * The input and keyboard layouts start visible with joinGroupLayout hidden; showJoinGroup
	 * hides the first two and shows the third, and nothing here switches them back.
	 */
	private RelativeLayout leftLayout, //返回按钮所在的布局
						   inputLayout,
						   keyboardLayout,
						   joinGroupLayout;
	
	/**
	 * The four input views show the digits while they are typed, the num views are the keypad keys
	 * that onClick maps to digits, and the four display views repeat the same digits on the member
	 * view.
	 */
	private TextView titleView, //标题（即TopBar）
					 inputFirstView, 
					 inputSecondView,
					 inputThirdView,
					 inputFourthView,
					 num1View,
					 num2View,
					 num3View,
					 num4View,
					 num5View,
					 num6View,
					 num7View,
					 num8View,
					 num9View,
					 num0View,
					 displayFirstView,
					 displaySecondView,
					 displayThirdView,
					 displayFourthView;
					
	private ImageView deleteImage;
	private Button	  joinButton;
	private GridView  memberGrid;
	
	/**
	 * Both are null whenever polling is off, and startPolling uses timer == null as its only guard
	 * against starting a second timer.
	 */
	private Timer        timer           = null;
	private RefreshTask  refreshTask     = null;	
	/**
	 * digit1 to digit4 hold the typed digits in order; inputCount is how many are filled, from 0
	 * to 4, and is also the index of the next slot to fill.
	 */
	private int digit1,digit2,digit3,digit4;
	private int inputCount = 0;
	
	/**
	 * group supplies the id (receivedTime) and name (content) used by joinGroup and openGroupChat,
	 * and members is the list the member grid adapter shows; neither is filled in this class.
	 */
	TimedMessage group = new TimedMessage();
	ArrayList members = new ArrayList();
	private GroupSearchAdapter memberAdapter = null;
	
	//依次在四个位置输入号码，输满四位后发起请求
	private void inputDigit(int digit)
	{
		// Once four digits are in, inputCount is 4 and further key presses are ignored until a
		// delete brings it back to 3.
		if(inputCount <= 3)
		{
			switch(inputCount)
			{
			case 0:
				digit1 = digit;
				showDigitBackground(inputFirstView, digit);
				break;
			case 1:
				digit2 = digit;
				showDigitBackground(inputSecondView, digit);
				break;			
			case 2:
				digit3 = digit;
				showDigitBackground(inputThirdView, digit);
				break;
			// The fourth digit sends the first request at once; startPolling then repeats it three
			// seconds later and every three seconds after that.
			case 3:
				digit4 = digit;
				showDigitBackground(inputFourthView, digit);
				requestJoin();
				startPolling();
			default:
				break;
			}
			inputCount++;		
		}
	}
	
	//根据输入的号码在框中显示对应的背景，该背景为对应的数字
	private void showDigitBackground(TextView numTV, int digit)
	{
		// Only 0 to 9 have an image; any other value leaves the view's background unchanged.
		switch(digit)
		{
		case 0:
			numTV.setBackgroundResource(R.drawable.num0);
			break;
		case 1:
			numTV.setBackgroundResource(R.drawable.num1);
			break;
		case 2:
			numTV.setBackgroundResource(R.drawable.num2);
			break;
		case 3:
			numTV.setBackgroundResource(R.drawable.num3);
			break;
		case 4:
			numTV.setBackgroundResource(R.drawable.num4);
			break;
		case 5:
			numTV.setBackgroundResource(R.drawable.num5);
			break;
		case 6:
			numTV.setBackgroundResource(R.drawable.num6);
			break;
		case 7:
			numTV.setBackgroundResource(R.drawable.num7);
			break;
		case 8:
			numTV.setBackgroundResource(R.drawable.num8);
			break;
		case 9:
			numTV.setBackgroundResource(R.drawable.num9);
			break;
		default:
			break;
		}
	}
	
	//删除当前的数字
	private void deleteDigit()
	{
		// inputCount is the number of filled slots, so the slot to clear is slot inputCount: with
		// three digits typed, case 3 resets the third view to the empty dot and inputCount drops
		// to 2. Nothing happens when no digit is typed.
		if(inputCount >= 1)
		{
			switch(inputCount)
			{
			case 1:
				inputFirstView.setBackgroundResource(R.drawable.bg_greenpoint);
				break;
			case 2:
				inputSecondView.setBackgroundResource(R.drawable.bg_greenpoint);
				break;
			case 3:
				inputThirdView.setBackgroundResource(R.drawable.bg_greenpoint);
				break;
			// Removing the fourth digit changes the code being polled, so polling stops; typing a
			// new fourth digit sends a fresh request and starts a new timer.
			case 4:
				inputFourthView.setBackgroundResource(R.drawable.bg_greenpoint);
				stopPolling();
				break;
			default:
				break;
			}
			inputCount--;	
		}
	}
	
	//聚会组成员适配器
	private void initAdapter()
	{
		// The adapter holds the members list object itself, so refreshAdapter only needs to notify
		// it after that list's contents change.
		memberAdapter = new GroupSearchAdapter(this, members);
		memberGrid.setAdapter(memberAdapter);	
	}
	
	//刷新聚会组成员适配器
	private void refreshAdapter()
	{
		memberAdapter.notifyDataSetChanged();		
	}
	
	//请求加入
	private void requestJoin()
	{
		// The code is the four digits joined as text, so a leading zero is kept: digits 0, 4, 2, 7
		// give "0427". The digit fields are read when each request is built, so every poll uses
		// the current values.
		String queryString = String.valueOf(digit1) + String.valueOf(digit2) + String.valueOf(digit3) + String.valueOf(digit4);
	    String url = ApiUrls.launchPartyUrl(queryString);
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new LaunchPartyResponseListener(this), new LaunchPartyErrorListener(this));
		sendRequestWithDefaults(request);
	}
	
	/**
	 * Switches from code entry to the member view, copies the four digits into the display slots
	 * and redraws the member grid from members.
	 */
	final void showJoinGroup() 
	{
		inputLayout.setVisibility(View.GONE);	
		keyboardLayout.setVisibility(View.GONE);
		joinGroupLayout.setVisibility(View.VISIBLE);
		
		showDigitBackground(displayFirstView, digit1);
		showDigitBackground(displaySecondView, digit2);
		showDigitBackground(displayThirdView, digit3);
		showDigitBackground(displayFourthView, digit4);
		refreshAdapter();
	}
	
	/**
	 * Stops polling so the failed code is not requested again, then shows the error text held in
	 * the inherited resultInfo.
	 */
	final void showJoinError()
	{
		stopPolling();

		showToast(resultInfo.errorMessage);
	}	
		
	//发出加入请求，用户进入对话界面
	private void joinGroup()
	{
        // The join request uses the group's receivedTime as its id, so it relies on group having
        // been set before the join button is pressed.
        String url = ApiUrls.joinPartyUrl(String.valueOf(group.receivedTime));
		CookieJsonRequest request = new CookieJsonRequest(0, 
				url, null, new LaunchPartyCheckResponseListener(this), new LaunchPartyCheckErrorListener(this));
		sendRequestWithDefaults(request);
	};
	
	final void openGroupChat()
	{
		Intent intent = new Intent();
		intent.setClass(this, VVGroupChatActivity.class);
		
		// The chat screen gets the same receivedTime-based id as the join request, plus the group
		// name and a groupdetail flag set to true.
		intent.putExtra("groupid", String.valueOf(group.receivedTime));
		
		intent.putExtra("groupname", group.content);
		
		intent.putExtra("groupdetail", true);
		
		startActivity(intent);
		
		finishActivity();			
	}
	
	final void onEmptyAction()
	{

	}
	
	/**
	 * Runs on the Timer's own background thread, not the UI thread, and resends the launch request
	 * with the current digits on each tick.
	 */
	private class RefreshTask extends TimerTask{
		
		@Override
		public void run() {
			requestJoin();
		}	
	}

	//开始循环请求更新群组，只有在发起加入请求之后这个方法才被调用
	private void startPolling()
	{
		if (timer == null) {
			timer = new Timer();
			refreshTask = new RefreshTask();
			// The first run comes after 3000 ms, then every 3000 ms with a fixed delay between
			// runs.
			timer.schedule(refreshTask, 3000, 3000);
		}			
	}

	//停止请求更新群组，即停止发送请求，在加入失败、点击加入按钮或界面销毁时被调用
	private void stopPolling()
	{
		if (timer != null) {
			// A cancelled Timer cannot take new tasks, so both references are cleared and the next
			// startPolling builds a new Timer.
			timer.cancel();
			timer = null;
			refreshTask = null;
		}	
	}
	
	@Override
	protected void initData() {
		setContentView(R.layout.activity_launchparty);
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("发起聚会");
				
		inputLayout = (RelativeLayout) findViewById(R.id.rel_launchparty_inputsamenum);
		keyboardLayout = (RelativeLayout) findViewById(R.id.rel_launchparty_virtualkeyboard);
		joinGroupLayout = (RelativeLayout) findViewById(R.id.rel_launchparty_joingroup);
		
		inputLayout.setVisibility(View.VISIBLE);	
		keyboardLayout.setVisibility(View.VISIBLE);
		joinGroupLayout.setVisibility(View.GONE);

		inputFirstView = (TextView) findViewById(R.id.tv_launchparty_inputfirstnum);
		inputSecondView = (TextView) findViewById(R.id.tv_launchparty_inputsecondnum);
		inputThirdView = (TextView) findViewById(R.id.tv_launchparty_inputthirdnum);
		inputFourthView = (TextView) findViewById(R.id.tv_launchparty_inputfourthnum);
		num0View = (TextView) findViewById(R.id.tv_launchparty_num0);
		num1View = (TextView) findViewById(R.id.tv_launchparty_num1);
		num2View = (TextView) findViewById(R.id.tv_launchparty_num2);
		num3View = (TextView) findViewById(R.id.tv_launchparty_num3);
		num4View = (TextView) findViewById(R.id.tv_launchparty_num4);
		num5View = (TextView) findViewById(R.id.tv_launchparty_num5);
		num6View = (TextView) findViewById(R.id.tv_launchparty_num6);
		num7View = (TextView) findViewById(R.id.tv_launchparty_num7);
		num8View = (TextView) findViewById(R.id.tv_launchparty_num8);
		num9View = (TextView) findViewById(R.id.tv_launchparty_num9);
		deleteImage = (ImageView) findViewById(R.id.img_launchparty_del);
		displayFirstView = (TextView) findViewById(R.id.tv_launchparty_displayfirstnum);
		displaySecondView = (TextView) findViewById(R.id.tv_launchparty_displaysecondnum);
		displayThirdView = (TextView) findViewById(R.id.tv_launchparty_displaythirdnum);	
		displayFourthView = (TextView) findViewById(R.id.tv_launchparty_displayfournum);
		memberGrid = (GridView) findViewById(R.id.gv_launchparty_memberlist);
		joinButton = (Button) findViewById(R.id.btn_launchparty_joingroup);
		
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		num0View.setOnClickListener(this);
		num1View.setOnClickListener(this);
		num2View.setOnClickListener(this);
		num3View.setOnClickListener(this);
		num4View.setOnClickListener(this);
		num5View.setOnClickListener(this);
		num6View.setOnClickListener(this);
		num7View.setOnClickListener(this);
		num8View.setOnClickListener(this);
		num9View.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		joinButton.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		// Each keypad key passes the digit on its label. The join button stops polling before
		// sending the join request, so no further launch requests go out after it.
		switch(v.getId())
		{
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.tv_launchparty_num1:
			inputDigit(1);
			break;	
		case R.id.tv_launchparty_num2:
			inputDigit(2);
			break;	
		case R.id.tv_launchparty_num3:
			inputDigit(3);
			break;	
		case R.id.tv_launchparty_num4:
			inputDigit(4);
			break;	
		case R.id.tv_launchparty_num5:
			inputDigit(5);
			break;	
		case R.id.tv_launchparty_num6:
			inputDigit(6);
			break;	
		case R.id.tv_launchparty_num7:
			inputDigit(7);
			break;	
		case R.id.tv_launchparty_num8:
			inputDigit(8);
			break;	
		case R.id.tv_launchparty_num9:
			inputDigit(9);
			break;	
		case R.id.tv_launchparty_num0:
			inputDigit(0);
			break;	
		case R.id.img_launchparty_del:
			deleteDigit();
			break;	
		case R.id.btn_launchparty_joingroup:
			stopPolling();
			joinGroup();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// memberGrid is assigned only in findViews, so the adapter is set up after super.onCreate
		// rather than before it.
		initAdapter();
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so launch requests stop once the screen is destroyed.
		stopPolling();
		super.onDestroy();
	}

	
}
