/*
 * Lists the user's recorded routes with pull-to-refresh and paging, and lets the user play one
 * back, delete it, rename it, share it to WeChat, or import or record a new one from a drop-down
 * menu. Requests follow one pattern: a URL from ApiUrls, a CookieJsonRequest with a reply listener
 * and an error listener, sent by sendRequestWithDefaults. The inner TraceListAdapter reads
 * traceList directly and gives each row rename and share buttons. Three indices pick the row each
 * action works on: selectedIndex for delete, renamePosition for rename and sharePosition for
 * share. The share dialog is built once in onCreate and reused.
 */
package meldevio.vvgps.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.discovery.RecordMyTraceActivity;
import meldevio.vvgps.activity.tianya.TracePlayBackActivity;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.RouteRecord;
import meldevio.vvgps.model.ToggleState;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.util.TimeFormatter;
import meldevio.vvgps.util2.WeChatShare;
import meldevio.vvgps.widget.CustomSwipeRefreshLayout;
import meldevio.vvgps.widget.ListScrollListener;

//我的足迹列表
public class MyTraceListActivity extends VVBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CustomSwipeRefreshLayout.OnLoadListener
{
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private RelativeLayout renameLayout;
    private TextView titleView;
    private EditText renameEdit;
    private Button importButton;        //导入按钮
    private Button renameButton;
    private RelativeLayout funListLayout;
    private RelativeLayout deviceTraceLayout;
    private RelativeLayout recordTraceLayout;
    private RelativeLayout shareWeixinLayout;
    private RelativeLayout sharePengyouquanLayout;

    private TextView headTextView;
    private TextView footTextView;

    /**
     * Raw list of RouteRecord entries; TraceListAdapter keeps this same object, so it must be
     * edited in place rather than replaced.
     */
    ArrayList traceList = new ArrayList();    //足迹列表
    private ListView listView = null;
    private TraceListAdapter adapter = null;//足迹列表适配器
    private int selectedIndex = 0;

    /**
     * Row index read by both showRenameView and submitRename; they must see the same value so the
     * new name goes to the route whose title was shown.
     */
    int renamePosition = 0;
    /**
     * Row index read by shareTrace when a target is tapped in shareDialog.
     */
    int sharePosition = 0;
    Dialog shareDialog;
    ToggleState pageState = new ToggleState();
    private CustomSwipeRefreshLayout swipeLayout;

    //刷新成功
    final void onRefreshDone()
    {
        adapter.notifyDataSetChanged();
        headTextView.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
    }

    /**
     * Keeps the header visible with the failure text.
     */
    final void onRefreshFail()
    {
        headTextView.setText("刷新失败");
        swipeLayout.setRefreshing(false);
    }

