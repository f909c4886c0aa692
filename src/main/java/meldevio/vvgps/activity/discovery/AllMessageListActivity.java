/*
 * Shows the user's message list: chat conversations read from the RongIM client, plus friend and
 * follow request rows, with a separate badge row for the device-message conversation. onResume
 * calls loadConversations each time the screen comes back. fillConversationList rebuilds the
 * shared conversations list, and updateDeviceMsgBadge then starts the friend request fetch.
 * onFetchRequestsSuccess redraws and calls syncFriendAndGroupStatus. The same conversations list
 * backs AllMessageAdapter, so any change to it must be followed by refreshList. The accept and
 * reject actions work on the row at selectedIndex, which a long press sets.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.ConversationItem;
import meldevio.vvgps.model.ConversationRecord;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.UserProfile;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.sort.RecordTimeComparator;
import meldevio.vvgps.thirdparty.rongcloud.RongIMHelper;
import meldevio.vvgps.util.TimeFormatter;
import meldevio.vvgps.util2.StringUtils;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.QunHeadNetworkImage;

/**
 * Rows are ConversationRecord objects whose type chooses how they are drawn and tapped: 1 is a
 * follow request for a device, 2 is a friend request and 3 is a chat conversation. Of these,
 * fillConversationList builds only type 3 rows.
 */
