/*
 * Displays the current user's alarm records as a list and opens a detail screen for the record
 * that is tapped. On create it binds an AlarmListAdapter to the shared alarmList. It then sends
 * one list request whose response and error listeners both receive this activity. The
 * package-private hooks onAlarmListLoaded and onAlarmListFailed finish that request. The first
 * sorts alarmList with AlarmTimeComparator and refreshes the view, the second shows an error
 * toast, and both hide the loading indicator that requestAlarmList showed.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.AlarmListAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.comparator.AlarmTimeComparator;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.PointRecord;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util2.UserInfo;

/*
 * 警报消息显示类
 */
public class AlarmInfoActivity extends VVBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout backLayout;
	private TextView titleText;

	private ListView alarmListView;

	//报警信息列表
	ArrayList<PointRecord> alarmList = new ArrayList<PointRecord>();
	private AlarmListAdapter alarmAdapter = null;

	private void setupAdapter() {
		// Dereferences alarmListView, so findViews must already have assigned it when this runs.
		alarmAdapter = new AlarmListAdapter(this, alarmList);
		alarmListView.setAdapter(alarmAdapter);
	}

	@Override
	protected void initData() {
		setContentView(R.layout.alarminfo_view);
	}

	@Override
	protected void findViews() {
		backLayout = (RelativeLayout) findViewById(R.id.layout_back);
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("报警消息");

		alarmListView = (ListView) findViewById(R.id.alarm_listview);
	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		alarmListView.setOnItemClickListener(this);
	}

	@Override
	protected void initMapManager() {
	}

	@Override
	protected void initMapView() {
	}

	@Override
	protected void initExtras() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_back:
				finishActivity();
				break;
			default:
				break;
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupAdapter();
		//获取报警信息 begin
		requestAlarmList();
		//获取报警信息 end
	}

	////////////////////////////////////////////////////////////////////////////////
	//报警消息单击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The list position finds the right record only because the sort reorders this same list
		// in place before notifyDataSetChanged. The record's id goes to the detail screen as the
		// "pushid" extra.
		PointRecord ai = alarmList.get(position);
		Intent intent = new Intent(AlarmInfoActivity.this, AlarmDetailActivity.class);
		intent.putExtra("pushid", ai.id);

		startActivity(intent);
	}

	////////////////////////////////////////////////////////////////////////////////
	private void requestAlarmList() {
		showLoading("正在获取报警列表");
		String url = ApiUrls.getAlarmListUrl(String.valueOf(UserInfo.getInstance().getUserId()), "0", "20");
		final CookieJsonRequest request = new CookieJsonRequest(0, url, null, new AlarmListResponseListener(this), new AlarmListErrorListener(this));
		sendRequestWithDefaults(request);
	}

	/**
	* 获取报警信息成功
	*/
	final void onAlarmListLoaded() {
		sortAlarmsAndRefresh();
		dismissLoading();
	}

	private void sortAlarmsAndRefresh() {
		Collections.sort(alarmList, new AlarmTimeComparator());
		alarmAdapter.notifyDataSetChanged();
		// Selects the position equal to the list size, one past the last index, which moves toward
		// the end of the list; with 20 records it passes 20.
		alarmListView.setSelection(alarmList.size());
		
	}

	/**
	* 获取报警信息失败
	*/
	final void onAlarmListFailed() {
		// String.valueOf turns a null description into the text "null" rather than throwing.
		String errorMsg = new StringBuilder(String.valueOf(ErrorMessages.describeCode(resultInfo.errorCode))).append(",获取指令列表失败").toString();
		showToast(errorMsg);
		dismissLoading();
	}
}
