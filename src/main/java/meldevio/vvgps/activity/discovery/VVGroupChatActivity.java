/*
 * Opens a group conversation screen and loads the group's details. parseIntent takes the target id
 * and the name either from a URI's "targetId" query parameter, with the name looked up in
 * DataManager, or from the "groupid" and "groupname" extras. onCreate then writes both into a
 * conversation URI and sets it as the intent's data. After the views are bound, a GET for the
 * group info is queued by hand, and applyGroupInfo caches the group and its members. A static
 * instance lets other screens finish this one.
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
import com.android.volley.Request.Method;

import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.app.AppExitHelper;
import meldevio.vvgps.model.NetworkReply;
import meldevio.vvgps.model.TimedMessage;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.util.ChatDataStore;
import meldevio.vvgps.util.ResponseParser;
import meldevio.vvgps.util2.DataManager;
import meldevio.vvgps.util2.UserInfo;

public class VVGroupChatActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy; VVGroupConversationEditActivity.quitGroup finishes
	 * the open screen through it.
	 */
	public static VVGroupChatActivity instance = null;
	protected ChatDataStore api = new ChatDataStore();
	protected ResponseParser conversationCache = new ResponseParser();
	protected NetworkReply groupModel = new NetworkReply();
	private RelativeLayout leftLayout = null;
	private TextView titleView = null;
	private String targetId = "";
	private String groupName = "";
	/**
	 * applyGroupInfo reads its content as the group name and stores the target id in its
	 * receivedTime before caching it.
	 */
	TimedMessage groupInfo = new TimedMessage();
	ArrayList memberList = new ArrayList();

	public void initViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		leftLayout.setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);
		((TextView) findViewById(R.id.btnRight)).setText("设置");
	}

	public void parseIntent() {
		Intent intent = getIntent();
		if (getIntent().getData() != null) {
			targetId = getIntent().getData()
					.getQueryParameter("targetId");
			TimedMessage group = DataManager
					.getInstance().getGroup(targetId);
			// A group missing from the cache leaves groupName empty.
			if (group != null) {
				groupName = group.content;
			}
		} else {
			if (intent.hasExtra("groupid")) {
				targetId = intent.getStringExtra("groupid");
			}
			if (intent.hasExtra("groupname")) {
				groupName = intent.getStringExtra("groupname");
			}
		}
	}

	public void initData() {
		requestGroupInfo();
	}

	public void applyTitle() {
		Intent intent = getIntent();
		// The extras are removed after use, so a later call takes the else branch and uses
		// groupName; when only "groupid" is present, no title is set here.
		if (intent.hasExtra("groupid") || intent.hasExtra("groupname")) {
			if (intent.hasExtra("groupid")) {
				intent.removeExtra("groupid");
			}
			if (intent.hasExtra("groupname")) {
				intent.removeExtra("groupname");
				titleView.setText(groupName);
			}
			if (intent.hasExtra("groupdetail")) {
				intent.removeExtra("groupdetail");
			}
		} else {
			titleView.setText(groupName);
		}
	}

	public void requestGroupInfo() {
		String url = api.groupInfoUrl(targetId);
		CookieJsonRequest jsonRequest = new CookieJsonRequest(Method.GET, url,
				null, new GroupChatLoadListener(this),
				new GroupChatErrorListener(this));
		// The timeout is 3000 ms with one retry; Volley grows the timeout by the multiplier, so
		// the retry waits 3000 + 3000 × 1.0 = 6000 ms.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));
		jsonRequest.setTag(this.getClass().getName());
		// This class is not a VVBaseActivity, so the tag, the cookie and the queueing are all done
		// here.
		jsonRequest.setCookie(UserInfo.getInstance()
				.getCookie());
		RequestManager.getInstance(getApplicationContext())
				.addToRequestQueue(jsonRequest);
	}

	public void applyGroupInfo() {
		groupName = groupInfo.content;
		titleView.setText(groupName);
		// The reply carries no group id, so the group is cached under the id it was asked for.
		groupInfo.receivedTime = Long.valueOf(targetId);
		DataManager.getInstance().saveFriends(
				memberList);
		DataManager.getInstance().saveGroup(groupInfo);
	}

	public void initEvents() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finish();
			break;
		case R.id.btnRight:
			Intent intent = new Intent();
			intent.setClass(VVGroupChatActivity.this,
					VVGroupConversationEditActivity.class);
			// targetId must be a decimal number here; otherwise Long.valueOf throws
			// NumberFormatException, as it does in applyGroupInfo.
			intent.putExtra("groupid", Long.valueOf(targetId));
			intent.putExtra("groupname", groupName);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppExitHelper.register(this);
		super.onCreate(savedInstanceState);
		instance = this;
		parseIntent();
		// Needs parseIntent to have run; the builder encodes targetId and groupName as query
		// parameters, and the result replaces the intent's data.
		Uri uri = Uri
				.parse("rong://io.rong.imkit.demo")
				.buildUpon().appendPath("conversation")
				.appendPath("group")
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", groupName).build();
		getIntent().setData(uri);
		setContentView(R.layout.activity_vvgroupchat);
		// initViews must come before applyTitle and the request, since both write to titleView.
		initViews();
		applyTitle();
		initData();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
		AppExitHelper.unregister(this);
	}
}
