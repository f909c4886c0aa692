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
import meldevio.vvgps.model.FileRecord;
import meldevio.vvgps.net.CookieJsonRequest;

/**
 * 手表闹钟: lists the watch's alarm clocks. Each row has a switch; tapping it sends ALARMCLOCK
 * with that clock turned the other way, and the row changes once the watch has answered. Started
 * from CmdListActivity with the "deviceid" extra.
 *
 * A clock is a FileRecord as the parser fills it: size = clock id, enabled = open, name = time,
 * path = repeat.
 */
public class WatchClockListActivity extends VVCmdBaseActivity {

	private ListView clockListView = null;
	private ClockListAdapter clockAdapter = null;

	// 闹钟列表
	ArrayList clockList = new ArrayList();
	// 正在设置的闹钟
	int selectedIndex = -1;

	/////////////查询闹钟列表/////////////
	private void loadClocks() {
		showLoading("正在获取闹钟列表");

		String url = ApiUrls.getWatchClockListUrl(deviceId);
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new WatchClockLoadListener(this), new WatchClockErrorListener(this));
		sendRequestWithDefaults(request);
	}

	// 获取成功
	final void onPollTimeout() {
		dismissLoading();
		clockAdapter.notifyDataSetChanged();
	}

	// 获取失败
	final void onPollSuccess() {
		dismissLoading();
		showResultText("获取闹钟列表失败");
	}
	/////////////结束/////////////

	/**
	 * Sends the clock at selectedIndex with its switch turned over, as "id,open,time,repeat" with
	 * open 1 or 0, e.g. "2,1,07:30,1111100".
	 */
	void sendSelectedClock() {
		FileRecord clock = (FileRecord) clockList.get(selectedIndex);
		String param = clock.size + "," + (clock.enabled ? "0" : "1") + "," + clock.name + ","
				+ clock.path;
		sendCommandWithLoading("ALARMCLOCK", param);
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_watchclocklist);
	}

	@Override
	protected void initSubviews() {
		titleView.setText("闹钟");
		// Each clock is sent from its own row, so there is nothing to save.
		saveButton.setVisibility(View.GONE);

		clockListView = (ListView) findViewById(R.id.lv_watchclock_list);
		clockAdapter = new ClockListAdapter(this);
		clockListView.setAdapter(clockAdapter);
	}

	@Override
	protected void bindEvents() {
		leftLayout.setOnClickListener(this);
	}

	/**
	 * The watch took the clock sent by sendSelectedClock, so its switch is turned over here too.
	 */
	@Override
	protected void onCommandSuccess() {
		FileRecord clock = (FileRecord) clockList.get(selectedIndex);
		clock.enabled = !clock.enabled;
		clockAdapter.notifyDataSetChanged();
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

		// deviceId is read by the base after the init hooks, so the list is requested here.
		loadClocks();
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		super.onDestroy();
	}

	/**
	 * One row per clock: time, repeat days and the switch that sends it.
	 */
	class ClockListAdapter extends BaseAdapter {

		final WatchClockListActivity activity;
		private LayoutInflater inflater;

		ClockListAdapter(WatchClockListActivity activity) {
			this.activity = activity;
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return activity.clockList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.clockList.get(position);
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
				convertView = inflater.inflate(R.layout.listitem_watchclock, parent, false);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_watchclock_time);
				holder.repeatText = (TextView) convertView.findViewById(R.id.tv_watchclock_repeat);
				holder.switchImage = (ImageView) convertView.findViewById(R.id.img_watchclock_switch);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			FileRecord clock = (FileRecord) activity.clockList.get(position);
			holder.timeText.setText(clock.name);
			holder.repeatText.setText(clock.path);
			// Same on/off pictures as the switches of EditDeviceActivity.
			if (clock.enabled) {
				holder.switchImage.setBackgroundResource(R.drawable.icon_devicehide);
			} else {
				holder.switchImage.setBackgroundResource(R.drawable.icon_devicenothide);
			}
			// A recycled row gets a listener for its new position.
			holder.switchImage.setOnClickListener(new WatchClockItemClickListener(this, position));

			return convertView;
		}

		class ViewHolder {
			TextView timeText;
			TextView repeatText;
			ImageView switchImage;
		}
	}
}
