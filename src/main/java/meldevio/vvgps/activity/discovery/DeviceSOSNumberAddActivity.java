/*
 * Lets the user view and set up to three SOS numbers on the device. On create it sends the "SOS"
 * query, and onCommandSuccess parses the reply into the three edit fields and only then makes
 * their container visible. Tapping the right title-bar control runs saveSosNumbers. That method
 * checks the lengths and sends the non-empty numbers as one comma-joined argument to the "SOS,A,"
 * command.
 */
package meldevio.vvgps.activity.discovery;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVCmdBaseActivity;

/*
 * 设备SOS设置类
 */
public class DeviceSOSNumberAddActivity extends VVCmdBaseActivity {

    private EditText sosNumberEditText1, sosNumberEditText2, sosNumberEditText3;
    private LinearLayout sosContainer;

    private void saveSosNumbers() {
        // The loading indicator is shown before validation, so the rejection branch has to dismiss
        // it itself.
        showLoading("正在保存SOS号码信息");

        String sos1 = sosNumberEditText1.getEditableText().toString();
        String sos2 = sosNumberEditText2.getEditableText().toString();
        String sos3 = sosNumberEditText3.getEditableText().toString();
        // A number is rejected only when it is non-empty and shorter than 7 characters, so a
        // 7-digit number passes. Empty fields are allowed and simply left out.
        if (!sos1.isEmpty() && sos1.length() < 7 || !sos2.isEmpty() && sos2.length() < 7
                || !sos3.isEmpty() && sos3.length() < 7) {
            showToast("所有号码的长度必须超过7位");
            dismissLoading();
        } else {
            // Builds the argument by appending each non-empty number followed by a comma, except
            // the third, which gets none. With only fields 1 and 3 filled this gives "a,b". With
            // field 1 alone it gives "a,", and the trailing comma is then cut to leave "a". With
            // all three empty the argument stays "" and is still sent.
            String cmdArg = "";
            if (!sos1.isEmpty()) {
                cmdArg = String.valueOf(cmdArg) + sos1;
                cmdArg = String.valueOf(cmdArg) + ",";
            }
            if (!sos2.isEmpty()) {
                cmdArg = String.valueOf(cmdArg) + sos2;
                cmdArg = String.valueOf(cmdArg) + ",";
            }
            if (!sos3.isEmpty()) {
                cmdArg = String.valueOf(cmdArg) + sos3;
            }

            if (cmdArg.endsWith(",")) {
                cmdArg = cmdArg.substring(0, cmdArg.length() - 1);
            }

            sendCommandWithLoading("SOS,A,", cmdArg);
        }
    }

    @Override
    protected void initData() {
        setContentView(R.layout.sosnumber_add_view);
    }

    @Override
    protected void initSubviews() {
        titleView.setText("设置SOS号码");

        sosNumberEditText1 = (EditText) findViewById(R.id.sos_number_edittext1);
        sosNumberEditText2 = (EditText) findViewById(R.id.sos_number_edittext2);
        sosNumberEditText3 = (EditText) findViewById(R.id.sos_number_edittext3);

        sosContainer = (LinearLayout) findViewById(R.id.device_sos_container);
    }

    @Override
    protected void bindEvents() {
    }

    ///////////////////////////////////////////////////////////////////////
    //填充SOS号码显示
    @Override
    protected void onCommandSuccess() {
        // Only the query reply is parsed; replies to any other command leave the fields and
        // container unchanged.
        if (commandInfo.command.equals("SOS")) {
            String rawData = commandInfo.response;
            // The reply has up to three space-separated fields; a missing field or one without
            // a ':' is shown as empty. Limit 3 keeps any further spaces
            // inside the third field.
            String[] splitData = rawData.split(" ", 3);
            String sosNum1 = sosField(splitData, 0);
            String sosNum2 = sosField(splitData, 1);
            String sosNum3 = sosField(splitData, 2);

            sosNumberEditText1.setText(sosNum1);
            sosNumberEditText2.setText(sosNum2);
            sosNumberEditText3.setText(sosNum3);

            sosContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the text after the first ':' of the given field, or "" if the field is missing or
     * has no ':'. Limit 2 keeps later colons in the number, so "x:12:3" yields "12:3".
     */
    private static String sosField(String[] fields, int index) {
        if (index >= fields.length) {
            return "";
        }
        String[] parts = fields[index].split(":", 2);
        return parts.length > 1 ? parts[1] : "";
    }

    public void querySosNumbers() {
        showLoading("正在查询SOS号码信息");

        sendCommandWithLoading("SOS", "");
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

    ////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        querySosNumbers();
    }
}
