/*
 * Searches objects by keyword, lists the matches, and lets the user follow one or open a friend's
 * details. searchDevice and sendFollowRequest send CookieJsonRequest objects whose listener
 * classes are given this activity. showResults, showSearchError, showFollowResult and
 * showFollowFailure are the package-visible methods that display the outcomes. results is shared
 * by reference with SearchResultAdapter, so filling it and calling showResults redraws the rows.
 * selectedIndex chooses the entry that sendFollowRequest and showFollowResult use.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.DeviceRecord;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util.IconValidator;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.QunHeadNetworkImage;

public class SearchObjectActivity extends VVBaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	private RelativeLayout backButton;
	private Button goButton;
	RelativeLayout clearButton;
	/**
	 * The adapter holds this same list instance, so it must be changed in place; assigning a new
	 * list would leave the adapter showing the old one.
	 */
	ArrayList results = new ArrayList();
	/**
	 * Read by both sendFollowRequest and showFollowResult, so it must stay the same between a
	 * follow request and its reply.
	 */
	int selectedIndex = 0;
	EditText searchInput;
	private TextView noResultView;
	private ListView resultList;
	private SearchResultAdapter resultAdapter;
	/**
	 * Passed unchanged to followObjectUrl with every follow request.
	 */
	String token;

	/**
	 * The keyword goes into the URL exactly as typed; onClick only rejects an empty string before
	 * calling this method.
	 */
	private void searchDevice(String keyword) {
		String url = requestBuilder.searchObjectUrl(keyword);
		CookieJsonRequest searchRequest = new CookieJsonRequest(0,
				url, null, new SearchObjectResponseListener(this),
				new SearchObjectErrorListener(this));
		sendRequestWithDefaults(searchRequest);
	}

	private void initAdapter() {
		resultAdapter = new SearchResultAdapter(this, results);
		resultList.setAdapter(resultAdapter);
	}

	private void refreshAdapter() {
		resultAdapter.notifyDataSetChanged();
	}

	/**
	 * With entries, the no-result message is hidden and the rows are redrawn; with none, only the
	 * no-match message is shown.
	 */
	final void showResults() {
		if (results.size() > 0) {
			noResultView.setVisibility(View.GONE);
			refreshAdapter();
		} else {
			noResultView.setVisibility(View.VISIBLE);
			noResultView.setText("没有符合搜索条件的结果");
		}
	}

	final void showSearchError() {
		noResultView.setVisibility(View.VISIBLE);
		noResultView.setText("搜索失败,请重新搜索");
	}

	/**
	 * Uses the entry at selectedIndex, so an index outside results throws
	 * IndexOutOfBoundsException.
	 */
	final void sendFollowRequest() {
		// The id is "v" followed by the record id, e.g. id 1234 gives "v1234".
		String followId = "v"
				+ String.valueOf(((DeviceRecord) results.get(selectedIndex)).id);
		String url = requestBuilder.followObjectUrl(followId, token);
		CookieJsonRequest req = new CookieJsonRequest(0, url, null,
				new SearchObjectQueryResponseListener(this),
				new SearchObjectQueryErrorListener(this));
		sendRequestWithDefaults(req);
	}

	final void showFollowResult() {
		// followPermission equal to 0 gives the followed message; any other value gives the request-sent message.
		if (((DeviceRecord) results.get(selectedIndex)).followPermission == 0) {
			showToast("关注成功");
		} else {
			showToast("关注请求已发送!");
		}
	}

	final void showFollowFailure() {
		// The message text comes from ErrorMessages for the current resultInfo.errorCode, followed
		// by ",关注失败".
		showToast(new StringBuilder(String
				.valueOf(ErrorMessages.describeCode(resultInfo.errorCode)))
				.append(",关注失败").toString());
	}

	/**
	 * Inflates the layout whose views findViews looks up.
	 */
	@Override
	protected void initData() {
		setContentView(R.layout.activity_searchobject);
	}

	@Override
	protected void findViews() {
		backButton = (RelativeLayout)this.findViewById(R.id.rel_searchobject_back);
		goButton = (Button)this.findViewById(R.id.btn_searchobject_go);
		clearButton = (RelativeLayout)this.findViewById(R.id.rel_searchobject_clearinput);
		searchInput = (EditText) this.findViewById(R.id.et_searchobject_search);
		noResultView = (TextView) this.findViewById(R.id.tv_searchobject_noresult);
		resultList = (ListView) this.findViewById(R.id.lv_searchobject_result);
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		goButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		resultList.setOnItemClickListener(this);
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
		case R.id.rel_searchobject_back:
			finishActivity();
			break;
		case R.id.btn_searchobject_go:
			// A keyword made only of spaces passes the length check and is still searched.
			String keyword = searchInput.getText().toString();
			if (keyword == null || keyword.length() == 0) {
				noResultView.setText("请不要搜索空值!");
			} else {
				searchDevice(keyword);
			}
			break;
		case R.id.rel_searchobject_clearinput:
			// Clearing touches only the input; results and the list stay as they are.
			searchInput.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// resultList must already be set here, so findViews has to have run during super.onCreate.
		initAdapter();
	}

	/**
	 * Shows the shared results list; each item id is simply its position.
	 */
	public class SearchResultAdapter extends BaseAdapter {

		ArrayList items = null;
		final SearchObjectActivity activity = SearchObjectActivity.this;
        private Context context;
        private LayoutInflater inflater;

        public SearchResultAdapter(Context context, ArrayList data) {
            this.context = context;
            this.items = data;
            inflater = LayoutInflater.from(this.context);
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
            return position;
        }

        /**
         * Rows are reused through the ViewHolder tag. The follow listener is rebuilt on every call
         * because a recycled row may now show a different position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
            ViewHolder holder;
            
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.listitem_searchresult, parent, false);
                holder.headImage = (QunHeadNetworkImage) convertView
                        .findViewById(R.id.img_searchresult_head);
                holder.headImage.setup(context, 45);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_searchresult_name);
                holder.idView = (TextView) convertView
                        .findViewById(R.id.tv_searchresult_id);
                holder.followButton = (RelativeLayout) convertView
                		.findViewById(R.id.rel_searchresult_focuse);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            holder.followButton.setOnClickListener(new FollowClickListener(this,
					position));
            holder.nameView
                    .setText(((DeviceRecord) items.get(position)).name);
            String headUrl = ((DeviceRecord) items.get(position)).portrait;
            // Rows with targetType 1 show the short number and a built-in icon picked from icon.
            // Other rows show the VV number, load the head image from URL portrait and hide the
            // follow button.
            if (1 == ((DeviceRecord) items.get(position)).targetType) {
            	holder.idView.setText("设备短号: "
                        + String.valueOf(((DeviceRecord) items
                                .get(position)).id));
            	holder.headImage.setIconStyle(3, 13);
            	holder.headImage.setIcon(IconValidator.getIconResource(
            			((DeviceRecord) items.get(position)).icon,
            			3));
            	if (((DeviceRecord)items.get(position)).ownerId == UserInfo.getInstance().getUserId()) {
            		holder.followButton.setVisibility(View.VISIBLE);
            	} else if (((DeviceRecord)items.get(position)).focused) {
            		holder.followButton.setVisibility(View.VISIBLE);
            	} else {
            		holder.followButton.setVisibility(View.VISIBLE);
            	}
            } else {
            	holder.idView.setText("VV号: "
                        + String.valueOf(((DeviceRecord) items
                                .get(position)).id));
            	holder.headImage.setIconStyle(3, 11);
                holder.headImage.setUrl(headUrl);
                holder.followButton.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the four row views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            QunHeadNetworkImage headImage;
            TextView nameView;
            TextView idView;
            RelativeLayout followButton;
        }
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position indexes results directly, so the clicked row and the record read here are the
		// same entry.
		DeviceRecord dr = (DeviceRecord) results.get(position);
        // Only targetType 2 opens the friend screen; "cantalk" is added only when isFriend is 1.
        // Other rows ignore the tap.
        if (1 != dr.targetType) {
            if (2 == dr.targetType) {
                Intent intent = new Intent();
                intent.setClass(this,
                        VVFriendDetailActivity.class);
                intent.putExtra("customid", dr.id);
                if (1 == dr.isFriend) {
                    intent.putExtra("cantalk", true);
                }
                startActivity(intent);
            }
        }
	}
}
