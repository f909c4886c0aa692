package meldevio.vvgps.activity.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVCmdBaseActivity;
import meldevio.vvgps.model.StringPair;
import meldevio.vvgps.net.CookieJsonRequest;

/**
 * 手表SOS号码: lists the watch's SOS numbers, one row a slot. Tapping one opens a dialog to change
 * or clear its number; saving sends all of them with the NAMED_SOS command, and the list is read
 * again once the watch took them. Started from CmdListActivity with the "deviceid" extra.
 */
public class WatchSOSNumberListEditActivity extends VVCmdBaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView numberListView = null;
	private NumberListAdapter numberAdapter = null;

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

	/**
	 * Called by WatchSOSNumberEditConfirmListener with the checked number ("" clears the slot).
	 */
	final void updateNumber(int position, String phone) {
		((StringPair) numbers.get(position)).phone = phone;
		numberAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends the slots in order, an empty one as "", e.g. "13800000000,,13900000000".
	 */
	private void saveSosNumbers() {
		StringBuilder param = new StringBuilder();
		for (int i = 0; i < numbers.size(); i++) {
			if (i > 0) {
				param.append(",");
			}
			param.append(((StringPair) numbers.get(i)).phone);
		}
		sendCommandWithLoading("NAMED_SOS", param.toString());
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_watchsosnumberlistedit);
	}

	@Override
	protected void initSubviews() {
		titleView.setText("SOS号码");

		numberListView = (ListView) findViewById(R.id.lv_watchsos_list);
		numberAdapter = new NumberListAdapter();
		numberListView.setAdapter(numberAdapter);
	}

	@Override
	protected void bindEvents() {
		numberListView.setOnItemClickListener(this);
	}

	/**
	 * The base shows the result; the list shows what the watch keeps now.
	 */
	@Override
	protected void onCommandSuccess() {
		loadSosNumbers();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.relRight:
			saveSosNumbers();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StringPair number = (StringPair) numbers.get(position);

		View body = getLayoutInflater().inflate(R.layout.popup_watchsos_edit, null);
		EditText phoneEdit = (EditText) body.findViewById(R.id.et_watchsos_phone);
		phoneEdit.setText(number.phone);

		showCustomDialog(number.name, null, body, "确认",
				new WatchSOSNumberEditConfirmListener(this, position, phoneEdit), "取消", null, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// deviceId is read by the base after the init hooks, so the list is requested here.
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
