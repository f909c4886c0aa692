/*
 * Lists the user's unread subject messages. onCreate builds the adapter over msgList and then
 * sends a GET request for the messages while a loading dialog is shown. The reply goes to
 * UnReadMsgResponseListener and failures to UnReadMsgErrorListener; onMessagesLoaded and
 * onMessagesFailed are the package-visible hooks that end the load. Success refreshes the list,
 * sets the stored unread count to zero and closes the dialog. Tapping a row opens
 * TianyaSubjectDetailActivity for that message's item.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;

import java.util.ArrayList;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.UnreadMsgAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.DetailRecord;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util.RequestState;

/**
 * 查看未读天涯消息
 *
 */
public class UnReadTianYaMsgActivity extends VVBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout leftBack;// 返回按钮
    private TextView titleText;// 标题

    private ListView msgListView;// 未读消息列表
    private UnreadMsgAdapter msgAdapter = null;
    /**
     * Raw, package-visible list handed to the adapter at creation. onItemClick casts its entries
     * to DetailRecord, so it must hold only those.
     */
    ArrayList msgList = new ArrayList();

    private void initAdapter() {
        msgAdapter = new UnreadMsgAdapter(this, msgList);
        msgListView.setAdapter(msgAdapter);
    }

    private void refreshAdapter() {
        // Only notifies the existing adapter, so initAdapter must have run first or this throws a
        // NullPointerException.
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * 从网络获取未读天涯消息
     */
    private void loadUnreadMessages(){
        // The dialog is closed in both onMessagesLoaded and onMessagesFailed, so one of them has
        // to follow every call.
        showLoading("正在获取未读消息");
        String url = ApiUrls.getUnreadMessagesUrl();
        CookieJsonRequest jsonRequest = new CookieJsonRequest(Request.Method.GET, url,
                null, new UnReadMsgResponseListener(this),
                new UnReadMsgErrorListener(this));

        sendRequestWithDefaults(jsonRequest);
    }

    final void onMessagesLoaded(){
        // The list is redrawn before the count is reset. Only a successful load resets it; a
        // failed load leaves the count unchanged.
        refreshAdapter();
        // 清除未读消息数
        RequestState.setUnReadTianYaMessageCount(0);
        dismissLoading();
    }

    final void onMessagesFailed(){
        dismissLoading();
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_unreadtianyamsg);
    }

    @Override
    protected void findViews() {
        leftBack = (RelativeLayout) findViewById(R.id.relLeft);
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText("新消息");

        msgListView = (ListView) findViewById(R.id.lv_newtianyamsg);
    }

    @Override
    protected void setListeners() {
        leftBack.setOnClickListener(this);

        msgListView.setOnItemClickListener(this);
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

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.relLeft:
                this.finishActivity();
                break;

            default:
                break;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before the request goes out, because a successful load calls
        // refreshAdapter.
        initAdapter();
        loadUnreadMessages();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(UnReadTianYaMsgActivity.this, TianyaSubjectDetailActivity.class);
        DetailRecord sitem = (DetailRecord) msgList.get(position);
        // TianyaSubjectDetailActivity fetches the subject from itemid. itemname is sent too, but
        // that screen removes it without reading it.
        intent.putExtra("itemid", sitem.itemId);
        intent.putExtra("itemname", sitem.itemName);
        startActivity(intent);

    }
}
