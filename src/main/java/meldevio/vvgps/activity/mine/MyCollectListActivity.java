/*
 * Shows the user's saved items in a pull-to-refresh list that can also page in more rows at the
 * bottom, open an item, or remove it from the saved list. Every network call builds a
 * CookieJsonRequest for a URL from ApiUrls and hands it to sendRequestWithDefaults with one
 * listener for the reply and one for errors. The list is reloaded from the start in onResume and
 * on pull-down, while reaching the bottom calls onLoadMore to append. A long press stores the row
 * in selectedIndex, which cancelCollect and onUnCollectSuccess both read.
 */
package meldevio.vvgps.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;

import java.util.ArrayList;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.tianya.TianYaSubjectListActivity;
import meldevio.vvgps.adapter.MyCollectAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.DeviceInfo;
import meldevio.vvgps.model.ToggleState;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.widget.CustomSwipeRefreshLayout;
import meldevio.vvgps.widget.ListScrollListener;

//我的收藏列表
public class MyCollectListActivity extends VVBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CustomSwipeRefreshLayout.OnLoadListener
{
    private RelativeLayout leftLayout;
    private TextView titleView;
    /**
     * Raw list of DeviceInfo entries; this same object is passed to MyCollectAdapter's
     * constructor.
     */
    ArrayList collectList = new ArrayList();                        //收藏列表

    private ListView listView = null;
    private MyCollectAdapter adapter = null;    //收藏列表适配器

    ToggleState pageState = new ToggleState();

    /**
     * Row picked by the last long press; cancelCollect builds its request from it and
     * onUnCollectSuccess removes that row.
     */
    private int selectedIndex = 0;
    private CustomSwipeRefreshLayout swipeLayout;
    private TextView headTextView;
    private TextView footTextView;

    /**
     * Redraws the rows, hides the header status text and stops the pull-down spinner.
     */
    final void onRefreshDone()
    {
        adapter.notifyDataSetChanged();
        headTextView.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
    }

    /**
     * Leaves the header visible with the failure text, so the user sees why the refresh stopped.
     */
    final void onRefreshFail()
    {
        headTextView.setText("刷新失败");
        swipeLayout.setRefreshing(false);
    }

    final void onLoadDone()
    {
        // When enabled (the page had rows) is false, the footer stays visible with the end text instead of being
        // hidden.
        if (pageState.enabled == true)
        {
            adapter.notifyDataSetChanged();
            footTextView.setVisibility(View.GONE);
            listView.smoothScrollToPosition(collectList.size());
            swipeLayout.setLoading(false);
        }
        else
        {
            showToast("已全部加载");
            footTextView.setText("已全部加载");
            swipeLayout.setLoading(false);
        }
    }

    final void onLoadFail()
    {
        swipeLayout.setLoading(false);
        footTextView.setText("加载失败");
    }

    /**
     * Removes the row locally rather than reloading, so the list updates without another request.
     */
    final void onUnCollectSuccess()
    {
        dismissLoading();
        showToast("取消收藏成功");
        collectList.remove(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    final void onUnCollectFail()
    {
        dismissLoading();
        showToast("取消收藏失败");
    }

    @Override
    public void onRefresh()
    {
        swipeLayout.setRefreshing(true);
        footTextView.setVisibility(View.GONE);
        headTextView.setText("正在刷新...");
        headTextView.setVisibility(View.VISIBLE);

        String lastId = null;
        requestCollectList(lastId);
    }

    /**
     * A null lastId asks for the list from the start. The count is the number of rows already
     * shown, or 20 when the list is empty, so a refresh keeps the same depth: with 35 rows loaded
     * the count is "35"; with none it is "20".
     */
    public void requestCollectList(String lastId)
    {
        int size = collectList.size();
        String countStr = "20";
        if (size > 0)//如果列表中已有数据，则获取之间的数量
        {
            countStr = String.valueOf(size);
        }
        String url = ApiUrls.getCollectListUrl(lastId, countStr);

        CookieJsonRequest request = new CookieJsonRequest(Request.Method.GET, url, null, new CollectListLoadListener(this), new CollectListErrorListener(this));
        sendRequestWithDefaults(request);
    }

    @Override
    protected void initData()
    {
        setContentView(R.layout.activity_mycollectlist);
    }

    @Override
    protected void findViews()
    {
        this.leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.titleView.setText("我的收藏");

        this.listView = (ListView) findViewById(R.id.tracelistview);
        adapter = new MyCollectAdapter(this, collectList);
        listView.setAdapter(adapter);

        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        headTextView = (TextView) findViewById(R.id.tvTop);
        footTextView = (TextView) findViewById(R.id.tvBottom);
        swipeLayout.setListView(listView);
        swipeLayout.setHead(headTextView);
        swipeLayout.setBottom(footTextView);
    }

    @Override
    protected void setListeners()
    {
        leftLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(new ListScrollListener(swipeLayout));

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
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

    /**
     * Uses the current row count as lastId, so with 40 rows loaded the request asks for 20 more
     * after 40. Its reply goes to the refresh listener pair, not the pair used by
     * requestCollectList.
     */
    public void loadMore()
    {
        String lastId = String.valueOf(collectList.size());
        String countStr = "20";

        String url = ApiUrls.getCollectListUrl(lastId, countStr);
        CookieJsonRequest request = new CookieJsonRequest(Request.Method.GET, url, null, new CollectRefreshListener(this),
                new CollectRefreshErrorListener(this));
        sendRequestWithDefaults(request);

    }

    /**
     * Sends the row's favouriteId, not its id, and shows a loading dialog that onUnCollectSuccess
     * and onUnCollectFail both dismiss.
     */
    public void cancelCollect()
    {
        DeviceInfo deviceInfo = (DeviceInfo) collectList.get(selectedIndex);
        showLoading("正在取消收藏");
        String deviceId = String.valueOf(deviceInfo.favouriteId);
        String url = ApiUrls.getCancelCollectUrl(deviceId);
        CookieJsonRequest request = new CookieJsonRequest(Request.Method.GET, url, null, new CollectCheckListener(this), new CollectCheckErrorListener(this));
        sendRequestWithDefaults(request);
    }

    /**
     * Shows the footer status before the request so the user sees progress while loadMore's
     * request is pending.
     */
    @Override
    public void onLoadMore()
    {
        swipeLayout.setLoading(true);
        footTextView.setText("正在加载...");
        footTextView.setVisibility(View.VISIBLE);
        loadMore();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.relLeft:
                finishActivity();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Passes the entry's id, not its favouriteId, as the subject to open.
        DeviceInfo deviceInfo = (DeviceInfo) collectList.get(position);
        Intent intent = new Intent(MyCollectListActivity.this, TianYaSubjectListActivity.class);
        intent.putExtra("subjectid", deviceInfo.id);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Remembered before the dialog opens; confirming goes through
        // CollectDialogConfirmListener, while the cancel button gets no listener.
        selectedIndex = position;

        DialogInterface.OnClickListener onCancel = null;
        DialogInterface.OnClickListener onConfirm = new CollectDialogConfirmListener(this);
        String title = "确认取消收藏?";

        showDialogWithOptions(title, null, "确认", onConfirm, "取消", onCancel, null);

        // Returning true marks the long press as handled, so the row's normal click does not fire
        // as well.
        return true;
    }

    @Override
    protected void onResume()
    {
        // Runs on every return to the page as well as right after creation, so the list reflects
        // changes made elsewhere.
        super.onResume();
        String lastId = null;
        requestCollectList(lastId);
    }
}
