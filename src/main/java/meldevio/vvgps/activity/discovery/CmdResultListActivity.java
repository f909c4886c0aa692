/*
 * Shows the command results for one device in a list and opens a detail screen for a tapped entry.
 * onCreate reads the device id from the intent, binds the adapter to the list view, then requests
 * the result list. The two outcome hooks, onResultsLoaded and onResultsFailed, each close the
 * loading dialog that loadResults opened.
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

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.CmdResultAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.ExportRecord;
import meldevio.vvgps.net.CookieJsonRequest;

public class CmdResultListActivity extends VVBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private RelativeLayout backLayout;
	private TextView titleView;

	private ListView listView;

	ArrayList results = new ArrayList(); // 指令结果列表
	private CmdResultAdapter adapter = null; // 适配器

	// 消息参数
	private long deviceId = 0; // 设备id

	// 消息处理

	private void loadResults()
	{
		showLoading("正在获取指令结果");

		// The device id and the two fixed numeric arguments go into the URL as strings. No paging
		// state is kept, so each call builds the same URL for a given device.
		String url = ApiUrls.getCmdResultListUrl(String.valueOf(deviceId), String.valueOf(0), String.valueOf(20));
		CookieJsonRequest optReq = new CookieJsonRequest(0,
				url, null,
				new CmdResultResponseListener(this),
				new CmdResultErrorListener(this));
		sendRequestWithDefaults(optReq);
	}

	final void onResultsLoaded()
	{
		dismissLoading();
		refreshList();
	}

	final void onResultsFailed()
	{
		dismissLoading();
		showToast("获取指令结果列表失败");
	}

	@Override
	protected void initData()
	{
		setContentView(R.layout.activity_cmdresultlist);
	}

	@Override
	protected void findViews()
	{
		backLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("指令结果查询");

		listView = (ListView) findViewById(R.id.cmdresultlist);
	}

	@Override
	protected void setListeners()
	{
		backLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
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
		// A missing extra gives 0, and that value is still sent as the device id.
		deviceId = getIntent().getLongExtra("deviceid", 0);

		// 适配器
		adapter = new CmdResultAdapter(this, results);
		// Uses listView, so findViews must have run before this.
		listView.setAdapter(adapter);
	}

	public void refreshList()
	{
		// Only notifies the adapter created in readIntent; it does not build a new one.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.relLeft:
				finishActivity();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// readIntent must come before loadResults: the URL uses deviceId, and refreshList needs
		// the adapter to exist when a result arrives.
		readIntent();
		loadResults();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// position indexes results directly and each element is cast to ExportRecord, so the list
		// must hold only ExportRecord objects.
		ExportRecord cmdstatus = (ExportRecord) results.get(position);
		Intent intent = new Intent(CmdResultListActivity.this, CmdResultDetailActivity.class);
		intent.putExtra("cmdstatus", cmdstatus);
		startActivity(intent);
	}
}
