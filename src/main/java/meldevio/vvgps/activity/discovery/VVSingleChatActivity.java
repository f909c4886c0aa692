/*
 * Hosts a one-to-one chat with a single target. onCreate first works out the target id and title,
 * either from a data URI or from customid and customname extras, then replaces the intent's data
 * with a private-conversation URI carrying both before inflating the layout. After binding views
 * it sets the title and the message bar's visibility, and when the title is still empty it asks
 * the server for the target's details. refreshTitle shows and caches the name held in
 * messageListener.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;

import io.rong.imkit.view.MessageBar;

import meldevio.vvgps.R;
import meldevio.vvgps.app.AppExitHelper;
import meldevio.vvgps.model.CustomInfo;
import meldevio.vvgps.model.NetworkReply;
import meldevio.vvgps.model.StatusInfo;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.util.ChatDataStore;
import meldevio.vvgps.util.ResponseParser;
import meldevio.vvgps.util2.DataManager;
import meldevio.vvgps.util2.UserInfo;

/**
* 单聊界面
*/
public class VVSingleChatActivity extends FragmentActivity implements View.OnClickListener
{
	private RelativeLayout leftLayout;
	private TextView titleView = null;
	private MessageBar messageBar = null;
	// 聊天对象ID
	private String targetId = "";
	// 对话标题
	private String chatTitle = "";

	protected ChatDataStore chatDataStore = new ChatDataStore();
    protected ResponseParser chatCacheStore = new ResponseParser();
	protected NetworkReply chatProfile = new NetworkReply();
	/**
	 * Holds the target's info; refreshTitle reads friendName from it and saves it as a friend.
	 */
	CustomInfo messageListener = new CustomInfo();


	public void bindViews()
	{
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
        messageBar = (MessageBar)findViewById(R.id.conversation_message_bar_message_bar);

        leftLayout.setOnClickListener(this);
    }

    public void readTargetFromIntent()
    {
    	Intent intent = getIntent();

        // A data URI takes priority over extras. Because onCreate rewrites the data with targetId
        // in its query, reading the same intent again later takes this branch.
        if(intent.getData()!=null)
        {
			targetId = getIntent().getData().getQueryParameter("targetId");
            StatusInfo p = DataManager.getInstance().getFriend(targetId);
            // 本地有这个好友时,用本地信息作为标题
            if(p != null)
            {
            	chatTitle = p.label;
            }
        }
        else
        {
        	if(intent.hasExtra("customid"))
        	{
        		targetId = intent.getStringExtra("customid");
        	}
        	if(intent.hasExtra("customname"))
        	{
        		chatTitle = intent.getStringExtra("customname");
        	}
        }
    }
    
    public void applyIntentExtras()
    {
    	Intent intent = getIntent();
    	// 从别的界面跳转过来时,intent里带有customid或customname
        if(intent.hasExtra("customid") || intent.hasExtra("customname"))
        {
        	// Only a customname extra sets the title here; with customid alone the title view
        	// keeps its layout text.
        	if(intent.hasExtra("customname"))
        	{
                titleView.setText(chatTitle);
        	}
        	
        	// id为8的聊天对象不显示消息栏
        	if("8".equals(targetId))
        	{
        		messageBar.setVisibility(View.GONE);
        	}
        	else
        	{
        		messageBar.setVisibility(View.VISIBLE);
        	}
        }
        else
        {
            // 其他情况，直接设置标题吧
            titleView.setText(chatTitle);
        }
    }


    public void fetchNameIfMissing()
    {
        // 当聊天标题为空的时候，向服务器获取用户信息
        if(chatTitle==null || chatTitle.equals("") || chatTitle.length()==0)
        {
            fetchTargetInfo();
        }
    }
    
    /**
     * 从服务器获取单聊对象的基本信息
     */
    public void fetchTargetInfo()
    {
    	// Long.valueOf throws NumberFormatException if targetId is null, empty or not numeric;
    	// then there is nothing to fetch.
    	Long id;
    	try
    	{
    		id = Long.valueOf(targetId);
    	}
    	catch (NumberFormatException e)
    	{
    		return;
    	}
    	String url = chatDataStore.getTargetInfoUrl(id);
        CookieJsonRequest request = new CookieJsonRequest(0, url, null,
        		new SingleChatLoadListener(this),
                new SingleChatErrorListener(this));
        // Volley retry policy: 3000 ms timeout, one retry and backoff multiplier 1.0, so the retry
        // also waits 3000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));
        // Tagged with the class name so this screen's requests can be cancelled together by tag.
        request.setTag(getClass().getName());
        // The session cookie from UserInfo is sent with the request.
        request.setCookie(UserInfo.getInstance().getCookie());
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    public void refreshTitle()
    {
    	// Overwrites any title already set, and stores the info through DataManager.saveFriend,
    	// the store that readTargetFromIntent queries with getFriend.
    	chatTitle = messageListener.friendName;
    	titleView.setText(chatTitle);
        DataManager.getInstance().saveFriend(messageListener);
    }
    
    /**
     * 单聊准备完毕
     */
    public void onChatReady()
    {

    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.relLeft:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
		// Registered before super.onCreate and unregistered in onDestroy, so the helper holds this
		// activity for its whole life.
		AppExitHelper.register(this);
		super.onCreate(savedInstanceState);

		// Must run before the URI below is built, since targetId and chatTitle go into it.
		readTargetFromIntent();

		// 为会话界面设置私聊的uri
		getIntent().setData(Uri.parse("rong" + "://" + "io.rong.imkit.demo").buildUpon()
							.appendPath("conversation").appendPath("private")
							.appendQueryParameter("targetId", targetId).appendQueryParameter("title", chatTitle).build());

		setContentView(R.layout.activity_vvsinglechat);

		// Views exist only after setContentView; applyIntentExtras then writes to them.
		bindViews();
		// 根据intent设置标题和消息栏
		applyIntentExtras();

		fetchNameIfMissing(); // 标题为空时从服务器获取基本信息
	}

    /**
     * 	聊天页面结束
     */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AppExitHelper.unregister(this);
	}

}
