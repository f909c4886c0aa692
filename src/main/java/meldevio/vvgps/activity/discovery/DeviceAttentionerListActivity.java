/*
 * Lists the users who follow one device in a grid, lets the user select some or all of them, and
 * deletes the selection on the server. The device comes from the "device" extra, and its short
 * number keys both the list request and the delete request. Selection lives in each
 * SettingRecord's selected flag. Tapping an item, select-all and reset change those flags, then
 * updateDeleteButton recolours the delete button and sets whether it is clickable. A delete joins
 * the selected customer ids and sends them; on success those records are dropped from the list
 * locally instead of reloading it.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.AttentionerAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.ServerConfig;
import meldevio.vvgps.model.SettingRecord;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.widget.ToastUtil;

public class DeviceAttentionerListActivity extends VVBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private TextView titleView;

	private Button deleteButton = null;
	private GridView gridView = null;
	private AttentionerAdapter attentionerAdapter = null;

	// 消息参数
	private ServerConfig device = null;

	// 列表
	ArrayList attentioners = new ArrayList(); // 关注者列表

	// 请求参数
	private String selectedIds = ""; // 选中的对象id
	/**
	 * Sent unchanged with every delete request; nothing in this class changes it.
	 */
	private int pageIndex = 0;

	// 消息处理

	public void loadAttentioners()
	{
		// device must have been set by readIntent. A missing "device" extra leaves it null, and
		// this line would then throw.
		String url = ApiUrls.getAttentionerListUrl(device.shortNumber);
		CookieJsonRequest optReq = new CookieJsonRequest(0,
				url, null,
				new DeviceAttentionerListResponseListener(this),
				new DeviceAttentionerListErrorListener(this));
		// 发送请求
		sendRequestWithDefaults(optReq);
	}

	public void resetSelection()
	{
		// Clears every selection, then rebuilds the adapter over the list and greys the delete
		// button, since nothing is selected afterwards.
		for (int i = 0; i < attentioners.size(); i++)
		{
			((SettingRecord) attentioners.get(i)).selected = false;
			((SettingRecord) attentioners.get(i)).state = ((SettingRecord) attentioners.get(i)).state;
		}
		setupAdapter();
		updateDeleteButton();
	}

	public void showLoadError()
	{
		// The text comes from resultInfo.errorCode, which the listener sets before calling here.
		ToastUtil.show(DeviceAttentionerListActivity.this, ErrorMessages.describeCode(resultInfo.errorCode));
	}

	public void deleteSelected()
	{
		// selectedIds must be built first; onClick calls buildSelectedIds right before this.
		String url = ApiUrls.getDeleteAttentionerUrl(device.shortNumber, selectedIds, pageIndex);
		CookieJsonRequest optReq = new CookieJsonRequest(0,
				url, null,
				new DeviceAttentionerStatusResponseListener(this),
				new DeviceAttentionerStatusErrorListener(this));
		// 发送请求
		sendRequestWithDefaults(optReq);
	}

	public void onDeleteSuccess()
	{
		// The list is trimmed locally to match the server. Once the records are removed nothing is
		// selected, so updateDeleteButton turns the button grey.
		removeSelected();
		updateDeleteButton();
	}

	public void showDeleteError()
	{
		// Reads the same resultInfo.errorCode field as showLoadError, so it shows whatever code
		// was last stored there.
		ToastUtil.show(DeviceAttentionerListActivity.this, ErrorMessages.describeCode(resultInfo.errorCode));
	}

	public void setupAdapter()
	{
		attentionerAdapter = new AttentionerAdapter(DeviceAttentionerListActivity.this,
				attentioners);
		gridView.setAdapter(attentionerAdapter);
	}

	public void removeSelected()
	{
		// Iterator.remove is used because removing from the list inside a for-each loop would
		// throw ConcurrentModificationException.
		for (Iterator it = attentioners.iterator(); it.hasNext();)
		{
			if (((SettingRecord) it.next()).selected)
			{
				it.remove();
			}
		}
		// attentionerAdapter is assigned only in setupAdapter, so setupAdapter must have run
		// before this.
		attentionerAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initData()
	{
		setContentView(R.layout.activity_deviceattentionlist);
	}

	@Override
	protected void findViews()
	{
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		((TextView) findViewById(R.id.btnRight)).setText("全选");
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("关注者列表");

		deleteButton = (Button) findViewById(R.id.deviceattentionlist_btn_del);
		gridView = (GridView) findViewById(R.id.deviceattentionlist_gridview_attentionlist);
	}

	@Override
	protected void setListeners()
	{
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void initMapManager()
	{
	}

	@Override
	protected void initExtras()
	{
	}

	@Override
	protected void initMapView()
	{
	}

	public void readIntent()
	{
		Intent intent = getIntent();
		// The cast needs the extra to be a ServerConfig; EditDeviceActivity passes its device
		// object under this key.
		device = (ServerConfig) intent.getSerializableExtra("device");
		// Kept in the intent, so a later read of this intent yields the same device.
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.relLeft:
				finishActivity();
				break;
			case R.id.relRight:
				toggleSelectAll();
				updateDeleteButton();
				break;
			case R.id.deviceattentionlist_btn_del:
				// Order matters: the ids are rebuilt from the current flags before deleteSelected
				// forms the URL.
				buildSelectedIds();
				deleteSelected();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		readIntent();
		// 加载数据，并设置适配器
		loadAttentioners();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		((SettingRecord) attentioners.get(position)).selected = !((SettingRecord) attentioners
				.get(position)).selected;
		// A tap flips one record's flag; the adapter redraws and the button state follows.
		attentionerAdapter.notifyDataSetChanged();
		updateDeleteButton();
	}

	public void toggleSelectAll()
	{
		int i = 0;
		// Scans for the first unselected record, and i reaches the size only when every record is
		// selected. Flags true, false, true stop at i = 1 of 3, so every record gets selected;
		// true, true, true reach 3, so all are cleared. An empty list also gives i == size, and
		// the loops do nothing.
		while (i < attentioners.size() &&
				((SettingRecord) attentioners.get(i)).selected)
		{
			i++;
		}
		if (i == attentioners.size())
		{
			for (int j = 0; j < attentioners.size(); j++)
			{
				((SettingRecord) attentioners.get(j)).selected = false;
			}
		}
		else
		{
			for (int j = 0; j < attentioners.size(); j++)
			{
				((SettingRecord) attentioners.get(j)).selected = true;
			}
		}
		// The null check lets a toggle happen before any adapter has been set up.
		if (attentionerAdapter != null)
		{
			attentionerAdapter.notifyDataSetChanged();
		}
	}

	public void updateDeleteButton()
	{
		boolean isEnabled = false;
		// The button is enabled as soon as one selected record is found.
		for (int i = 0; i < attentioners.size(); i++)
		{
			if (((SettingRecord) attentioners.get(i)).selected)
			{
				isEnabled = true;
				break;
			}
		}

		// Both states keep white text; only the background and clickability change.
		if (isEnabled == true)
		{
			deleteButton.setBackgroundResource(R.drawable.btn_long_green_style);
			deleteButton.setTextColor(Color.rgb(255, 255, 255));
			deleteButton.setClickable(true);
		}
		else
		{
			deleteButton.setBackgroundResource(R.drawable.btn_long_grey_style);
			deleteButton.setTextColor(Color.rgb(255, 255, 255));
			deleteButton.setClickable(false);
		}
	}

	public void buildSelectedIds()
	{
		// Rebuilt from scratch on each call, so ids from an earlier delete do not carry over.
		selectedIds = "";
		for (int i = 0; i < attentioners.size(); i++)
		{
			SettingRecord attentioner = ((SettingRecord) attentioners.get(i));
			if (attentioner.selected)
			{
				// Ids are joined with commas. For example, ids 5, 7 and 9 with 5 and 7 selected
				// give "5,7".
				if (selectedIds.length() > 0)
				{
					selectedIds = selectedIds + ",";
				}
				selectedIds = selectedIds + attentioner.customerId;
			}
		}
	}
}
