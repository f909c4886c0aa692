/*
 * Lists the commands a device supports and routes a tap on each one to an editor screen, a dialog
 * or a direct send. onCreate requests the list for the inherited deviceId. The commands list is
 * shared with CmdListAdapter. onPollTimeout records the watch in WatchFollowManager, marks which
 * entries are visible and redraws. onItemClick compares each entry's code with fixed strings and
 * otherwise falls back to a password prompt or a plain send.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.CmdListAdapter;
import meldevio.vvgps.base.VVCmdBaseActivity;
import meldevio.vvgps.model.FlagRecord;
import meldevio.vvgps.model.ServerConfig;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util2.WatchFollowManager;

public class CmdListActivity extends VVCmdBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView cmdListView=null;

	/**
	 * Raw list of FlagRecord entries, given by reference to CmdListAdapter, so
	 * notifyDataSetChanged is enough to show edits to it.
	 */
	ArrayList commands = new ArrayList();
	private CmdListAdapter cmdAdapter = null;
	/**
	 * A fresh ServerConfig; its imei is read in onPollTimeout and in the FOLLOW branch.
	 */
	ServerConfig deviceInfo = new ServerConfig();
	
	/////////////查询设备支持的命令列表/////////////
	final void onPollTimeout() {
		// The device id is kept as the watch's "name": the out-of-range notification hands it back
		// to WatchBlueToothEditActivity as its "deviceid".
		WatchFollowManager.setWatchDeviceName(deviceId);
		WatchFollowManager.setWatchDeviceId(deviceInfo.imei);
		
		//只保留需要的指令，其他指令不可见
		for (int i=0; i<commands.size(); ++i)
		{
			FlagRecord item = (FlagRecord)commands.get(i);
			
			//只保留列表中的6个专用指令
			if (item.code.equals("LISTEN") ||
				item.code.equals("ALARMCLOCK") ||
				item.code.equals("SILENCETIME") ||
				item.code.equals("NAMED_CONTACTS") ||
				item.code.equals("NAMED_SOS") ||
				item.code.equals("FOLLOW"))
			{
				item.visible = true;
			}
			else
			{
				item.visible = false;
			}
		}
		// cmdAdapter is created in initSubviews, so this must not run before it.
		cmdAdapter.notifyDataSetChanged();
	}
	final void onPollSuccess() {
		// Shows the failure text for fetching the command list.
		showResultText("获取指令列表失败");
	}
	/////////////结束/////////////
	
	@Override
	protected void initData() {
		
		setContentView(R.layout.activity_cmdlist);
	}

	@Override
	protected void initSubviews() {
		titleView.setText("下发指令");
		saveButton.setVisibility(View.GONE);
		
		cmdListView=(ListView) findViewById(R.id.cmdlist);
		cmdAdapter = new CmdListAdapter(this,commands);
		cmdListView.setAdapter(cmdAdapter);
	}

	@Override
	protected void bindEvents() {
		leftLayout.setOnClickListener(this);
		cmdListView.setOnItemClickListener(this);
	}

	@Override
	protected void onCommandSuccess() {

	}
	
	//请求指令列表
	public void readDeviceId()
	{		
        // Builds the command list url from the inherited deviceId, so deviceId must be set by the
        // time onCreate calls this.
        String url= ApiUrls.commandListUrl(deviceId);
        CookieJsonRequest jsonRequest=new CookieJsonRequest(0, url, null, new CmdListResponseListener(CmdListActivity.this), new CmdListErrorListener(CmdListActivity.this));
        sendRequestWithDefaults(jsonRequest);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.relLeft:
			finishActivity();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		readDeviceId();
	}

	@Override
	protected void onDestroy() {
		// Closes the loading indicator before the activity is torn down, since a request may still
		// be in flight.
		dismissLoading();
		super.onDestroy();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Specific codes are checked before needPassword, so an entry such as MODE,0 still gets
		// the time dialog even when it needs a password.
		FlagRecord item = (FlagRecord)commands.get(position);
		if (item.code.equals("LISTEN"))
		{
			Intent intent=new Intent();
			intent.setClass(CmdListActivity.this,WatchMonitorNumberEditActivity.class);
			intent.putExtra("deviceid", deviceId);
            startActivity(intent); 
		}
		else if (item.code.equals("ALARMCLOCK"))
		{
			Intent intent=new Intent();
			intent.setClass(CmdListActivity.this,WatchClockListActivity.class);
			intent.putExtra("deviceid", deviceId);
            startActivity(intent); 
		}
		else if (item.code.equals("SILENCETIME"))
		{
			Intent intent=new Intent();
			intent.setClass(CmdListActivity.this,WatchSilenceTimeListActivity.class);
			intent.putExtra("deviceid", deviceId);
            startActivity(intent); 
		}
		else if (item.code.equals("NAMED_CONTACTS"))
		{
			Intent intent=new Intent();
			intent.setClass(CmdListActivity.this,WatchMailListEditActivity.class);
			intent.putExtra("deviceid", deviceId);
            startActivity(intent); 
		}
		else if (item.code.equals("NAMED_SOS"))
		{
			Intent intent=new Intent();
			intent.setClass(CmdListActivity.this,WatchSOSNumberListEditActivity.class);
			intent.putExtra("deviceid", deviceId);
            startActivity(intent); 
		}
		else if (item.code.equals("FOLLOW"))
		{
			//先判断本手机是否支持蓝牙4.0
			if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
			{
				showConfirmDialog("该手机不支持蓝牙4.0\n无法使用蓝牙随行功能", null);
				return;
			}
			
			Intent intent=new Intent();
			intent.setClass(CmdListActivity.this,WatchBlueToothEditActivity.class);
			intent.putExtra("deviceid", deviceId);
			intent.putExtra("imei", deviceInfo.imei);
            startActivity(intent); 
		}
		else if (item.code.equals("SHUTDOWN")) 
		{
			//确认后发送直接指令
			if (item.needPassword)
				showCheckPwdDialog(item.code,null);
			else
				sendCommandWithConfirm(item.code,null,"确认关机?");
		}
		else if (item.code.equals("RESET")) 
		{
			//确认后发送直接指令
			if (item.needPassword)
				showCheckPwdDialog(item.code,null);
			else
				sendCommandWithConfirm(item.code,null,"确认重启?");
		}
		else if (item.code.equals("MODE,0") || item.code.equals("MODE,1")) 
		{
			showTimeSetDialog(item.code);
		}
		else if (item.code.equals("ZC")  ) 
		{
			showDurationDialog(item.code);
		}
		else if (item.code.equals("QUIT")) 
		{
			//确认后发送直接指令
			if (item.needPassword)
				showCheckPwdDialog(item.code,null);
			else
				sendCommandWithConfirm(item.code,null,"确认退出追车模式?");
		}
		else if (item.code.equals("MODE,1,10")) 
		{
			showDurationDialog(item.code);
		}
		else if (item.code.equals("MODE,2")) 
		{
			// MODE,2 uses the same time dialog as MODE,0 and MODE,1, with the extra argument "24".
			showTimeSetDialog(item.code, "24");
		}
		else if (item.code.equals("CENTER,A")) 
		{
			showCenterNumberDialog(item.code);
		}
		else if (item.needPassword) 
		{
			//弹出输入框，输入密码，确认后发送指令
			showCheckPwdDialog(item.code,null);
		}
		else
		{
			//加载后直接发送
			sendCommandWithLoading(item.code,null);
		}
	}

}
