/*
 * Shows the settings page with three actions: clearing the cache after a confirmation, opening the
 * about page, and logging out. onCreate binds the rows to onClick and starts CacheSizeTask, which
 * measures the cache in the background. clearCache shows a progress dialog before starting
 * CacheClearTask; both tasks are handed the activity. Logging out stops upload and push services,
 * disconnects chat, blanks the stored credentials and exits the whole app.
 */
package meldevio.vvgps.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import meldevio.vvgps.R;
import meldevio.vvgps.app.AppExitHelper;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.base.VVCommonBaseActivity;
import meldevio.vvgps.thirdparty.rongcloud.RongIMHelper;
import meldevio.vvgps.util2.UploadServiceManager;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.CustomDialog;
import meldevio.vvgps.widget.LoadingDialog;

public class OtherSettingMainActivity extends VVCommonBaseActivity implements View.OnClickListener{

	private RelativeLayout leftLayout; 
	private TextView titleView;
	private RelativeLayout clearLayout; 
	private RelativeLayout aboutLayout; 
	private RelativeLayout exitLayout; 
	protected LoadingDialog progressDialog;
	protected CustomDialog alertDialog;
	protected CustomDialog.DialogBuilder dialogBuilder;
	TextView bufferText; 
	double cacheSize;
	private MainApp getMainApp(){
		return ((MainApp)this.getApplication());
	}
	
	/**
	 * Only stops the upload service; no cache files are touched here. It is used on logout.
	 */
	public void clearImageCache(){
		UploadServiceManager.stopUploadService(this.getApplicationContext());
	}
	protected void showProgress(String message){
		// The loading dialog is created once and reused; dismissProgress hides it but keeps it for
		// the next call.
		if(progressDialog == null){
			progressDialog = LoadingDialog.createDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}
	protected void showConfirmDialog(String title, String message, String positive, DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener,DialogInterface.OnCancelListener cancelListener){
		// A dialog is built and shown only when none is open; calls while alertDialog is set do
		// nothing until dismissConfirmDialog clears it. The builder is kept across calls and a
		// null argument skips its setter, so a title, message or button from an earlier dialog
		// stays. A button is added only when its listener is non-null, and a missing cancel
		// listener falls back to SettingCancelListener.
		if(alertDialog == null){
			if(dialogBuilder == null){
			dialogBuilder = new CustomDialog.DialogBuilder(this);
			}
			if(title != null){
				dialogBuilder.setTitle(title);
			}
			if(message != null){
				dialogBuilder.setMessage(message);
			}
			if(positiveListener != null){
				dialogBuilder.setPositiveButton(positive, positiveListener);
			}
			if(negativeListener != null){
				dialogBuilder.setNegativeButton(negative, negativeListener);
			}
			if(cancelListener != null){
				dialogBuilder.setOnCancelListener(cancelListener);
			}else{
				dialogBuilder.setOnCancelListener(new SettingCancelListener(this));
			}
			alertDialog = dialogBuilder.create();
			alertDialog.show();
		}
	}
	protected void dismissProgress(){
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	public void calcCacheSize()
	{
	    new CacheSizeTask(this).execute(new Integer[0]);
	 }
	  
	 public void clearCache()
	 { 
		 showProgress("清除中...");
		 new CacheClearTask(this).execute(new Integer[0]);
	 }
	 protected void dismissConfirmDialog(){
			// Requires an open dialog; nulling the field lets the next showConfirmDialog build a
			// new one.
			alertDialog.dismiss();
			alertDialog = null;
	 }

	public  void initViews(){
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle); 
		titleView.setText("设置");
		clearLayout = (RelativeLayout) findViewById(R.id.rel_moresetting_clear);
		aboutLayout = (RelativeLayout) findViewById(R.id.rel_moresetting_about);
		exitLayout = (RelativeLayout) findViewById(R.id.rel_moresetting_exit);
		bufferText = (TextView) findViewById(R.id.tv_moresetting_buffer);
		leftLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.relLeft:
			finish();
			break;
		case R.id.rel_moresetting_clear:
			// The dialog gets the title and two buttons but no message; the confirm and dismiss
			// listeners receive the activity.
			showConfirmDialog("确认清空缓存?", null, "确认",
					new SettingConfirmListener(OtherSettingMainActivity.this), "取消",
					new SettingDismissListener(OtherSettingMainActivity.this), null);
			break;
		case R.id.rel_moresetting_about:
			Intent intent = new Intent();
			intent.setClass(OtherSettingMainActivity.this,AboutVVActivity.class);
			startActivity(intent);
			break;
		case R.id.rel_moresetting_exit:
			// Services are stopped and chat disconnected while the chat token is still stored,
			// since getRongIM is given that token; only afterwards are password, login URL and
			// token blanked.
			clearImageCache();
			JPushInterface.stopPush(getApplicationContext());
			if (RongIMHelper.getRongIM(getMainApp(),
					UserInfo.getInstance().getRcToken()) != null) {
				RongIMHelper
						.getRongIM(getMainApp(),
								UserInfo.getInstance().getRcToken())
						.disconnect(false);
			}
			UserInfo.getInstance().setPassword("");
			UserInfo.getInstance().setLoginUrl("");
	        UserInfo.getInstance().setRcToken("");
			finish();
			// The screen is finished first, then the helper ends the rest of the app.
			AppExitHelper.exitApp();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_othersettingmain);
		initViews();
		
		// Started after initViews, so the views are bound before the measuring task begins.
		calcCacheSize();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