public class AllMessageListActivity extends VVBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	private RelativeLayout leftLayout;
	private TextView titleView;

	private RelativeLayout deviceMsgLayout;
	private ImageView deviceMsgBadge;
	private ListView messageList;
	private TextView bottomLine;
	
	/**
	 * Stays null until initAdapter runs, and refreshList dereferences it, so refreshList must not
	 * run before onCreate.
	 */
	private AllMessageAdapter adapter = null;
	/**
	 * Raw list handed by reference to AllMessageAdapter; every reader casts its elements to
	 * ConversationRecord, so only ConversationRecord objects may be added.
	 */
	ArrayList conversations = new ArrayList();         //所有会话
	/**
	 * Read by rejectFriend, acceptFriend, acceptFollow, rejectFollow and openFriendDetail; it must
	 * still index the intended row when they run, because a reload rebuilds the list in a new
	 * order.
	 */
	int selectedIndex = 0;                                      //选中行
	
	/**
	 * Unread count of the conversation whose target id is "8"; updateDeviceMsgBadge shows the
	 * badge when it is positive.
	 */
	private int deviceUnreadCount=0;                     //设备未读消息总数
	
	/////////////拒绝好友请求/////////////
	final void rejectFriend()
	{
		ConversationRecord record=(ConversationRecord) conversations.get(selectedIndex);	
		String url= ApiUrls.rejectFriendUrl(record.requestId);
		// The result comes back asynchronously through the two listeners, each of which is given
		// this activity.
		CookieJsonRequest jsonRequest=new CookieJsonRequest(0, url, null, new AllMessageBindResponseListener(AllMessageListActivity.this), new AllMessageBindErrorListener(AllMessageListActivity.this));
		sendRequestWithDefaults(jsonRequest);
	}
	final void onRejectFriendSuccess(){
		// Reloads the whole list instead of removing the handled row locally.
		loadConversations();
	}
	final void onRejectFriendFailed(){
		// resultInfo.errorCode is read here, so the failing path must set it before this runs.
		showToast(ErrorMessages.describeCode(resultInfo.errorCode)+",拒绝好友请求失败");
	}
	/////////////结束/////////////
	
	/////////////获取会话列表/////////////
	final void loadConversations()
	{
		AllMessageLoadTask task=new AllMessageLoadTask(this);
		task.execute();
	}
	
	final void fillConversationList()
	{
		// When no client is available it records the error code and returns before clearing, so
		// the rows from the last load stay in place.
		if (RongIMHelper.getRongIM(app, UserInfo.getInstance().getRcToken())==null) {
			resultInfo.errorCode=30013;
			return;
		}
		
		// Clearing also drops any request rows (types 1 and 2) that were in the list, not just
		// chats.
		conversations.clear();
		ArrayList list = (ArrayList) RongIMHelper.getRongIM(app, UserInfo.getInstance().getRcToken()).getConversationList();
		for (int conv = 0; conv < list.size(); conv++) {
			ConversationItem conversationItem=new ConversationItem((RongIMClient.Conversation) list.get(conv));
			RongIMClient.Conversation con=conversationItem.conversation;
			// Target "8" is the device-message conversation; it becomes the badge row, not a list
			// row, and onClick opens it with the same customid.
			if ("8".equals(con.getTargetId())) {
				deviceUnreadCount=conversationItem.conversation.getUnreadMessageCount();   //设备消息
			}else{
				ConversationRecord record = new ConversationRecord();
				record.type = 3;
				// Every other target id must be numeric, since Long.valueOf throws
				// NumberFormatException and aborts the fill otherwise.
				record.targetId = Long.valueOf(con.getTargetId());
				record.title = con.getConversationTitle();
				// Chat rows get an empty portrait, so getView hands the avatar an empty url.
				record.portrait = "";
				record.unreadCount = conversationItem.conversation.getUnreadMessageCount();
				record.conversationType=con.getConversationType();
				RongIMClient.MessageContent content = con.getLatestMessage();
				// Maps the latest message to preview text; a content type not listed here leaves
				// lastMessage unassigned by this method.
				if (content == null) {
					record.lastMessage = "";
				} else if (content instanceof TextMessage) {
					TextMessage t = (TextMessage) content;
					record.lastMessage = t.getContent();
				} else if (content instanceof InformationNotificationMessage) {
					record.lastMessage = "[系统消息]";
				} else if (content instanceof ImageMessage) {
					record.lastMessage = "[图片]";
				} else if (content instanceof VoiceMessage) {
					record.lastMessage = "[语音]";
				}else if (content instanceof LocationMessage) {
					record.lastMessage = "[位置]";
				}
				// sentTime is what getView formats into the row's time label.
				record.sentTime = con.getSentTime();  
				
				conversations.add(record);
			}
		}
	}
	
	final void updateDeviceMsgBadge(){
		// The badge only follows the count; the friend request fetch below runs whether or not
		// there are device messages.
		if (deviceUnreadCount>0) {
			deviceMsgBadge.setVisibility(View.VISIBLE);
		}else{
			deviceMsgBadge.setVisibility(View.GONE);
		}
		//获取新的请求列表
		fetchFriendRequests();
	}

	/////////////获取新的请求列表/////////////
	private void fetchFriendRequests()
	{
		// Same asynchronous pattern as the request actions: the listeners get this activity and
		// report back later.
		String url = ApiUrls.friendRequestsUrl();
		CookieJsonRequest jsonRequest=new CookieJsonRequest(0, url, null, new AllMessageListResponseListener(AllMessageListActivity.this), new AllMessageListErrorListener(AllMessageListActivity.this));
		sendRequestWithDefaults(jsonRequest);
	}
	final void onFetchRequestsSuccess(){
		// the parser has added the requests to the list the adapter holds
		refreshList();
		// The status sync runs only after a successful request fetch; onFetchRequestsFailed just
		// redraws what is already loaded.
		syncFriendAndGroupStatus();
	}
	final void onFetchRequestsFailed(){
		showToast(ErrorMessages.describeCode(resultInfo.errorCode)+",查询新的请求失败!");
		refreshList();
	}

	//拼接好友id和群id后查询会话信息
		private void syncFriendAndGroupStatus(){
			// For example, type 3 rows PRIVATE 12, GROUP 7 and PRIVATE 15 build friendIds "12,15,"
			// and qunIds "7," before substringBeforeLast is applied.
			String friendIds = "";
			String qunIds = "";
				for (int i = 0; i < conversations.size(); i++) {
					ConversationRecord conversationRecord=(ConversationRecord) conversations.get(i);
						if (3==conversationRecord.type) {
							// Only type 3 rows take part, and only the GROUP and PRIVATE
							// conversation types; request rows and any other conversation type are
							// skipped.
							if (conversationRecord.conversationType==RongIMClient.ConversationType.GROUP) {
								qunIds += String.valueOf(conversationRecord.targetId);
								qunIds += ",";
							}else if (conversationRecord.conversationType==RongIMClient.ConversationType.PRIVATE) {
								friendIds += String.valueOf(conversationRecord.targetId);
								friendIds += ",";
							}
						}
					
				}

			// A non-empty id list gets the "&friendids=" or "&qunids=" prefix; an empty one stays
			// "" and is passed to syncStatusUrl as-is.
			if (friendIds.length()>0) {
				friendIds="&friendids="+StringUtils.substringBeforeLast(friendIds, ",");
			}
			if (qunIds.length()>0) {
				qunIds="&qunids="+StringUtils.substringBeforeLast(qunIds, ",");
			}
			String url = ApiUrls.syncStatusUrl(friendIds,qunIds);
			CookieJsonRequest jsonRequest=new CookieJsonRequest(0, url, null, new AllMessageDeleteResponseListener(AllMessageListActivity.this), new AllMessageDeleteErrorListener(AllMessageListActivity.this));
			sendRequestWithDefaults(jsonRequest);
		}

	/////////////结束/////////////
	
	/////////////会话排序/////////////
	final void sortConversations(){
		// Sorts in place; the adapter holds the same list, so refreshList is enough to show the
		// new order.
		Collections.sort(conversations,new RecordTimeComparator());
		
		refreshList();
	}
	/////////////结束/////////////
	
	final void onConversationQueryFailed(){
		showToast(ErrorMessages.describeCode(resultInfo.errorCode)+",查询会话信息失败!");
		refreshList();
	}
	
	/////////////接受关注/////////////
	final void acceptFollow(){
		// Uses the requestId of the selected row, so the long press must have picked a request
		// row.
		ConversationRecord record=(ConversationRecord) conversations.get(selectedIndex);		
		String url= ApiUrls.acceptFollowUrl(record.requestId);
		CookieJsonRequest jsonRequest=new CookieJsonRequest(0, url, null, new AllMessageReadResponseListener(AllMessageListActivity.this), new AllMessageReadErrorListener(AllMessageListActivity.this));
		sendRequestWithDefaults(jsonRequest);	
	}
	final void onAcceptFollowSuccess(){
		loadConversations();
	}
	final void onAcceptFollowFailed(){
		showToast(ErrorMessages.describeCode(resultInfo.errorCode)+",接受关注失败");
	}
	/////////////结束/////////////
	
	/////////////拒绝关注/////////////
	final void rejectFollow(){
		ConversationRecord record=(ConversationRecord) conversations.get(selectedIndex);	
		String url=ApiUrls.rejectFollowUrl(record.requestId);
		CookieJsonRequest jsonRequest=new CookieJsonRequest(0, url, null, new AllMessageClearResponseListener(AllMessageListActivity.this), new AllMessageClearErrorListener(AllMessageListActivity.this));
		sendRequestWithDefaults(jsonRequest);
	}
	final void onRejectFollowSuccess(){
		loadConversations();
	}
	final void onRejectFollowFailed(){
		showToast(ErrorMessages.describeCode(resultInfo.errorCode)+",拒绝关注失败");
	}
	/////////////结束/////////////
	
	/////////////接受好友请求/////////////
	final void acceptFriend()
	{
		ConversationRecord record=(ConversationRecord) conversations.get(selectedIndex);		
		String url= ApiUrls.acceptFriendUrl(record.requestId);
		CookieJsonRequest jsonRequest=new CookieJsonRequest(0, url, null, new AllMessageCheckResponseListener(AllMessageListActivity.this), new AllMessageCheckErrorListener(AllMessageListActivity.this));
		sendRequestWithDefaults(jsonRequest);			
	}
	/**
	 * customid goes out here as a long (targetId), while onClick and onItemClick send customid as
	 * a String, so the receiver must read it as a long.
	 */
	final void openFriendDetail(){
		Intent intent=new Intent(this,VVFriendDetailActivity.class);   
		intent.putExtra("customid", ((ConversationRecord) conversations.get(selectedIndex)).targetId);
		startActivity(intent);
	}
	
	final void onAcceptFriendFailed(){
		showToast(ErrorMessages.describeCode(resultInfo.errorCode)+",接受好友请求失败");
	}
	/////////////结束/////////////
	
	@Override
	protected void initData() {
		
		// Only sets the layout; the views are looked up later in findViews.
		setContentView(R.layout.activity_allmessagelist);
	}

	@Override
	protected void findViews() {

		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("消息");
		
		deviceMsgLayout=(RelativeLayout) findViewById(R.id.rel_allmessagelist_devicemsg);
		deviceMsgBadge=(ImageView) findViewById(R.id.img_allmessagelist_hasdevicemsg);
		messageList = (ListView) findViewById(R.id.lv_allmessagelist_msglist);
		bottomLine=(TextView) findViewById(R.id.tv_bottomline);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		deviceMsgLayout.setOnClickListener(this);
		messageList.setOnItemClickListener(this);
		// The long-press handler returns true, so a long press never also triggers onItemClick.
		messageList.setOnItemLongClickListener(this);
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

	public void initAdapter()
	{
		// Clearing first ensures the new adapter starts with an empty list.
		conversations.clear();
		// The adapter gets the same list reference, not a copy, which is why refreshList only
		// needs notifyDataSetChanged.
		adapter = new AllMessageAdapter(this,conversations);
		messageList.setAdapter(adapter);
	}
	
	public void refreshList()
	{
		//底线控制
		if (conversations.size()>0) {
			// The bottom line shows only when there is at least one row.
			bottomLine.setVisibility(View.VISIBLE);
		}else {
			bottomLine.setVisibility(View.GONE);
		}
		//更新列表
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.rel_allmessagelist_devicemsg:
			Intent intent = new Intent();
			intent.setClass(AllMessageListActivity.this,VVSingleChatActivity.class);
			// "8" is the target id that fillConversationList keeps out of the list, so this row is
			// the only way into that conversation.
			intent.putExtra("customid","8");
			intent.putExtra("customname","设备消息");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initAdapter dereferences messageList, so it has to run after the views are found.
		initAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ConversationRecord record=(ConversationRecord) conversations.get(position);
		// Only type-3 rows open a chat on tap. A friend request (type 2) opens its detail; a
		// follow request (type 1) is handled through its accept button only.
		if (3==((ConversationRecord) conversations.get(position)).type) {
			// Group chats get the id as a String extra "groupid"; private chats use "customid";
			// any other conversation type does nothing on tap.
			if (record.conversationType==RongIMClient.ConversationType.GROUP) {
				Intent intent = new Intent();
				intent.setClass(AllMessageListActivity.this,VVGroupChatActivity.class);
				intent.putExtra("groupid",String.valueOf(record.targetId));
				intent.putExtra("groupname",record.title);
				intent.putExtra("groupdetail", true);
				startActivity(intent);
			}else if (record.conversationType==RongIMClient.ConversationType.PRIVATE) {
				Intent intent = new Intent();
				intent.setClass(AllMessageListActivity.this,VVSingleChatActivity.class);
				intent.putExtra("customid",String.valueOf(record.targetId));
				intent.putExtra("customname",record.title);
				intent.putExtra("single_detail", true);
				startActivity(intent);
			}
		}else if (1==((ConversationRecord) conversations.get(position)).type) {
		}else if (2==((ConversationRecord) conversations.get(position)).type) {
			// A friend request opens its detail, where it can be accepted or rejected too.
			UserProfile friendRequest = new UserProfile();
			// The request row's fields are copied into a UserProfile; putExtra accepts it only
			// because it is Serializable or Parcelable.
			friendRequest.requestId = record.requestId;
			friendRequest.name = record.title;
			friendRequest.verifyInfo = record.verifyInfo;
			friendRequest.portrait = record.portrait;
			Intent intent = new Intent();
			intent.setClass(AllMessageListActivity.this,VVFriendRequestDetailActivity.class);
			intent.putExtra("friendrequest", friendRequest);
			startActivity(intent);
		}
	}

	/**
	 * Draws rows straight from the activity's conversations list; getCount and getItem read the
	 * live list, so they see changes without a copy.
	 */
	public class AllMessageAdapter extends BaseAdapter
	{
		ArrayList items=null;
		private Context context;
		final AllMessageListActivity activity = AllMessageListActivity.this;
		public AllMessageAdapter(Context context,ArrayList items)
		{
			this.context=context;
			this.items=items;
		}
		@Override
		public int getCount() {			
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, so ids change whenever the list is rebuilt or
			// sorted.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the child views only for a new row; the avatar's size setup also
			// runs only at inflation, not on reuse.
			if (convertView==null) {
				holder = new ViewHolder();
				convertView=LayoutInflater.from(this.context).inflate(R.layout.listitem_allmessagelist, parent,false);
				holder.avatar = (QunHeadNetworkImage) convertView.findViewById(R.id.img_listitem_allmsglist_head);
				//设置头像边长
				holder.avatar.init(AllMessageListActivity.this, 45);
				holder.unreadBadge = (ImageView) convertView.findViewById(R.id.img_listitem_allmsglist_unreadcount);
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_listitem_allmsglist_conversationmsg);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_listitem_allmsglist_title);
				holder.messageView = (TextView) convertView.findViewById(R.id.tv_listitem_allmsglist_msg);
				holder.timeLayout = (RelativeLayout) convertView.findViewById(R.id.rel_listitem_allmsglist_messagetime);
				holder.lastTimeView = (TextView) convertView.findViewById(R.id.tv_listitem_allmsglist_lastmsgtime);
				holder.notifyOpLayout = (RelativeLayout) convertView.findViewById(R.id.rel_listitem_allmsglist_notifyoper);
				holder.acceptButton = (Button) convertView.findViewById(R.id.btn_listitem_allmsglist_accept);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// A new listener is attached on every bind because a recycled row may now sit at a
			// different position.
			holder.acceptButton.setOnClickListener(new AllMessageItemClickListener(this, position));
			String headUrl=((ConversationRecord) items.get(position)).portrait;
			holder.avatar.setUrl(headUrl);
			holder.avatar.setSize(3, 13);
			// Each visibility is set both ways, because a recycled row keeps whatever state it had
			// for its previous item.
			if (((ConversationRecord) items.get(position)).unreadCount>0) {
				holder.unreadBadge.setVisibility(View.VISIBLE);
			}else{
				holder.unreadBadge.setVisibility(View.GONE);
			}
			
			// Type 1 and type 2 rows show the accept controls and hide the time; a type outside 1
			// to 3 keeps the text and layout left from the row's previous use.
			if (1==((ConversationRecord) items.get(position)).type) {
				holder.notifyOpLayout.setVisibility(View.VISIBLE);
				holder.timeLayout.setVisibility(View.GONE);
				holder.titleView.setText(((ConversationRecord) items.get(position)).title);
				holder.messageView.setText("请求关注设备 "+((ConversationRecord) items.get(position)).deviceName);
			}else if (2==((ConversationRecord) items.get(position)).type) {
				holder.notifyOpLayout.setVisibility(View.VISIBLE);
				holder.timeLayout.setVisibility(View.GONE);
				holder.titleView.setText(((ConversationRecord) items.get(position)).title);
				holder.messageView.setText("申请加您为好友");
			}else if (3==((ConversationRecord) items.get(position)).type) {
				holder.timeLayout.setVisibility(View.VISIBLE);
				holder.notifyOpLayout.setVisibility(View.GONE);
				holder.titleView.setText(((ConversationRecord) items.get(position)).title);
				holder.messageView.setText(((ConversationRecord) items.get(position)).lastMessage);
				//显示日期时间
				TimeFormatter timeFormatter=new TimeFormatter();
				timeFormatter.setTimeMillis(((ConversationRecord) items.get(position)).sentTime);
				holder.lastTimeView.setText(timeFormatter.format());
			}
			return convertView;
		}
		
		/**
		 * Caches the row's child views in the row's tag so findViewById runs once per inflated
		 * row.
		 */
		class ViewHolder {
			QunHeadNetworkImage avatar;
			ImageView unreadBadge;
			LinearLayout contentLayout;
			TextView titleView;
			TextView messageView;                //最后一条消息
			RelativeLayout timeLayout;
			TextView lastTimeView;           //最近消息时间
			RelativeLayout notifyOpLayout;
			Button acceptButton;
		}
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final ConversationRecord record=(ConversationRecord) conversations.get(position);
		// selectedIndex is updated before the dialog opens; the confirm listener is also given the
		// record itself.
		selectedIndex = position;
		showDialogWithOptions("确认删除该会话?",
				null,
				"确认",
				new ConversationOptionClickListener(this, record),
				"取消",
				new DialogCancelClickListener(this),
				null);
		// Returning true consumes the long press, so the tap handler does not also open a chat.
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads on every resume, so returning from a chat or a detail screen shows fresh unread
		// counts and requests.
		loadConversations();
	}
	
}
