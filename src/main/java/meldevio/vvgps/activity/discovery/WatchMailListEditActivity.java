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
import meldevio.vvgps.model.NamePairB;
import meldevio.vvgps.net.CookieJsonRequest;

/**
 * 手表通讯录: lists the watch's contacts. Tapping one opens a dialog to change its name and
 * number; saving sends the whole list with the NAMED_CONTACTS command. Started from
 * CmdListActivity with the "deviceid" extra.
 */
public class WatchMailListEditActivity extends VVCmdBaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView contactListView = null;
	private ContactListAdapter contactAdapter = null;

	// 通讯录 (NamePairB: name, phone)
	ArrayList contacts = new ArrayList();

	/////////////查询通讯录/////////////
	private void loadContacts() {
		showLoading("正在获取通讯录");

		String url = ApiUrls.getWatchContactListUrl(deviceId);
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new WatchMailLoadListener(this), new WatchMailErrorListener(this));
		sendRequestWithDefaults(request);
	}

	// 获取成功
	final void onPollSuccess() {
		dismissLoading();
		contactAdapter.notifyDataSetChanged();
	}

	final void showLoadContactsFailed() {
		dismissLoading();
		showResultText("获取通讯录失败");
	}
	/////////////结束/////////////

	/**
	 * Called by WatchMailEditConfirmListener with the checked texts of the edit dialog.
	 */
	final void updateContact(int position, String name, String phone) {
		NamePairB contact = (NamePairB) contacts.get(position);
		contact.name = name;
		contact.phone = phone;
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends "name:phone,name:phone,...", e.g. "爸爸:13800000000,妈妈:13900000000".
	 */
	private void saveContacts() {
		StringBuilder param = new StringBuilder();
		for (int i = 0; i < contacts.size(); i++) {
			NamePairB contact = (NamePairB) contacts.get(i);
			if (i > 0) {
				param.append(",");
			}
			param.append(contact.name).append(":").append(contact.phone);
		}
		sendCommandWithLoading("NAMED_CONTACTS", param.toString());
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_watchmaillistedit);
	}

	@Override
	protected void initSubviews() {
		titleView.setText("通讯录");

		contactListView = (ListView) findViewById(R.id.lv_watchmail_list);
		contactAdapter = new ContactListAdapter();
		contactListView.setAdapter(contactAdapter);
	}

	@Override
	protected void bindEvents() {
		contactListView.setOnItemClickListener(this);
	}

	/**
	 * The watch took the contacts, so the screen closes with the result as a toast.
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
			saveContacts();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NamePairB contact = (NamePairB) contacts.get(position);

		View body = getLayoutInflater().inflate(R.layout.popup_watchmail_edit, null);
		EditText nameEdit = (EditText) body.findViewById(R.id.et_watchmail_name);
		EditText phoneEdit = (EditText) body.findViewById(R.id.et_watchmail_phone);
		nameEdit.setText(contact.name);
		phoneEdit.setText(contact.phone);

		showCustomDialog("编辑联系人", null, body, "确认",
				new WatchMailEditConfirmListener(this, position, nameEdit, phoneEdit), "取消",
				null, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// deviceId is read by the base after the init hooks, so the list is requested here.
		loadContacts();
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		super.onDestroy();
	}

	/**
	 * One row per contact: name and number.
	 */
	class ContactListAdapter extends BaseAdapter {

		private LayoutInflater inflater = LayoutInflater.from(WatchMailListEditActivity.this);

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return contacts.get(position);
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

			NamePairB contact = (NamePairB) contacts.get(position);
			holder.nameText.setText(contact.name);
			holder.phoneText.setText(contact.phone);

			return convertView;
		}

		class ViewHolder {
			TextView nameText;
			TextView phoneText;
		}
	}
}
