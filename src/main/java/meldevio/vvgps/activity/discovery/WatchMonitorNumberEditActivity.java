package meldevio.vvgps.activity.discovery;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.MonitorNumberAdapter;
import meldevio.vvgps.base.VVCmdBaseActivity;
import meldevio.vvgps.model.StringPair;
import meldevio.vvgps.net.CookieJsonRequest;

/**
 * 手表监听: lists the numbers the watch may call back, lets the user choose one and sends the
 * LISTEN command with it. Started from CmdListActivity with the "deviceid" extra.
 */
public class WatchMonitorNumberEditActivity extends VVCmdBaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView numberListView = null;
	private MonitorNumberAdapter numberAdapter = null;

	// 可选的监听号码
	ArrayList numbers = new ArrayList();

	/////////////查询可选的监听号码/////////////
	private void loadNumbers() {
		showLoading("正在获取号码列表");

		String url = ApiUrls.getWatchMonitorNumberUrl(deviceId);
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new WatchMonitorNumberLoadListener(this),
				new WatchMonitorNumberErrorListener(this));
		sendRequestWithDefaults(request);
	}

	final void hideProgressDialog() {
		dismissLoading();
	}

	/**
	 * The first number of a fresh list starts as the chosen one.
	 */
	final void applyFirstNumber() {
		hideProgressDialog();
		if (numbers.size() > 0) {
			((StringPair) numbers.get(0)).selected = true;
		}
		numberAdapter.notifyDataSetChanged();
	}
	/////////////结束/////////////

	/**
	 * Sends LISTEN with the chosen number; the watch then calls that number.
	 */
	private void sendMonitorNumber() {
		for (int i = 0; i < numbers.size(); i++) {
			StringPair number = (StringPair) numbers.get(i);
			if (number.selected) {
				sendCommandWithLoading("LISTEN", number.phone);
				return;
			}
		}
		showToast("请选择监听号码");
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_watchmonitornumberedit);
	}

	@Override
	protected void initSubviews() {
		titleView.setText("监听号码");
		saveButton.setText("监听");

		numberListView = (ListView) findViewById(R.id.lv_watchmonitornumber_list);
		numberAdapter = new MonitorNumberAdapter(this, numbers);
		numberListView.setAdapter(numberAdapter);
	}

	@Override
	protected void bindEvents() {
		numberListView.setOnItemClickListener(this);
	}

	/**
	 * The watch is calling back by now, so the screen closes with the result as a toast.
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
			sendMonitorNumber();
			break;
		default:
			break;
		}
	}

	/**
	 * Exactly one number is chosen: the tapped one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < numbers.size(); i++) {
			((StringPair) numbers.get(i)).selected = (i == position);
		}
		numberAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// deviceId is read by the base after the init hooks, so the list is requested here.
		loadNumbers();
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		super.onDestroy();
	}
}
