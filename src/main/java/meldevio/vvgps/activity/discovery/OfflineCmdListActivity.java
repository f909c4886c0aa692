package meldevio.vvgps.activity.discovery;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.adapter.CmdListAdapter;
import meldevio.vvgps.base.VVCmdBaseActivity;

/**
 * 下发指令列表界面
 */
public class OfflineCmdListActivity extends VVCmdBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView cmdList = null;
    private ArrayList cmds = new ArrayList();
    private CmdListAdapter adapter = null;

    private void readDeviceId() {
    }

    @Override
    protected void initData() {
        // The layout must be set here because initSubviews looks up its views by id.
        this.setContentView(R.layout.activity_offlinecmdlist);

    }

    @Override
    protected void initSubviews() {
        titleView.setText("下发指令");

        saveButton.setVisibility(View.GONE);

        cmdList = (ListView) findViewById(R.id.cmdlist);
        
        // The adapter is given the cmds list itself, which is created with the field, so it is not
        // null here.
        adapter = new CmdListAdapter(this, cmds);
        cmdList.setAdapter(adapter);

    }

    @Override
    protected void bindEvents() {
        leftLayout.setOnClickListener(this);
        cmdList.setOnItemClickListener(this);

    }

    @Override
    protected void onCommandSuccess() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readDeviceId();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the activity is torn down.
        dismissLoading();
        super.onDestroy();
    }
}
