/*
 * Shows one sent command's details from the ExportRecord passed in the "cmdstatus" extra: its
 * name, status text, send time and the device's response. onCreate calls bindResult after
 * super.onCreate, and bindResult writes into the TextViews that findViews looks up.
 */
package meldevio.vvgps.activity.discovery;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.CommandStatusText;
import meldevio.vvgps.model.ExportRecord;
import meldevio.vvgps.util.TimeFormatter;

public class CmdResultDetailActivity extends VVBaseActivity implements View.OnClickListener{
	private RelativeLayout leftLayout;
	private TextView titleView;

	private TextView nameView;
	private TextView statusView;
	private TextView timeView;
	private TextView responseView;
	
	@Override
	protected void initData() {
		
		setContentView(R.layout.activity_cmdresultdetail);
	}

	@Override
	protected void findViews() {

		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("指令详情");
		
		nameView=(TextView) findViewById(R.id.tv_cmdname);
		statusView=(TextView) findViewById(R.id.tv_cmdstatus);
		timeView=(TextView) findViewById(R.id.tv_cmdsendtime); 
		responseView=(TextView) findViewById(R.id.tv_cmdresponse);
		
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
	}

	@Override
	protected void initMapManager() {

	}

	@Override
	protected void initExtras() {

	}

	@Override
	protected void initMapView() {

	}
	
	public void bindResult()
	{		
		
		// The extra must be present and be an ExportRecord; a missing extra gives null, and the
		// next line would throw.
		ExportRecord cmdStatusRecord=(ExportRecord) getIntent().getSerializableExtra("cmdstatus");
		nameView.setText(cmdStatusRecord.command);
		statusView.setText(CommandStatusText.describeStatus(cmdStatusRecord.status));
		TimeFormatter timeFormatter=new TimeFormatter();
		// sendTime goes through setTimestamp here, unlike the setTimeMillis call used for
		// conversation times.
		timeFormatter.setTimestamp(cmdStatusRecord.sendTime);
		timeView.setText(timeFormatter.format());
		// response must be non-null; an empty response shows the "设备尚未反馈" placeholder instead.
		if (cmdStatusRecord.response.length()>0) {
			responseView.setText(cmdStatusRecord.response);
		}else {
			responseView.setText("设备尚未反馈");
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.relLeft:
			finishActivity();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		bindResult();
	}

	
}
