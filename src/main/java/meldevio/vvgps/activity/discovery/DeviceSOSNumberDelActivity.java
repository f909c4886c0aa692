/*
 * Lets the user delete any one of up to three device SOS numbers. On create it sends the "SOS"
 * query, and onCommandSuccess stores the reply's three numbers in fields. Each row button then
 * sends the "SOS,D," command with the number stored for that row. The title bar's save button is
 * hidden, and onClick dispatches by view id.
 */
package meldevio.vvgps.activity.discovery;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVCmdBaseActivity;

/*
 * 设备SOS设置类
 */
public class DeviceSOSNumberDelActivity extends VVCmdBaseActivity {

    /**
     * These stay null until a SOS reply has been parsed in onCommandSuccess.
     */
    private String sosNumber1;
    private String sosNumber2;
    private String sosNumber3;

    private Button hiddenButton;

    private Button deleteButton1, deleteButton2, deleteButton3;

    private void querySosNumbers() {
        showLoading("正在查询SOS号码信息");

        sendCommandWithLoading("SOS", "");
    }

    private void deleteSosNumber1() {
        showLoading("正在删除SOS 1");

        // Sends whatever sosNumber1 holds at tap time, so the deleted number is the one from the
        // most recently parsed query reply.
        sendCommandWithLoading("SOS,D,", sosNumber1);
    }

    private void deleteSosNumber() {
        showLoading("正在删除SOS 2");

        sendCommandWithLoading("SOS,D,", sosNumber2);
    }

    private void deleteSosNumber3() {
        showLoading("正在删除SOS 3");

        sendCommandWithLoading("SOS,D,", sosNumber3);
    }

    @Override
    protected void initData() {
        setContentView(R.layout.sosnumber_del_view);
    }

    @Override
    protected void initSubviews() {
        titleView.setText("删除SOS号码");

        deleteButton1 = (Button) findViewById(R.id.button_del_sosnumber1);
        deleteButton2 = (Button) findViewById(R.id.button_del_sosnumber2);
        deleteButton3 = (Button) findViewById(R.id.button_del_sosnumber3);

        hiddenButton = (Button) findViewById(R.id.btnRight);
        // Hides the title bar's save button, because each number is deleted with its own row
        // button.
        hiddenButton.setVisibility(View.GONE);
    }

    @Override
    protected void bindEvents() {
        // All three delete buttons share this activity as their listener, so onClick tells them
        // apart by view id.
        deleteButton1.setOnClickListener(this);
        deleteButton2.setOnClickListener(this);
        deleteButton3.setOnClickListener(this);
    }

    @Override
    protected void onCommandSuccess() {
        if (commandInfo.command.equals("SOS")) {
            String rawData = commandInfo.response;
            String[] splitData = rawData.split(" ", 3);
            // Unlike the add screen, this reads indexes 0 to 2 directly. It requires a reply with
            // three space-separated fields, each containing a ':'. A shorter reply, or a field
            // without ':', throws ArrayIndexOutOfBoundsException.
            sosNumber1 = splitData[0].split(":", 2)[1];
            sosNumber2 = splitData[1].split(":", 2)[1];
            sosNumber3 = splitData[2].split(":", 2)[1];

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relLeft:
                finishActivity();
                break;
            case R.id.button_del_sosnumber1:
                deleteSosNumber1();
                break;
            case R.id.button_del_sosnumber2:
                deleteSosNumber();
                break;
            case R.id.button_del_sosnumber3:
                deleteSosNumber3();
                break;
            default:

                break;
        }
    }

    ////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        querySosNumbers();
    }
}