    final void onLoadDone()//加载数据成功
    {
        // When enabled (the page had rows) is false, the footer stays visible with the end text instead of being
        // hidden.
        if (pageState.enabled == true)
        {
            adapter.notifyDataSetChanged();
            footTextView.setVisibility(View.GONE);
            // Scrolls toward the end of the now longer list so the newly appended rows come into
            // view.
            listView.smoothScrollToPosition(traceList.size());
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
     * Removes the deleted row locally using selectedIndex, so no reload request is needed.
     */
    final void onDeleteSuccess()//删除数据成功
    {
        dismissLoading();
        traceList.remove(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only closes the loading dialog; the row stays and no message is shown.
     */
    final void onDeleteFail()
    {
        dismissLoading();
    }

    /**
     * Hides the rename overlay and reloads from the start instead of editing the entry, so the
     * title shown is the one the server returns.
     */
    final void onRenameSuccess()
    {
        dismissLoading();
        renameLayout.setVisibility(View.GONE);
        String lastId = null;
        requestTraceList(lastId);
    }

    final void onRenameFail()
    {
        dismissLoading();
        renameLayout.setVisibility(View.GONE);
        showToast("修改轨迹名失败!");
    }

    /**
     * Hides the footer and shows the header status before the request, so only one status line is
     * visible at a time.
     */
    @Override
    public void onRefresh()
    {
        swipeLayout.setRefreshing(true);
        footTextView.setVisibility(View.GONE);
        headTextView.setText("正在刷新...");
        headTextView.setVisibility(View.VISIBLE);
        String lastId = null;
        requestTraceList(lastId);
    }

    //请求轨迹列表
    public void requestTraceList(String lastId)
    {
        int size = traceList.size();
        String countStr = "20";
        if (size > 0)//如果列表中已有数据，则获取之间的数量
        {
            countStr = String.valueOf(size);
        }
        String url = ApiUrls.getTraceListUrl(lastId, countStr);

        CookieJsonRequest request = new CookieJsonRequest(Request.Method.GET, url, null, new TraceListLoadListener(this), new TraceListErrorListener(this));
        sendRequestWithDefaults(request);
    }

    //分享到微信或朋友圈
    public void shareTrace(boolean isWxFriendCircle)
    {
        RouteRecord traceInfo = (RouteRecord) traceList.get(sharePosition);
        WeChatShare.shareTrackToWeChat(this, traceInfo, isWxFriendCircle);
    }

    @Override
    protected void initData()
    {
        setContentView(R.layout.activity_mytracelist);
    }

    @Override
    protected void findViews()
    {
        this.leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
        this.rightLayout = (RelativeLayout) findViewById(R.id.relRight);
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.titleView.setText("我的轨迹");

        this.importButton = (Button) findViewById(R.id.btnRight);//导入轨迹按钮
        this.importButton.setText("导入");

        this.listView = (ListView) findViewById(R.id.tracelistview);//轨迹列表
        adapter = new TraceListAdapter(this, traceList);
        listView.setAdapter(adapter);

        this.renameLayout = (RelativeLayout) findViewById(R.id.rel_newtracerename);
        this.renameEdit = (EditText) findViewById(R.id.et_newtracename);
        this.renameButton = (Button) findViewById(R.id.btn_rename);

        this.funListLayout = (RelativeLayout) findViewById(R.id.rel_mytrace_funlist);
        this.deviceTraceLayout = (RelativeLayout) findViewById(R.id.rel_mytrace_devicetrace);
        this.recordTraceLayout = (RelativeLayout) findViewById(R.id.rel_mytrace_recordtrace);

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
        rightLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        renameButton.setOnClickListener(this);
        deviceTraceLayout.setOnClickListener(this);
        recordTraceLayout.setOnClickListener(this);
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

    //显示分享dialog
    public void showShareDialog()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sharetracetoweixin, null);
        shareDialog = new Dialog(this, R.style.customdialog_Dialog);
        shareDialog.setContentView(view);

        shareWeixinLayout = (RelativeLayout) shareDialog.findViewById(R.id.rel_sharetrace_toweixinfriend);
        shareWeixinLayout.setOnClickListener(this);
        sharePengyouquanLayout = (RelativeLayout) shareDialog.findViewById(R.id.rel_sharetrace_topengyouquan);
        sharePengyouquanLayout.setOnClickListener(this);

        android.view.WindowManager.LayoutParams p = shareDialog.getWindow().getAttributes(); //获取对话框当前的参值
        p.width = (int) (display.getWidth() * 0.7);    //宽度为屏幕宽度70%
        shareDialog.getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Row count serves as lastId: with 40 routes loaded it asks for the next 20 after 40, and the
     * reply goes to the TraceRefresh listener pair.
     */
    public void loadMore()
    {
        String lastId = String.valueOf(traceList.size());
        String countStr = "20";
        String url = ApiUrls.getTraceListUrl(lastId, countStr);
        CookieJsonRequest request = new CookieJsonRequest(Request.Method.GET, url, null, new TraceRefreshListener(this),
                new TraceRefreshErrorListener(this));
        sendRequestWithDefaults(request);
    }

    @Override
    public void onLoadMore()
    {
        swipeLayout.setLoading(true);
        footTextView.setText("正在加载...");
        footTextView.setVisibility(View.VISIBLE);
        loadMore();
    }

    //删除轨迹
    public void deleteTrace()
    {
        RouteRecord deviceInfo = (RouteRecord) traceList.get(selectedIndex);
        showLoading("正在删除轨迹");
        String deviceId = String.valueOf(deviceInfo.traceId);
        String url = ApiUrls.getDeleteTraceUrl(deviceId);
        CookieJsonRequest request = new CookieJsonRequest(Request.Method.GET, url, null, new TraceCheckListener(this), new TraceCheckErrorListener(this));
        sendRequestWithDefaults(request);
    }

    //更改轨迹标题
    public void submitRename()
    {
        showLoading("正在提交");
        RouteRecord traceInfo = (RouteRecord) traceList.get(renamePosition);
        String traceName = renameEdit.getText().toString();
        String url = ApiUrls.getRenameTraceUrl(String.valueOf(traceInfo.traceId), traceName);
        CookieJsonRequest request = new CookieJsonRequest(Request.Method.GET, url, null, new TraceDeleteListener(this), new TraceDeleteErrorListener(this));
        sendRequestWithDefaults(request);
    }

    /**
     * Fills the editor with the current title and puts the cursor after its last character. It
     * then focuses the editor and asks the input method to show the keyboard before revealing the
     * overlay; focus comes first because showSoftInput acts on the given view as the input target.
     */
    public void showRenameView()
    {
        RouteRecord traceInfo = (RouteRecord) traceList.get(renamePosition);
        renameEdit.setText(traceInfo.title);
        renameEdit.setSelection(traceInfo.title.length());
        renameEdit.setFocusable(true);
        renameEdit.setFocusableInTouchMode(true);
        renameEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) renameEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(renameEdit, 0);
        renameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.relLeft:
                finishActivity();
                break;
            case R.id.relRight://导入按钮点击
                // The import button toggles the drop-down menu; picking either menu entry hides
                // the menu again before opening the next page.
                if (funListLayout.getVisibility() == View.VISIBLE)
                {
                    funListLayout.setVisibility(View.GONE);
                }
                else
                {
                    funListLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_rename://提交重命名
                submitRename();
                break;
            case R.id.rel_mytrace_devicetrace://导入终端轨迹
                funListLayout.setVisibility(View.GONE);
                Intent intenttrace = new Intent(MyTraceListActivity.this, ImportDeviceTraceActivity.class);
                startActivity(intenttrace);
                break;
            case R.id.rel_mytrace_recordtrace://录制轨迹
                funListLayout.setVisibility(View.GONE);
                Intent recordintent = new Intent(MyTraceListActivity.this, RecordMyTraceActivity.class);
                startActivity(recordintent);
                break;
            case R.id.rel_sharetrace_toweixinfriend://微信好友
                // Dismisses the dialog before sharing so it is not left over the page when the
                // user returns.
                shareDialog.dismiss();
                shareTrace(false);
                break;
            case R.id.rel_sharetrace_topengyouquan://朋友圈
                shareDialog.dismiss();
                shareTrace(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both steps run once per page creation; the dialog built here is reused for every share.
        WeChatShare.ensureRegistered(this);
        showShareDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id)
    {
        RouteRecord traceInfo = (RouteRecord) traceList.get(position);
        Intent intent = new Intent();
        intent = new Intent(MyTraceListActivity.this, TracePlayBackActivity.class);
        // Playback gets only the route's shareUrl under "traceurl", not the record itself.
        intent.putExtra("traceurl", traceInfo.shareUrl);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id)
    {
        // Remembered for deleteTrace; confirming goes through TraceDialogConfirmListener, and
        // returning true keeps the row's normal click from firing.
        selectedIndex = position;
        DialogInterface.OnClickListener onCancel = null;
        DialogInterface.OnClickListener onConfirm = new TraceDialogConfirmListener(this);
        String title = "确认删除?";
        showDialogWithOptions(title, null, "确认", onConfirm, "取消", onCancel, null);
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads on every return, including coming back from the import and record pages, so new
        // routes appear.
        String lastId = null;
        requestTraceList(lastId);
    }

    @Override
    protected void onPause()
    {
        // Hides the drop-down menu so it is closed when the user comes back to the page.
        super.onPause();
        funListLayout.setVisibility(View.GONE);
    }

    /**
     * Binds each RouteRecord to a row with a thumbnail, title, start time, type icon and rename
     * and share buttons. It keeps the list object passed in, which is the activity's traceList, so
     * the activity's notifyDataSetChanged calls redraw from the same data.
     */
    public class TraceListAdapter extends BaseAdapter
    {
        private Context context;
        final MyTraceListActivity activity = MyTraceListActivity.this;    //行内按钮的监听器通过它回到页面
        private ArrayList traceList = null;    //足迹列表
        private LayoutInflater inflater;//布局器

        public TraceListAdapter(Context context, ArrayList aTraceList)
        {
            this.context = context;
            traceList = aTraceList;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount()
        {
            return traceList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return traceList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row position doubles as the id, so ids shift when rows are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder on
            // the tag, while a reused row gets its holder back from the tag.
            ViewHolder holder = null;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listitem_mytrace, parent, false);
                holder.imageView = (NetworkImageView) convertView.findViewById(R.id.img_traceimage);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_tracetitle);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_tracetime);
                holder.typeImage = (ImageView) convertView.findViewById(R.id.img_tracetype);
                holder.renameButton = (Button) convertView.findViewById(R.id.btn_renametrace);
                holder.shareButton = (Button) convertView.findViewById(R.id.btn_sharetrace);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // Listeners are set on every bind, not only at inflation, because a recycled row now
            // shows a different position and its buttons must act on that position.
            holder.renameButton.setOnClickListener(new TraceItemClickListener(this, position));
            holder.shareButton.setOnClickListener(new TraceItemDialogListener(this, position));

            RouteRecord traceInfo = (RouteRecord) traceList.get(position);

            holder.titleView.setText(traceInfo.title);

            TimeFormatter timeFormatter = new TimeFormatter();
            timeFormatter.setTime(traceInfo.beginTime);
            holder.timeView.setText(timeFormatter.getDisplayTime());

            if (traceInfo.thumbUrl != null && !traceInfo.thumbUrl.equals(""))
            {
                holder.imageView.setDefaultImageResId(R.drawable.picture_loading);
                holder.imageView.setErrorImageResId(R.drawable.picture_loadfail);
                ImageLoader imageLoader = RequestManager.getInstance(context.getApplicationContext()).getImageLoader();
                holder.imageView.setImageUrl(traceInfo.thumbUrl, imageLoader);
            }
            else
            {
                // Clearing the default image and URL removes any thumbnail left from the route
                // this recycled row showed before.
                holder.imageView.setDefaultImageResId(0);
                holder.imageView.setImageUrl(null, RequestManager.getInstance(context.getApplicationContext()).getImageLoader());
            }

            // Only types 1 and 3 set an icon; any other value leaves the background as it was.
            if (traceInfo.type == 1)//设备轨迹
            {
                holder.typeImage.setBackgroundResource(R.drawable.tracetype_car);
            }
            else if (traceInfo.type == 3)//手机轨迹
            {
                holder.typeImage.setBackgroundResource(R.drawable.tracetype_phone);
            }

            return convertView;
        }

        /**
         * Caches a row's child views so findViewById runs only once per inflated row.
         */
        class ViewHolder
        {
            NetworkImageView imageView;
            TextView titleView;
            TextView timeView;
            ImageView typeImage;
            Button renameButton;
            Button shareButton;
        }
    }
}
