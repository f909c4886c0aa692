/*
 * Lets the user change their nickname. Save posts message 3201 to a CheckNicknameHandler on its
 * own HandlerThread, which sends the HTTP request and parses the reply into networkReply. The
 * worker then posts 3202 for success or 3203 for failure to NicknameResultHandler on the main
 * thread, which shows a toast and, on success, stores the name in UserInfo and closes the page.
 * networkReply is written on the worker thread and read on the main thread for the error text. The
 * active flag stops new messages once closePage has run.
 */
package meldevio.vvgps.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.base.VVCommonBaseActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.NetworkReply;
import meldevio.vvgps.util.ChatDataStore;
import meldevio.vvgps.util.HttpRequester;
import meldevio.vvgps.util.ResponseParser;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.ToastUtil;

//编辑昵称
public class NickNameSettingActivity extends VVCommonBaseActivity implements View.OnClickListener
{
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private TextView titleView;
    private ChatDataStore chatDataStore = new ChatDataStore();    // 信息获取者
    private ResponseParser responseParser = new ResponseParser();    // 回复解析器
    private HttpRequester httpRequester = null;    // http请求者

    private NetworkReply networkReply = new NetworkReply();

    private HandlerThread workThread = null;
    private CheckNicknameHandler workHandler = null;
    private NicknameResultHandler uiHandler = null;
    private EditText nickEdit = null;
    /**
     * Cleared once by closePage; after that, sendToUi and sendToWork drop their messages.
     */
    private boolean active = true;    // activity是否存活

    private void sendToUi(int eventId)//发送消息到主线程
    {
        if (active)
        {
            uiHandler.sendEmptyMessage(eventId);
        }
    }

    private void sendToWork(int eventId)//发送消息到工作线程
    {
        if (active)
        {
            workHandler.sendEmptyMessage(eventId);
        }
    }

    public MainApp getMainApp()
    {
        return (MainApp) getApplication();
    }

    /**
     * The thread is started before getLooper, which waits for the started thread's looper. The UI
     * handler is made with no looper argument, so it binds to the calling thread; onCreate calls
     * this on the main thread.
     */
    public void initWorkThread()
    {
        workThread = new HandlerThread("sub_thread");
        workThread.start();
        uiHandler = new NicknameResultHandler();
        workHandler = new CheckNicknameHandler(workThread.getLooper());
    }

    public void initViews()
    {
        this.leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
        this.rightLayout = (RelativeLayout) findViewById(R.id.relRight);
        ((TextView) findViewById(R.id.btnRight)).setText("保存");
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.titleView.setText("修改昵称");

        nickEdit = (EditText) findViewById(R.id.et_nickname_name);
        nickEdit.setText(UserInfo.getInstance().getNickname());
        nickEdit.setSelection(UserInfo.getInstance().getNickname().length());

        this.leftLayout.setOnClickListener(this);
        this.rightLayout.setOnClickListener(this);
    }

    public void initHelper()
    {
        httpRequester = new HttpRequester();
    }

    /**
     * Synchronized and guarded by active, so a second call only cancels the request and calls
     * finish again, without quitting the looper twice.
     */
    public synchronized void closePage()
    {
        httpRequester.cancel();
        finish();
        if (active == true)
        {
            active = false;
            if (workThread != null)
            {
                // Quitting the looper ends the worker thread, and messages still queued for it are
                // dropped.
                workThread.getLooper().quit();
                workThread = null;
            }
            finishWhenIdle();
        }
    }

    /**
     * Finishes only when the page is inactive and none of the three message codes is still queued;
     * while active is true, the calls from the handlers after a failure leave the page open.
     */
    public void finishWhenIdle()
    {
        if (active == false && workHandler.hasMessages(3201) == false
                && uiHandler.hasMessages(3202) == false
                && uiHandler.hasMessages(3203) == false)
        {
            finishActivity();
        }
    }

    public void finishActivity()
    {
        finish();
    }

    /**
     * HttpRequester.request returns the response text directly, so this must run on the worker
     * thread. A null response stores 30001 in networkReply.errorCode and returns false; otherwise
     * the parser decides the result and fills networkReply.
     */
    public boolean submitNickname()//提交昵称
    {
        boolean ret = false;
        String nickStr = nickEdit.getText().toString();
        String url = chatDataStore.buildNicknameUrl(nickStr);
        String response = httpRequester.request(url, getMainApp(), this);
        if (response == null)
        {
            networkReply.errorCode = 30001;
        }
        else
        {
            ret = responseParser.ParseEditNickNameResp(response, networkReply);
        }
        return ret;
    }

    public void saveLocalNickname()//保存本地昵称
    {
        UserInfo.getInstance().setNickname(nickEdit.getText().toString());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.relLeft:
                closePage();
                break;
            case R.id.relRight:
                // An empty field is rejected with a toast, and no message is sent.
                String nickName = nickEdit.getText().toString();
                if (nickName == null || nickName.length() == 0)
                {
                    ToastUtil.show(NickNameSettingActivity.this, "新的昵称不能为空!");
                }
                else
                {
                    sendToWork(3201);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nicknamesetting);
        this.initViews();
        this.initHelper();
        this.initWorkThread();
    }

    class CheckNicknameHandler extends Handler
    {
        public CheckNicknameHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)//检查昵称
        {
            switch (msg.what)
            {
                case 3201:
                    // Runs on the worker thread, so toasts and view changes are left to the UI
                    // handler via sendToUi.
                    if (submitNickname() == true)
                    {
                        sendToUi(3202);
                    }
                    else
                    {
                        sendToUi(3203);
                    }
                    // Drops any further 3201 messages queued by repeated taps during the request,
                    // so they do not submit again.
                    workHandler.removeMessages(3201);
                    finishWhenIdle();
                    break;
                default:
                    break;
            }
        }
    }

    class NicknameResultHandler extends Handler//显示昵称检查结果
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 3202:
                    // saveLocalNickname reads nickEdit again, so the stored name is the field's
                    // text at this moment.
                    ToastUtil.show(NickNameSettingActivity.this, "修改昵称成功!");
                    saveLocalNickname();
                    closePage();
                    uiHandler.removeMessages(3202);
                    finishWhenIdle();
                    break;
                case 3203:
                    // Shows the text for the error code that submitNickname or the parser left in
                    // networkReply; the page stays open for another try.
                    ToastUtil.show(NickNameSettingActivity.this,
                            ErrorMessages.describeCode(networkReply.errorCode));
                    uiHandler.removeMessages(3203);
                    finishWhenIdle();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt)
    {
        // Back goes through closePage so the worker thread is stopped. Other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, evt);
    }
}
