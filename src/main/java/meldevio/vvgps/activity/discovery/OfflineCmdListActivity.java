/*
 * Requests the device's command list when the activity is created and shows it through a
 * CmdListAdapter that is built on the same cmds list. The package-visible onCmdListLoaded and
 * onCmdListFailed are reachable from the response and error listeners constructed with this
 * activity: the first marks every FlagRecord in cmds visible and redraws, the second shows an
 * error text. A tap chooses a dialog or a direct send from the record's code and its needPassword
 * flag.
 */
package meldevio.vvgps.activity.discovery;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.CmdListAdapter;
import meldevio.vvgps.base.VVCmdBaseActivity;
import meldevio.vvgps.model.FlagRecord;
import meldevio.vvgps.model.ServerConfig;
import meldevio.vvgps.net.CookieJsonRequest;

/**
 * 下发指令列表界面: the offline-command list of TrackActivity's offline panel, for the types that
 * keep commands while offline. Every command of the device stays in the list; a tap sends it
 * through the base's confirm, password, time, duration or centre-number dialog, as
 * CmdListActivity does for the commands that have no editor of their own.
 */
public class OfflineCmdListActivity extends VVCmdBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView cmdList = null;
    /**
     * Raw list of FlagRecord objects; it is the very list given to the adapter at creation, so
     * anything added here shows up once notifyDataSetChanged runs, and a non-FlagRecord entry
     * would fail the casts below.
     */
    ArrayList cmds = new ArrayList();
    private CmdListAdapter adapter = null;
    ServerConfig deviceInfo = new ServerConfig();

    // 请求指令列表
    private void readDeviceId() {
        // deviceId comes from the base activity, so it must be set before onCreate calls this
        // method.
        String url = ApiUrls.commandListUrl(deviceId);
        CookieJsonRequest jsonRequest = new CookieJsonRequest(0, url, null,
                new OfflineCmdListResponseListener(this), new OfflineCmdListErrorListener(this));
        sendRequestWithDefaults(jsonRequest);
    }

    /////////////查询设备支持的命令列表/////////////
    final void onCmdListLoaded() {
        // Every entry is switched to visible, so no command is filtered out of the list.
        for (int i = 0; i < cmds.size(); ++i) {
            ((FlagRecord) cmds.get(i)).visible = true;
        }
        // Without this call the ListView keeps drawing the old contents of cmds.
        adapter.notifyDataSetChanged();
    }

    final void onCmdListFailed() {
        showResultText("获取指令列表失败");
    }
    /////////////结束/////////////

    @Override
    protected void initData() {
        this.setContentView(R.layout.activity_offlinecmdlist);

    }

    @Override
    protected void initSubviews() {
        titleView.setText("下发指令");

        saveButton.setVisibility(View.GONE);

        cmdList = (ListView) findViewById(R.id.cmdlist);
        
        // onCmdListLoaded uses adapter, so initSubviews must have run before any response arrives.
        adapter = new CmdListAdapter(this, cmds);
        cmdList.setAdapter(adapter);

    }

    @Override
    protected void bindEvents() {
        leftLayout.setOnClickListener(this);
        cmdList.setOnItemClickListener(this);

    }

    /**
     * Left empty, so the list stays unchanged after a command succeeds.
     */
    @Override
    protected void onCommandSuccess() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.relLeft:
            finishActivity();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        FlagRecord item = (FlagRecord) cmds.get(position);
        // Exact-code branches are checked before the generic needPassword test, so a code such as
        // "MODE,0" always opens the time dialog even when its record asks for a password; a null
        // code would throw here.
        if (item.code.equals("SHUTDOWN")) {
            if (item.needPassword)
                showCheckPwdDialog(item.code, null);
            else
                sendCommandWithConfirm(item.code, null, "确认关机?");
        } else if (item.code.equals("RESET")) {
            if (item.needPassword)
                showCheckPwdDialog(item.code, null);
            else
                sendCommandWithConfirm(item.code, null, "确认重启?");
        } else if (item.code.equals("MODE,0") || item.code.equals("MODE,1")) {
            showTimeSetDialog(item.code);
        } else if (item.code.equals("ZC")) {
            showDurationDialog(item.code);
        } else if (item.code.equals("QUIT")) {
            if (item.needPassword)
                showCheckPwdDialog(item.code, null);
            else
                sendCommandWithConfirm(item.code, null, "确认退出追车模式?");
        } else if (item.code.equals("MODE,1,10")) {
            showDurationDialog(item.code);
        } else if (item.code.equals("MODE,2")) {
            showTimeSetDialog(item.code, "24");
        } else if (item.code.equals("CENTER,A")) {
            showCenterNumberDialog(item.code);
        } else if (item.needPassword) {
            showCheckPwdDialog(item.code, null);
        } else {
            sendCommandWithLoading(item.code, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readDeviceId();
    }

    @Override
    protected void onDestroy() {
        // Closes a loading indicator that may still be up for a pending request before the window
        // goes away.
        dismissLoading();
        super.onDestroy();
    }
}
