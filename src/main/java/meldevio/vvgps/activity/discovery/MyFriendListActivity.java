/*
 * Shows the contact list and lets the user change each contact's visibility through requests. The
 * list is reloaded on every onResume. Each row shows a head image, a name and, for type 3 rows
 * other than the user's own, a visibility icon drawn from status, where 1 shows as chosen. Single
 * changes go through modifyVisibility on selectedIndex, and batch changes go through
 * modifyAllVisibility. In this class, status only changes through toggleSelected and
 * updateSelection, which refreshAfterModify and refreshAfterBatch call; after that,
 * updateSelectAll redraws the rows and the select-all icon.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.sort.PlaceNameComparator;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.RecordInfo;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util2.StringUtils;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.QunHeadNetworkImage;

//通讯录界面，用户可以设置每个好友的可见性
public class MyFriendListActivity extends VVBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	//顶部返回按钮区域的Layout，一点击立马finish
	private RelativeLayout leftLayout;
	
	//TopBar的标题
	private TextView titleView;
	
	//顶部全部选择按钮
	private ImageView selectAllImage;
	
	private ListView listView; //好友列表
	
	/**
	 * Holds RecordInfo rows. The adapter shares this same list object, so sorting or editing it
	 * only needs notifyDataSetChanged to show.
	 */
	ArrayList friends = new ArrayList(); //好友列表
	
	private FriendAdapter friendAdapter = null; //好友适配器
	/**
	 * Index into friends read by modifyVisibility and toggleSelected; it is not set in this class,
	 * so it has to point at the row being changed before those run.
	 */
	int selectedIndex = 0; //当前选中的项的索引
	
	private void initAdapter()
	{
		friendAdapter = new FriendAdapter(this, friends);
		listView.setAdapter(friendAdapter);
	}
	
	private void updateSelectAll()
	{
		// The select-all icon shows as chosen when at least one row other than the user's own has
		// status 1, whatever its type. For example, the user's own row plus A at 0 and B at 1
		// gives the chosen icon.
		boolean hasSelected = false;
		RecordInfo item = null;
		for(int i = 0; i<friends.size();i++)
		{
			item = (RecordInfo) friends.get(i);
			if(UserInfo.getInstance().getUserId() != item.id)
			{
				if(1 == item.status)
				{
				hasSelected = true;
				break;	
				}
			}
		}
		
		if(hasSelected)
		{
			selectAllImage.setBackgroundResource(R.drawable.icon_choose);
		}
		else
		{
			selectAllImage.setBackgroundResource(R.drawable.icon_unchoose);
		}
		
		// Also redraws every row so the row icons follow the current status values.
		friendAdapter.notifyDataSetChanged();
	}
	
	private void loadFriends()
	{
    	String url = ApiUrls.contactListUrl();
    	  	
    	CookieJsonRequest request = new CookieJsonRequest(0, 
				url, null, new MyFriendListResponseListener(this),new MyFriendListErrorListener(this));
    	sendRequestWithDefaults(request);    	
	}
	
	final void sortFriends()
	{
		// Sorts the shared list in place, then updateSelectAll redraws the rows in their new
		// order.
		Collections.sort(friends, new PlaceNameComparator());	
		updateSelectAll();
	}
	
	final void onLoadFailed()
	{
		showToast(ErrorMessages.describeCode(resultInfo.errorCode)+",获取好友列表失败");
	}
	
	final void modifyVisibility()
	{
		RecordInfo selectedItem = (RecordInfo) friends.get(selectedIndex);
		
		//自己不能修改自己的可见性
    	if(selectedItem.id != UserInfo.getInstance().getUserId())
    	{
    		String status = "";
    		// The request asks for the opposite of the current status: 1 sends "0", and any other
    		// value sends "1". The local status is not changed here; refreshAfterModify flips it
    		// later.
    		if(1 == selectedItem.status)
    		{
    			status = "0";
    		}
    		else
    		{
    			status = "1";
    		}
    		
    		String userId = String.valueOf(selectedItem.id);
    		String url = ApiUrls.friendVisibilityUrl(userId,status);
    		
    		CookieJsonRequest request = new CookieJsonRequest(0, 
    				url, null, new MyFriendListCheckResponseListener(this),new MyFriendListCheckErrorListener(this));
        	showLoading("修改中");
        	sendRequestWithDefaults(request);	
    	}
			
	}
	
	final void refreshAfterModify()
	{
		toggleSelected();	
		updateSelectAll();
		dismissLoading();
	}
	
	/**
	 * Only closes the loading dialog; no status changes, so the rows keep their previous icons.
	 */
	final void refreshView()
	{
		dismissLoading();
	}
	
	private void modifyAllVisibility()
	{
    	// Picks the direction of the batch. If any other type 3 contact has status 0, everyone is
    	// made visible ("1"); otherwise everyone is made hidden ("0").
    	boolean hasNotSelected = false;
		RecordInfo item = null;
		for(int i = 0; i<friends.size();i++)
		{
			item = (RecordInfo) friends.get(i);
			if(UserInfo.getInstance().getUserId() != item.id)
			{
				if(3 == item.type && 0 == item.status)
				{
				hasNotSelected = true;
				break;	
				}
			}
		}
		
		String status = "";
		if(hasNotSelected)
		{
			// 全部可见
			status = "1";
		}
		else
		{
			// 全部不可见
			status = "0";
		}		
		
		String idStr = "";
		// Ids are collected regardless of type. When making contacts visible, only rows with
		// status 0 are listed; otherwise every row except the user's own is listed. Example: the
		// user's own row, A (id 12, type 3, status 1) and B (id 15, type 3, status 0) give status
		// "1" and idStr "15,"; with B at 1 as well, they give "0" and "12,15,". With no other
		// rows, idStr stays empty and the request is still sent.
		for(int i = 0; i<friends.size();i++)
		{
			item = (RecordInfo) friends.get(i);
			if(UserInfo.getInstance().getUserId() == item.id)
			{
				//跳过自己
			}
			else
			{
				if(hasNotSelected)
				{
					if(0 == item.status)
					idStr += String.valueOf(item.id) + ",";
				}

				else
				{
					idStr += String.valueOf(item.id) + ",";
				}
					
			}

		}
		
		String userIds = StringUtils.substringBeforeLast(idStr, ",");
		
		String url = ApiUrls.friendsVisibilityUrl(userIds,status);
		
		CookieJsonRequest request = new CookieJsonRequest(0, url,
				null,new MyFriendListQueryResponseListener(this),new MyFriendListQueryErrorListener(this));
		
		showLoading("修改中");
	
		sendRequestWithDefaults(request);
	
	}

	final void refreshAfterBatch()
	{
		dismissLoading();	
		// updateSelection repeats modifyAllVisibility's choice on the local rows so they match the
		// batch that was sent.
		updateSelection();
		updateSelectAll();
	}
	
	final void onBatchFailed()
	{
		dismissLoading();
		showToast("");
	}
	
	@Override
	protected void initData() {
		setContentView(R.layout.activity_myfriendlist);
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("通讯录");
		
		selectAllImage = (ImageView) findViewById(R.id.img_vvfriendlist_chooseall);
		listView = (ListView) findViewById(R.id.lv_vvfriendlist_list);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		selectAllImage.setOnClickListener(this);
		listView.setOnItemClickListener(this);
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

	public void toggleSelected()
	{
		// Any status other than 1 counts as not chosen and becomes 1.
		if(1 == ((RecordInfo)friends.get(selectedIndex)).status) //当前选中的项，如果处于选中状态
		{
			((RecordInfo)friends.get(selectedIndex)).status = 0; //设置当前所选的项为不选中
		}
		else
		{
			((RecordInfo)friends.get(selectedIndex)).status = 1; //设置当前所选的项为选中
		}
	}

	public void updateSelection()
	{
		// Repeats the test from modifyAllVisibility on the current rows, then applies the same
		// direction locally. Rows at status 0 become 1, or, when no type 3 row was at 0, every
		// other row becomes 0 whatever its type.
		boolean hasNotSelected = false;
		RecordInfo item = null;
		for(int i = 0; i<friends.size();i++)
		{
			item = (RecordInfo) friends.get(i);
			if(UserInfo.getInstance().getUserId() != item.id)
			{
				if(3 == item.type && 0 == item.status)
				{
				hasNotSelected = true;
				break;	
				}
			}
		}

		for(int i = 0; i<friends.size();i++)
		{
			item = (RecordInfo) friends.get(i);
			if(UserInfo.getInstance().getUserId() == item.id)
			{
				//跳过自己
			}
			else
			{
				if(hasNotSelected)
				{
					if(0 == item.status)
					item.status = 1;
				}

				else
				{
					item.status = 0;
				}
					
			}
		}		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.img_vvfriendlist_chooseall:
			modifyAllVisibility();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initAdapter();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// Type 3 rows open the contact detail screen. Any other type opens the group edit screen
		// with the row's id and name.
		RecordInfo item = (RecordInfo)(friends.get(position));
		
		Intent intent = new Intent();
		if(3 == item.type)
		{
			intent.setClass(this, VVFriendDetailActivity.class);
			
			intent.putExtra("customid", item.id);
			intent.putExtra("cantalk", true);
		}
		else
		{
			intent.setClass(this, VVGroupConversationEditActivity.class);
			
			intent.putExtra("groupid", item.id);
			intent.putExtra("groupname", item.name);
		}
		
		startActivity(intent);
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate fetches the list again each time the screen comes
		// back to the foreground, for example after returning from a detail screen.
		loadFriends();
	}
	
	public class FriendAdapter extends BaseAdapter{

		private Context context;
		private ArrayList items = null;
		final MyFriendListActivity activity = MyFriendListActivity.this;
		
		/**
		 * Keeps the caller's list object, so changes made to friends appear after
		 * notifyDataSetChanged.
		 */
		public FriendAdapter(Context context, ArrayList items) {
			super();
			this.context = context;
			this.items = items;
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
			// Row ids are just positions, so they change when the list is sorted or reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// Rows are recycled. The holder is built, and the head image initialised, only when a
			// new row is inflated; reused rows get their holder back from the view's tag.
			if(convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_myfriendlist, parent, false);
				holder = new ViewHolder();
				
				holder.headImage = (QunHeadNetworkImage) convertView.findViewById(R.id.img_friendhead);
				holder.headImage.init(MyFriendListActivity.this, 45);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_friendname);
				holder.visibleView = (ImageView) convertView.findViewById(R.id.img_friendvisible);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A new listener is attached on every bind, because a recycled row may now show a
			// different position.
			holder.visibleView.setOnClickListener(new MyFriendListItemClickListener(this,position));
		
			String url = ((RecordInfo)items.get(position)).value;
			holder.headImage.setUrl(url);
			holder.headImage.load(3, 13);
			
			if(UserInfo.getInstance().getUserId() == ((RecordInfo)items.get(position)).id)
			{
				holder.nameView.setText(((RecordInfo)items.get(position)).name+"(自己)");
			}
			else
			{
				holder.nameView.setText(((RecordInfo)items.get(position)).name);
			}
			
			// Only type 3 rows other than the user's own get the icon. The else branch hides it
			// explicitly because a recycled row may have shown it before.
			if(3 == ((RecordInfo)items.get(position)).type
					&& (UserInfo.getInstance().getUserId() != ((RecordInfo)items.get(position)).id))
			{
				holder.visibleView.setVisibility(View.VISIBLE);
				if(1 == ((RecordInfo)items.get(position)).status)
				{
					holder.visibleView.setBackgroundResource(R.drawable.icon_choose);
				}
				else
				{
					holder.visibleView.setBackgroundResource(R.drawable.icon_unchoose);
				}				
			}
			else
			{
				holder.visibleView.setVisibility(View.GONE);
			}
				
			return convertView;
		}
		
		class ViewHolder
		{
			QunHeadNetworkImage headImage; //头像图片控件
			TextView nameView; //名字文本框控件
			ImageView visibleView; //可见性切换图
		}
		
	}
	
}
