package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.StringPair;
import meldevio.vvgps.net.CookieJsonRequest;

/**
 * 手表SOS号码: lists the watch's SOS numbers. Setting and deleting them is done by
 * DeviceSOSNumberAddActivity and DeviceSOSNumberDelActivity, which this screen opens for the same
 * device; the list is read again on coming back. Started from CmdListActivity with the "deviceid"
 * extra.
 */
public class WatchSOSNumberListEditActivity extends VVBaseActivity implements View.OnClickListener {

	private RelativeLayout leftLayout;
	private TextView titleView;
	private Button rightButton;

	private ListView numberListView = null;
	private NumberListAdapter numberAdapter = null;
	private Button addButton;
	private Button deleteButton;

	// 消息参数
	private String deviceId = "";

	// SOS号码 (StringPair: name, phone)
	ArrayList numbers = new ArrayList();

	/////////////查询SOS号码/////////////
	private void loadSosNumbers() {
		showLoading("正在获取SOS号码");

		String url = ApiUrls.getWatchSosNumberUrl(deviceId);
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new WatchSOSNumberLoadListener(this), new WatchSOSNumberErrorListener(this));
		sendRequestWithDefaults(request);
	}

	// 获取成功
	final void onPollSuccess() {
		dismissLoading();
		numberAdapter.notifyDataSetChanged();
	}

	final void showLoadSosFailed() {
		dismissLoading();
		showToast("获取SOS号码失败");
	}
	/////////////结束/////////////

	private void openSosEditor(Class editor) {
		Intent intent = new Intent();
		intent.setClass(this, editor);
		intent.putExtra("deviceid", deviceId);
		startActivity(intent);
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_watchsosnumberlistedit);
	}

	@Override
	protected void initExtras() {
		deviceId = getIntent().getStringExtra("deviceid");
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("SOS号码");
		rightButton = (Button) findViewById(R.id.btnRight);
		rightButton.setVisibility(View.GONE);

		numberListView = (ListView) findViewById(R.id.lv_watchsos_list);
		numberAdapter = new NumberListAdapter();
		numberListView.setAdapter(numberAdapter);

		addButton = (Button) findViewById(R.id.btn_watchsos_add);
		deleteButton = (Button) findViewById(R.id.btn_watchsos_del);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	protected void initMapManager() {
	}

	@Override
	protected void initMapView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.btn_watchsos_add:
			openSosEditor(DeviceSOSNumberAddActivity.class);
			break;
		case R.id.btn_watchsos_del:
			openSosEditor(DeviceSOSNumberDelActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadSosNumbers();
	}

	/**
	 * Back from the set or delete screen, the numbers may have changed.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadSosNumbers();
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		super.onDestroy();
	}

	/**
	 * One row per SOS number: name and number.
	 */
	class NumberListAdapter extends BaseAdapter {

		private LayoutInflater inflater = LayoutInflater.from(WatchSOSNumberListEditActivity.this);

		@Override
		public int getCount() {
			return numbers.size();
		}

		@Override
		public Object getItem(int position) {
			return numbers.get(position);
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
				convertView = inflater.inflate(R.layout.listitem_nameandphone, parent, false);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			StringPair number = (StringPair) numbers.get(position);
			holder.nameText.setText(number.name);
			holder.phoneText.setText(number.phone);

			return convertView;
		}

		class ViewHolder {
			TextView nameText;
			TextView phoneText;
		}
	}
}
