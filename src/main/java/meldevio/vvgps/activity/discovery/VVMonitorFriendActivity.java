/*
 * Shows the members of one group on a map and keeps their positions current. onCreate reads the
 * group id and name from the intent, builds one member overlay, stores a record of the group
 * locally and starts a timer that calls refreshMembers every 10 seconds. While locationMode is
 * false each tick asks for the group member list; after startMonitoring sets it to true, later
 * ticks ask for position updates instead. Members are kept in memberMap: collectInvisibleMembers
 * moves those without a usable position into a name list, centerMapOnMembers fits the view to the
 * rest and refreshOverlayItems redraws their markers. onPause stops the timer and onResume
 * restarts it in group-list mode.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVMapActivity;
import meldevio.vvgps.database.ChatMessage;
import meldevio.vvgps.database.TrackDatabase;
import meldevio.vvgps.model.AlarmRecord;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.GeoPoint2;
import meldevio.vvgps.model.GeoPoint3;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.util.TimeFormatter;
import meldevio.vvgps.util2.StringUtils;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.util2.ViewBitmapUtil;

public class VVMonitorFriendActivity extends VVMapActivity implements View.OnClickListener
{
    /**
     * Points at the live activity from onCreate until onDestroy and is null otherwise, so code
     * outside the class can reach it only while it exists.
     */
    public static VVMonitorFriendActivity instance = null;
    private RelativeLayout leftLayout;
    private TextView titleView;
    private Button talkButton;
    private TextView invisibleMemberText;
    /**
     * The timer and its task are set together by startRefreshTimer and cleared together by
     * stopRefreshTimer; a null timer means no refresh is scheduled.
     */
    private Timer refreshTimer = null;
    private RefreshTask refreshTask = null;

    private MemberOverlay personOverlay = null;
    /**
     * Values are GeoPoint3 members; onTap looks them up by overlay item title, which
     * refreshOverlayItems sets to String.valueOf(member.timestamp).
     */
    HashMap memberMap = new HashMap<>();
    // 第一次onResume时不启动定时器
    private boolean firstResume = true;
    /**
     * Chooses what each timer tick requests: false asks for the group member list, true asks for
     * position updates. startMonitoring sets it and onResume clears it.
     */
    private boolean locationMode = false;
    private long groupId = 0;
    private String groupName = "";
    private String invisibleMemberNames = "";

    private TrackDatabase groupSender = new TrackDatabase();


    private MKMapViewListener mapViewListener = new MapViewEventListener(this);

    /**
     * Writes into the three passed points rather than returning. With no members they keep their
     * values, with one member all three take its position, and otherwise they get the corners of
     * the members' bounding box and its midpoint. Coordinates are scaled by 1e6 and truncated to
     * int, so values 30.0 and 32.0 give a midpoint of 31.0, stored as 31000000.
     */
    private void computeMapBounds(
            HashMap memberMap, GeoPoint geoCenter, GeoPoint geoMax, GeoPoint geoMin)
    {
        Iterator iterator = memberMap.entrySet().iterator();
        if (memberMap.size() == 0)
        {
            // 一个自己都没有,画什么地图
        }
        else if (memberMap.size() == 1)
        {
            // 只有一个自己,中心点,和最大点,都是这里
            Map.Entry entry = (Map.Entry) iterator.next();
            GeoPoint3 point = (GeoPoint3) entry.getValue();
            geoCenter.setLongitudeE6((int) (point.latitude * 1e6));
            geoCenter.setLatitudeE6((int) (point.longitude * 1e6));
            geoMax.setLongitudeE6((int) (point.latitude * 1e6));
            geoMax.setLatitudeE6((int) (point.longitude * 1e6));
            geoMin.setLongitudeE6((int) (point.latitude * 1e6));
            geoMin.setLatitudeE6((int) (point.longitude * 1e6));
        }
        else
        {
            // 计算合适的地图视区
            Map.Entry entry = (Map.Entry) iterator.next();
            GeoPoint3 point = (GeoPoint3) entry.getValue();
            double maxLatitude = point.latitude;
            double maxLongitude = point.longitude;
            double minLatitude = point.latitude;
            double minLongitude = point.longitude;
            // The first entry has already seeded all four extremes, so the loop only compares the
            // remaining entries.
            while (iterator.hasNext())
            {
                entry = (Map.Entry) iterator.next();
                point = (GeoPoint3) entry.getValue();
                double latitude = point.latitude;
                double longitude = point.longitude;
                if (latitude > maxLatitude)
                {
                    maxLatitude = latitude;
                }
                if (latitude < minLatitude)
                {
                    minLatitude = latitude;
                }
                if (longitude > maxLongitude)
                {
                    maxLongitude = longitude;
                }
                if (longitude < minLongitude)
                {
                    minLongitude = longitude;
                }
            }
            geoCenter.setLongitudeE6((int) ((maxLatitude + minLatitude) / 2 * 1e6));
            geoCenter.setLatitudeE6((int) ((maxLongitude + minLongitude) / 2 * 1e6));
            geoMax.setLongitudeE6((int) (maxLatitude * 1e6));
            geoMax.setLatitudeE6((int) (maxLongitude * 1e6));
            geoMin.setLongitudeE6((int) (minLatitude * 1e6));
            geoMin.setLatitudeE6((int) (minLongitude * 1e6));
        }

    }

    // 回到我的位置
    private void centerOnMyLocation()
    {
        GeoPoint2 geo2 = UserInfo.getInstance().getLocation();
        // With no known location the map keeps its current center.
        if (geo2 != null)
        {
            com.baidu.platform.comapi.basestruct.GeoPoint geo = 
                   new com.baidu.platform.comapi.basestruct.GeoPoint(
                    (int) (geo2.longitude * 1e6), (int) (geo2.latitude * 1e6));
            mapController.setCenter(geo);
        }
    }

    private void openGroupChat()
    {
        Intent intent = new Intent();
        intent.setClass(this, VVGroupChatActivity.class);
        // The group id is passed as a string extra, not a long.
        intent.putExtra("groupid", String.valueOf(groupId));
        intent.putExtra("groupname", groupName);
        startActivity(intent);
    }

    private void requestGroupLocations()
    {
        // Saves a record for this group, stamped with the current time, into the local track
        // database; initHelper is called with this activity before the save.
        groupSender.initHelper(this);
        ChatMessage record = new ChatMessage();
        record.myCustomId = UserInfo.getInstance().getUserId();
        record.vvId = groupId;
        record.idType = 0;
        record.vvName = groupName;
        record.lastMsgTime = Long.valueOf(new TimeFormatter().now());
        groupSender.saveTrackRecord(record);
    }


    final void startRefreshTimer()
    {
        // The null check keeps a second call from scheduling a duplicate timer. The first run
        // happens at once and later ones every 10000 ms on the Timer's own background thread, not
        // the UI thread.
        if (refreshTimer == null)
        {
            refreshTimer = new Timer();
            refreshTask = new RefreshTask();
            refreshTimer.schedule(refreshTask, 0, 10000);
        }
    }

    private void stopRefreshTimer()
    {
        if (refreshTimer != null)
        {
            // A cancelled Timer cannot be scheduled again, so both references are dropped and
            // startRefreshTimer builds a fresh pair next time.
            refreshTimer.cancel();
            refreshTimer = null;
            refreshTask = null;
        }
    }

    private void refreshMembers()
    {
        if (!locationMode)
        {
            requestGroupMembers();
        }
        else
        {
            requestFriendMembers();
        }
    }

    public void setGroupName(String name)
    {
        groupName = name;
    }
    
    @Override
    protected void initData()
    {
        setContentView(R.layout.activity_vvmonitorfriend);
    }

    @Override
    protected void findViews()
    {
        leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
        titleView = (TextView) findViewById(R.id.tvTitle);
        talkButton = (Button) findViewById(R.id.btn_vvmonitorfriend_talk);
        invisibleMemberText = (TextView) findViewById(R.id.tv_vvmonitorfriend_unvisiblemember);

    }

    @Override
    protected void setListeners()
    {
        leftLayout.setOnClickListener(this);
        talkButton.setOnClickListener(this);
    }

    @Override
    protected void initExtras()
    {
        mapView = (MapView) findViewById(R.id.multivvfriendmapview);
    }

    /**
     * 跳转到群成员的地图页面
     * intent里面带群id和群名
     */
    public void centerMapOnLocation()
    {
        // Reads the group id (default 0) and name. groupName becomes null if the extra is absent.
        Intent intent = getIntent();
        groupId = intent.getLongExtra("groupid", 0);
        groupName = intent.getStringExtra("groupname");
    }

    /**
     * 初始化成员覆盖物
     */
    public void initOverlay()
    {
        // Clears both the helper's overlays and the map view's list before adding a fresh
        // MemberOverlay, so repeated calls leave a single member overlay on the map. The
        // default_online drawable is only the overlay's default marker; each item later sets its
        // own.
        mapHelper.clearOverlay();
        mapView.getOverlays().clear();
        personOverlay = new MemberOverlay(getResources().getDrawable(R.drawable.default_online), mapView);
        mapView.getOverlays().add(personOverlay);
    }

    /**
     * 根据groupid获取群组的所有成员、以及成员的位置
     */
    public void requestGroupMembers()
    {
        String url = ApiUrls.groupMembersUrl(groupId);
        // Request method 0 with no body; replies go to MonitorFriendListListener and failures to
        // MonitorFriendErrorListener, both given this activity.
        CookieJsonRequest request = new CookieJsonRequest(0, url, null,
                new MonitorFriendListListener(this),
                new MonitorFriendErrorListener(this));
        sendRequestWithDefaults(request);
    }

    // 切换成监视成员模式
    public void startMonitoring()
    {
        dismissLoading();
        // From here on each timer tick calls requestFriendMembers instead of requestGroupMembers,
        // and the view, markers and hidden-member notice are rebuilt from the current memberMap.
        locationMode = true;
        // 再设置一次地图视野吧
        centerMapOnMembers();
        refreshOverlayItems();
        updateInvisibleText();
	    
	    // 记录到最近位置中
	    AlarmRecord alarmRecord = new AlarmRecord();
	    alarmRecord.id = groupId;
	    alarmRecord.name = groupName;
	    alarmRecord.type = 4;
	    UserInfo.getInstance().saveRecentItem(alarmRecord);
    }

    public void showGroupError()
    {
        // Error code 30001 shows no dialog and leaves the timer running; any other code stops
        // refreshing first, so no further requests go out while the dialog is shown.
        if (resultInfo.errorCode != 30001)
        {
            String message = null;
            if (resultInfo.errorCode == 30002 || resultInfo.errorCode == 30009)
            {
                // 没有可见的朋友
                message = "群组中没有可见的好友";
            }
            else if (resultInfo.errorCode == 10007)
            {
                // 你不在这个群中,无法查看位置
                message = "你不在这个群,无法查看位置";
            }
            else
            {
                // Any other code uses the shared description for that code plus a suffix saying
                // positions cannot be viewed.
                message = ErrorMessages.describeCode(resultInfo.errorCode) + ",无法查看位置";
            }
            stopRefreshTimer();
            showDialogWithOptions(message, null, "确定", 
                                  new MonitorFriendOkListener(this), null, null, 
                                  new MonitorFriendCancelListener(this));
        }
    }

    public void requestFriendMembers()
    {
        // Same request shape as requestGroupMembers, but to the friend URL and answered by the
        // update listeners.
        String url = ApiUrls.friendMembersUrl(groupId);
        CookieJsonRequest request = new CookieJsonRequest(0, url, null,
                new MonitorFriendUpdateListener(this),
                new MonitorFriendUpdateErrorListener(this));
        sendRequestWithDefaults(request);
    }

    public void refreshOverlayItemsOnly()
    {
        // Redraws the markers only, without moving or zooming the map.
        refreshOverlayItems();
    }

    /**
     * 根据服务器返回的错误信息展示对话框
     */
    public void showRequestError()
    {
        // Codes 30001 and 30002 are passed over silently; every other code stops the timer and
        // shows the described error with a single confirm button.
        if (resultInfo.errorCode != 30001 && resultInfo.errorCode != 30002)
        {
            String errorMessage = ErrorMessages.describeCode(resultInfo.errorCode);
            stopRefreshTimer();
            showDialogWithOptions(errorMessage, null, "确定",
                    new MonitorFriendDialogListener(this), null, null,
                    new MonitorFriendDismissListener(this));
        }
    }

    public void updateInvisibleText()
    {
        // An empty name list hides the notice instead of showing the suffix alone.
        if (invisibleMemberNames.length() > 0)
        {
            invisibleMemberText.setText(invisibleMemberNames + "等人位置不可见");
            invisibleMemberText.setVisibility(View.VISIBLE);
        }
        else
        {
            invisibleMemberText.setVisibility(View.GONE);
        }
    
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.relLeft:
                finishActivity();
                break;
            case R.id.btn_vvmonitorfriend_talk:
                openGroupChat();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        // mapView must already be assigned at this point; initExtras is what sets it.
        mapView.regMapViewListener(mapManager, mapViewListener);
        initOverlay();
        // Reads groupId and groupName before anything below uses them: requestGroupLocations
        // stores them and the timer's requests build their URLs from groupId.
        centerMapOnLocation();
        centerOnMyLocation();
        showLoading("正在查询");
        requestGroupLocations();
        // the timer's first run, at once, asks for the members; later runs every 10 s
        startRefreshTimer();
    }

    @Override
    protected void onDestroy()
    {
        instance = null;
        super.onDestroy();
    }

    /**
     * 页面切后台了
     */
    @Override
    protected void onPause()
    {
        // 页面退到后台去,也要停止定时器
        stopRefreshTimer();
        super.onPause();
    }

    /**
     * 页面切到前台了
     */
    @Override
    protected void onResume()
    {
        // Every resume starts back in group-members mode. The first resume skips the timer because
        // onCreate has already started it.
        locationMode = false;
        if (firstResume)
        {
            // 第一次启动活动的时候,先记下来
            firstResume = false;
        }
        else
        {
            startRefreshTimer();
        }
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, after onCreate has read groupName, so the title also reflects any
        // setGroupName call made before a later start.
        titleView.setText(groupName);
    }

    /**
     * Removes every member other than the current user whose code is -9 or -1, or whose latitude
     * or longitude is zero, and collects their addresses as a comma-separated list. Removing
     * through the iterator keeps the loop valid while the map shrinks. The current user, matched
     * by comparing timestamp with the user id, stays even without coordinates.
     */
    public void collectInvisibleMembers()
    {
        // 先清空之前的invisiblemembers
        Iterator it = memberMap.entrySet().iterator();
        invisibleMemberNames = "";
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            GeoPoint3 member = (GeoPoint3) entry.getValue();
            if (member.timestamp != UserInfo.getInstance().getUserId())
            {
                if (member.code == -9)
                {
                    invisibleMemberNames += member.address + ",";
                    it.remove();
                }
                else if (member.code == -1)
                {
                    invisibleMemberNames += member.address + ",";
                    it.remove();
                }
                else
                {
                    // 没有坐标的成员也算不可见,要从map中删除
                    if (0 == member.latitude || 0 == member.longitude)
                    {
                        invisibleMemberNames += member.address + ",";
                        it.remove();
                    }
                }
            }
        }
        
        
        // Each name was added with a trailing comma, so "A,B," is cut at its last comma to "A,B".
        invisibleMemberNames = StringUtils.substringBeforeLast(invisibleMemberNames, ",");
    }

    /**
     * 设置地图中心点和缩放级别
     */
    public void centerMapOnMembers()
    {
        // An empty map leaves the view untouched.
        if (memberMap.size() == 0)
        {
            return;
        }

        GeoPoint geoCenter = new GeoPoint(0, 0);
        GeoPoint geoMax = new GeoPoint(0, 0);
        GeoPoint geoMin = new GeoPoint(0, 0);

        computeMapBounds(memberMap, geoCenter, geoMax, geoMin);

        if(memberMap.size() == 0)
        {  
            // 都没有获取到，还是显示个地图吧
            geoCenter.setLongitudeE6(116432440);
            geoCenter.setLatitudeE6(39894567);
        }
        
        mapController.setCenter(geoCenter);
        // 设置缩放比例,这样所有点都是可视的了
        float zoom;
        if (memberMap.size() == 1)
        {
            zoom = 14;
        }
        else if (memberMap.size() == 0)
        {
            zoom = 0;
        }
        else
        {
            // With two or more members the zoom comes from their bounding box, and one step is
            // taken off when it is above 2, so 12 becomes 11 and the outermost markers are not
            // left on the edge.
            zoom = mapView.getZoomToBound(geoMax, geoMin);
            if (zoom > 2)
            {
                zoom -= 1;
            }
        }
        mapController.setZoom(zoom);
    }

    /**
     * 生成群成员列表的图标
     */
    public void refreshOverlayItems()
    {
        // There is nothing to draw onto until initOverlay has created the overlay.
        if (personOverlay == null){
            return;
        }
        // Every call rebuilds all markers from memberMap, so members removed from the map
        // disappear.
        personOverlay.removeAll();
        Iterator iter = memberMap.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry) iter.next();
            GeoPoint3 member = (GeoPoint3) entry.getValue();
            GeoPoint geo = new GeoPoint((int) (member.longitude * 1e6), (int) (member.latitude * 1e6));

            String memberId = String.valueOf(member.timestamp);
            String nickname = member.address;

            Drawable drawable = getResources().getDrawable(R.drawable.person_online);
            
            // 把drawable缩放为以dp为单位的大小
            drawable = PhoneValidator.scaleDrawable(drawable, (int) density * 30, (int) density * 30);
            
            // Both items of a member carry its id as title, so tapping either the icon or the name
            // label opens the same member.
            OverlayItem item = new OverlayItem(geo, String.valueOf(memberId), null);
            item.setMarker(drawable);
            item.setAnchor(0.5f, 1);   //下面中点为锚点
            personOverlay.addItem(item);

            // 显示文字头像覆盖物
            LayoutInflater inflater = LayoutInflater.from(this);
            // The nickname is drawn by inflating a small layout and rendering it to a bitmap,
            // which becomes the second item's marker at the same point.
            View popup = inflater.inflate(R.layout.popup_personinfo, null);
            TextView textView = (TextView) popup.findViewById(R.id.textcache);
            textView.setText(nickname);
            Bitmap nicknameBitmap = ViewBitmapUtil.createBitmap(popup);
            item = new OverlayItem(geo, String.valueOf(memberId), null);
            item.setMarker(new BitmapDrawable(nicknameBitmap));
            item.setAnchor(0, 1);   //锚点在底部
            personOverlay.addItem(item);
        }
        // The map redraws only once all items are in place.
        mapView.refresh();
    }

    class MemberOverlay extends ItemizedOverlay
    {
        public MemberOverlay(Drawable drawable, MapView mapView)
        {
            super(drawable, mapView);
        }
        @Override
        protected boolean onTap(int index)
        {
            // The tapped item's title is the key into memberMap; the member's timestamp and
            // address go to the track screen as customid and nickname.
            String key = getItem(index).getTitle();
            GeoPoint3 member = (GeoPoint3) memberMap.get(key);
            Intent intent = new Intent();
            intent.putExtra("customid", member.timestamp);
            intent.putExtra("nickname", member.address);
            intent.setClass(VVMonitorFriendActivity.this, VVTrackFriendActivity.class);
            startActivity(intent);
            return true;
        }
        @Override
        public boolean onTap(GeoPoint point, MapView mapView)
        {
            return super.onTap(point, mapView);
        }
    }

    /**
     * 定时刷新群成员位置
     */
    private class RefreshTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Runs on the Timer thread every 10 seconds while the timer is alive.
            refreshMembers();
        }
    }

}
