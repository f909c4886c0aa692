package meldevio.vvgps.activity.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVCmdBaseActivity;
import meldevio.vvgps.model.NamePair;
import meldevio.vvgps.model.StatusRecord;
import meldevio.vvgps.net.CookieJsonRequest;

/**
 * 免打扰时段: shows the watch's silence periods with their repeat days and whether silence is on.
 * The switch turns silence on or off, and saving sends the setting with the SILENCETIME command.
 * Started from CmdListActivity with the "deviceid" extra.
 */
public class WatchSilenceTimeListActivity extends VVCmdBaseActivity {

	private ImageView switchImage = null;
	private TextView repeatText = null;
	private ListView periodListView = null;
	private PeriodListAdapter periodAdapter = null;

	// 免打扰时段 (NamePair: beginTime, endTime)
	ArrayList timePeriods = new ArrayList();
	// 免打扰开关和重复标示
	StatusRecord silenceSetting = new StatusRecord();

	/////////////查询免打扰时段/////////////
	private void loadSilenceTime() {
		showLoading("正在获取免打扰时段");

		String url = ApiUrls.getWatchSilenceTimeUrl(deviceId);
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new WatchSilenceResponseListener(this), new WatchSilenceErrorListener(this));
		sendRequestWithDefaults(request);
	}

	// 获取成功
	final void onPollTimeout() {
		dismissLoading();
		updateSettingViews();
		periodAdapter.notifyDataSetChanged();
	}

	// 获取失败
	final void onPollSuccess() {
		dismissLoading();
		showResultText("获取免打扰时段失败");
	}
	/////////////结束/////////////

	private void updateSettingViews() {
		// Same on/off pictures as the switches of EditDeviceActivity.
		if (silenceSetting.open) {
			switchImage.setBackgroundResource(R.drawable.icon_devicehide);
		} else {
			switchImage.setBackgroundResource(R.drawable.icon_devicenothide);
		}
		repeatText.setText(silenceSetting.repeat);
	}

	/**
	 * Sends "open,repeat,begin-end,..." with open 1 or 0, e.g. "1,1111100,08:00-11:30,14:00-17:00".
	 */
	private void saveSilenceTime() {
		StringBuilder param = new StringBuilder();
		param.append(silenceSetting.open ? "1" : "0").append(",").append(silenceSetting.repeat);
		for (int i = 0; i < timePeriods.size(); i++) {
			NamePair period = (NamePair) timePeriods.get(i);
			param.append(",").append(period.beginTime).append("-").append(period.endTime);
		}
		sendCommandWithLoading("SILENCETIME", param.toString());
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_watchsilencetimelist);
	}

	@Override
	protected void initSubviews() {
		titleView.setText("免打扰时段");

		switchImage = (ImageView) findViewById(R.id.img_watchsilence_switch);
		repeatText = (TextView) findViewById(R.id.tv_watchsilence_repeat);
		periodListView = (ListView) findViewById(R.id.lv_watchsilence_list);
		periodAdapter = new PeriodListAdapter();
		periodListView.setAdapter(periodAdapter);
	}

	@Override
	protected void bindEvents() {
		switchImage.setOnClickListener(this);
	}

	/**
	 * The watch took the setting, so the screen closes with the result as a toast.
	 */
	@Override
	protected void onCommandSuccess() {
		showToast(commandInfo.result);
		finishActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.relRight:
			saveSilenceTime();
			break;
		case R.id.img_watchsilence_switch:
			// Only the screen changes here; the watch gets it on saving.
			silenceSetting.open = !silenceSetting.open;
			updateSettingViews();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// deviceId is read by the base after the init hooks, so the setting is requested here.
		loadSilenceTime();
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		super.onDestroy();
	}

	/**
	 * One row per silence period: its begin and end time.
	 */
	class PeriodListAdapter extends BaseAdapter {

		private LayoutInflater inflater = LayoutInflater.from(WatchSilenceTimeListActivity.this);

		@Override
		public int getCount() {
			return timePeriods.size();
		}

		@Override
		public Object getItem(int position) {
			return timePeriods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.listitem_watchsilencetime, parent, false);
				holder.beginText = (TextView) convertView.findViewById(R.id.tv_watchsilence_begintime);
				holder.endText = (TextView) convertView.findViewById(R.id.tv_watchsilence_endtime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			NamePair period = (NamePair) timePeriods.get(position);
			holder.beginText.setText(period.beginTime);
			holder.endText.setText(period.endTime);

			return convertView;
		}

		class ViewHolder {
			TextView beginText;
			TextView endText;
		}
	}
}
