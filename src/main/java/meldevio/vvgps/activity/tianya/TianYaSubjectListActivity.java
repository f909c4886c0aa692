/*
 * Shows one subject's entries in a pull-to-refresh list and lets the viewer page through them,
 * like or delete an entry, and open either the owner's edit screen or the owner's profile. Each
 * network step follows the same path: a method shows a loading message, builds a URL with ApiUrls
 * and sends a CookieJsonRequest whose listener objects are built with this activity. Result
 * methods such as onDeleteSuccess, onZanFailure or onRefreshSuccess then settle the spinner, hints
 * and toasts. The adapter reads subjectItems directly, so every change to that list must be
 * followed by notifyDataSetChanged. deleteIndex and likeIndex carry the chosen row from the
 * request method to its result method, and pageInfo.hasMore picks the end-of-data toast.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.discovery.VVFriendDetailActivity;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.AccountRecord;
import meldevio.vvgps.model.CommandEntry;
import meldevio.vvgps.model.ItemRecord;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.util.TimeFormatter;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.CommentsList;
import meldevio.vvgps.widget.CustomSwipeRefreshLayout;
import meldevio.vvgps.widget.ListScrollListener;
import meldevio.vvgps.widget.ZanList;

/**
 * The activity is its own listener for header clicks, row long presses, pull-down refresh and
 * pull-up load-more, so all of those callbacks share the fields below.
 */
public class TianYaSubjectListActivity extends VVBaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		AdapterView.OnItemLongClickListener,
		CustomSwipeRefreshLayout.OnLoadListener {
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private TextView titleView;
	private CustomSwipeRefreshLayout refreshLayout;
	private TextView topHint;
	private TextView bottomHint;
	private Button toTopButton;
	private Button addButton;
	private NetworkImageView headImage;
	/**
	 * listView, subjectInfo, subjectItems, pageInfo and the two index fields are package-private,
	 * so other classes in this package can reach them.
	 */
	ListView listView;
	/**
	 * Read from the "subjectid" extra and put into every list URL. It stays 0 until
	 * readIntentExtras runs.
	 */
	private long subjectId;
	/**
	 * Header data: bindSubjectHeader reads its title, userId and portrait, and the right-hand
	 * header click reads title and userId.
	 */
	ItemRecord subjectInfo = new ItemRecord();
	/**
	 * Holds CommandEntry rows and is shared by reference with the adapter. Its order is the
	 * on-screen row order, and any change to it needs a notifyDataSetChanged.
	 */
	ArrayList subjectItems = new ArrayList();
	private SubjectAdapter adapter = null;
	/**
	 * Only hasMore is read here, and it decides between redrawing and the end-of-data toasts.
	 */
	AccountRecord pageInfo = new AccountRecord();
	/**
	 * Stays true until the first successful refresh binds the header, so the header is bound only
	 * once.
	 */
	private boolean firstLoad = true;
	/**
	 * Row chosen for deletion. deleteSubject and onDeleteSuccess both index with it, so it must
	 * not change while a delete request is in flight.
	 */
	int deleteIndex = 0;
	/**
	 * Row chosen for a like. submitLike and onZanSuccess both read it, so it must stay fixed until
	 * the like result arrives.
	 */
	int likeIndex = 0;

	/**
	 * Binds each CommandEntry to a listitem_tianyasubjectitem row with the view-holder pattern:
	 * child views are looked up once per inflated row and reused when the ListView hands back a
	 * convertView.
	 */
	public class SubjectAdapter extends BaseAdapter {
		private ArrayList items = null;
		private LayoutInflater inflater;
		private Context context;
		private double ratio;
		final TianYaSubjectListActivity activity = TianYaSubjectListActivity.this;

		public SubjectAdapter(final Context context, final ArrayList items,
				final double ratio) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(this.context);
			this.ratio = ratio;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(final int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(final int position) {
			// The id is just the position, so it is not stable across a delete that shifts later
			// rows.
			return position;
		}

		/**
		 * Every part of the row is rebound on each call because a recycled row still shows the
		 * previous entry's texts, images and visibility. Any branch here that sets a view must
		 * reset it in its other case.
		 */
		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			if (view == null) {
				holder = new ViewHolder();

				view = this.inflater.inflate(
						R.layout.listitem_tianyasubjectitem, parent, false);

				holder.topLine = (TextView) view
						.findViewById(R.id.tv_tianya_topline);
				holder.bottomLine = (TextView) view
						.findViewById(R.id.tv_tianya_bottomline);
				holder.cityView = (TextView) view.findViewById(R.id.tv_city);
				holder.timeView = (TextView) view.findViewById(R.id.tv_time);
				holder.contentView = (TextView) view
						.findViewById(R.id.tv_context);
				holder.traceLayout = (RelativeLayout) view
						.findViewById(R.id.rel_trace);
				holder.traceTitle = (TextView) view
						.findViewById(R.id.tv_tracetitle);
				holder.traceImage = (NetworkImageView) view
						.findViewById(R.id.img_tracepic);
				holder.picLayout = (LinearLayout) view.findViewById(R.id.ll_pic);
				holder.firstPicLayout = (LinearLayout) view
						.findViewById(R.id.ll_piclayfirst);
				holder.secondPicLayout = (LinearLayout) view
						.findViewById(R.id.ll_piclaysecond);
				holder.firstPic = (NetworkImageView) view
						.findViewById(R.id.img_picfirst);
				holder.secondPic = (NetworkImageView) view
						.findViewById(R.id.img_picsecond);
				holder.thirdPic = (NetworkImageView) view
						.findViewById(R.id.img_picthird);
				holder.fourthPic = (NetworkImageView) view
						.findViewById(R.id.img_picfour);
				holder.zanCountView = (TextView) view
						.findViewById(R.id.tv_zancount);
				holder.commentCountView = (TextView) view
						.findViewById(R.id.tv_liuyancount);
				holder.zanIcon = (ImageView) view.findViewById(R.id.img_zan);
				holder.commentIcon = (ImageView) view
						.findViewById(R.id.img_liuyan);
				holder.zanLayout = (RelativeLayout) view
						.findViewById(R.id.rel_zan);
				holder.commentLayout = (RelativeLayout) view
						.findViewById(R.id.rel_liuyan);
				holder.commentList = (CommentsList) view
						.findViewById(R.id.commentlist);
				holder.zanList = (ZanList) view.findViewById(R.id.zanlist);
				holder.moreCommentView = (TextView) view
						.findViewById(R.id.tv_clickmorecomment);

				// The holder is kept in the row's tag so a recycled row skips all the findViewById
				// lookups.
				view.setTag(holder);

				// The row position is stored as a string tag, and the click listeners are attached
				// only when the row is inflated. The reuse branch refreshes just the tags, so a
				// recycled row reports its new position.
				holder.zanLayout.setTag(String.valueOf(position));
				holder.zanLayout.setOnClickListener(new TagSelectClickListener(
						this));

				holder.commentLayout.setTag(String.valueOf(position));
				holder.commentLayout
						.setOnClickListener(new OpenDetailClickListener(this));

				// subjectItems is indexed here and items further down. Both refer to one list,
				// because initAdapter passes subjectItems to the constructor.
				holder.traceImage.setTag(((CommandEntry) subjectItems
						.get(position)).traceUrl);
				holder.traceImage
						.setOnClickListener(new OpenTraceClickListener(this));

				// Each of the four picture views is tagged with the whole comma-separated images
				// string, not only its own URL.
				if (((CommandEntry) subjectItems.get(position)).images != null
						&& !((CommandEntry) subjectItems.get(position)).images
								.equals("")) {
					holder.firstPic
							.setTag(((CommandEntry) subjectItems.get(position)).images);
					holder.secondPic
							.setTag(((CommandEntry) subjectItems.get(position)).images);
					holder.thirdPic
							.setTag(((CommandEntry) subjectItems.get(position)).images);
					holder.fourthPic
							.setTag(((CommandEntry) subjectItems.get(position)).images);
				}
				holder.firstPic
						.setOnClickListener(new OpenFirstImageClickListener(
								this));
				holder.secondPic
						.setOnClickListener(new OpenSecondImageClickListener(
								this));
				holder.thirdPic
						.setOnClickListener(new OpenThirdImageClickListener(
								this));
				holder.fourthPic
						.setOnClickListener(new OpenFourthImageClickListener(
								this));
			} else {
				holder = (ViewHolder) view.getTag();
				holder.zanLayout.setTag(String.valueOf(position));
				holder.commentLayout.setTag(String.valueOf(position));
				holder.traceImage.setTag(((CommandEntry) subjectItems
						.get(position)).traceUrl);

				if (((CommandEntry) subjectItems.get(position)).images != null
						&& !((CommandEntry) subjectItems.get(position)).images
								.equals("")) {
					holder.firstPic
							.setTag(((CommandEntry) subjectItems.get(position)).images);
					holder.secondPic
							.setTag(((CommandEntry) subjectItems.get(position)).images);
					holder.thirdPic
							.setTag(((CommandEntry) subjectItems.get(position)).images);
					holder.fourthPic
							.setTag(((CommandEntry) subjectItems.get(position)).images);
				}

			}
			// The divider above is hidden on the first row, and the one below shows only on the
			// last row. With a single item, both rules apply to that row.
			if (position == 0) {
				holder.topLine.setVisibility(View.GONE);
			} else {
				holder.topLine.setVisibility(View.VISIBLE);
			}
			if (position == (items.size() - 1)) {
				holder.bottomLine.setVisibility(View.VISIBLE);
			} else {
				holder.bottomLine.setVisibility(View.GONE);
			}
			final CommandEntry item = (CommandEntry) items.get(position);
			holder.cityView.setText(item.city);

			final TimeFormatter formatter = new TimeFormatter();
			formatter.setTime(item.createTime);
			holder.timeView.setText(formatter.getDisplayTime());

			if (item.content == null || item.content.equals("")) {
				holder.contentView.setVisibility(View.GONE);
			} else {
				holder.contentView.setText(item.content);
				holder.contentView.setVisibility(View.VISIBLE);
			}

			if (item.traceTitle == null || item.traceTitle.equals("")) {
				holder.traceTitle.setVisibility(View.GONE);
			} else {
				holder.traceTitle.setText(item.traceTitle);
				holder.traceTitle.setVisibility(View.VISIBLE);
			}

			if (item.traceImage == null || item.traceImage.equals("")) {
				holder.traceImage.setVisibility(View.GONE);
			} else {
				holder.traceImage.setDefaultImageResId(R.drawable.picture_loading);
				holder.traceImage.setErrorImageResId(R.drawable.picture_loadfail);
				holder.traceImage
						.setImageUrl(item.traceImage, RequestManager
								.getInstance(context.getApplicationContext())
								.getImageLoader());
				holder.traceImage.setVisibility(View.VISIBLE);
			}

			// The trace block is hidden only when both the title and the image are empty. Either
			// one alone keeps it visible.
			if ((item.traceTitle == null || item.traceTitle.equals(""))
					&& (item.traceImage == null || item.traceImage.equals(""))) {
				holder.traceLayout.setVisibility(View.GONE);
			} else {
				holder.traceLayout.setVisibility(View.VISIBLE);
			}

			if (item.images == null || item.images.equals("")) {
				holder.picLayout.setVisibility(View.GONE);
			} else {
				// split drops trailing empty strings, so "a,b,c" gives three pictures and ","
				// gives none. That is why pics can be empty even though images is not.
				final String[] pics = item.images.split(",");
				// Each of the four slots loads its picture with the "_308x200.jpg" suffix. A slot
				// without a picture gets transparent drawables and a null URL, so it shows the
				// transparent default instead of a recycled row's old image.
				if (pics.length > 0) {
					holder.firstPic
							.setDefaultImageResId(R.drawable.picture_loading);
					holder.firstPic
							.setErrorImageResId(R.drawable.picture_loadfail);
					holder.firstPic
							.setImageUrl(pics[0] + "_308x200.jpg",
									RequestManager.getInstance(
											context.getApplicationContext())
											.getImageLoader());
				} else {
					holder.firstPic
							.setDefaultImageResId(R.drawable.background_transparent);
					holder.firstPic
							.setErrorImageResId(R.drawable.background_transparent);
					holder.firstPic
							.setImageUrl(null,
									RequestManager.getInstance(
											context.getApplicationContext())
											.getImageLoader());
				}

				if (pics.length > 1) {
					holder.secondPic
							.setDefaultImageResId(R.drawable.picture_loading);
					holder.secondPic
							.setErrorImageResId(R.drawable.picture_loadfail);
					holder.secondPic
							.setImageUrl(pics[1] + "_308x200.jpg",
									RequestManager.getInstance(
											context.getApplicationContext())
											.getImageLoader());
				} else {
					holder.secondPic
							.setDefaultImageResId(R.drawable.background_transparent);
					holder.secondPic
							.setErrorImageResId(R.drawable.background_transparent);
					holder.secondPic
							.setImageUrl(null,
									RequestManager.getInstance(
											context.getApplicationContext())
											.getImageLoader());
				}

				if (pics.length > 2) {
					holder.thirdPic
							.setDefaultImageResId(R.drawable.picture_loading);
					holder.thirdPic
							.setErrorImageResId(R.drawable.picture_loadfail);
					holder.thirdPic
							.setImageUrl(pics[2] + "_308x200.jpg",
									RequestManager.getInstance(
											context.getApplicationContext())
											.getImageLoader());
				} else {
					holder.thirdPic
							.setDefaultImageResId(R.drawable.background_transparent);
					holder.thirdPic
							.setErrorImageResId(R.drawable.background_transparent);
					holder.thirdPic
							.setImageUrl(null,
									RequestManager.getInstance(
											context.getApplicationContext())
											.getImageLoader());
				}

				if (pics.length > 3) {
					holder.fourthPic
							.setDefaultImageResId(R.drawable.picture_loading);
					holder.fourthPic
							.setErrorImageResId(R.drawable.picture_loadfail);
					holder.fourthPic
							.setImageUrl(pics[3] + "_308x200.jpg",
									RequestManager.getInstance(
											context.getApplicationContext())
											.getImageLoader());
				} else {
					holder.fourthPic
							.setDefaultImageResId(R.drawable.background_transparent);
					holder.fourthPic
							.setErrorImageResId(R.drawable.background_transparent);
					holder.fourthPic
							.setImageUrl(null,
									RequestManager.getInstance(
											context.getApplicationContext())
											.getImageLoader());
				}

				// The first picture row shows for one or more pictures, the second only for three
				// or more. For example, two pictures leave only the first row visible.
				if (pics.length < 1) {
					holder.firstPicLayout.setVisibility(View.GONE);
				} else {
					holder.firstPicLayout.setVisibility(View.VISIBLE);
				}

				if (pics.length < 3) {
					holder.secondPicLayout.setVisibility(View.GONE);
				} else {
					holder.secondPicLayout.setVisibility(View.VISIBLE);
				}

				holder.picLayout.setVisibility(View.VISIBLE);
			}
			holder.zanCountView.setText(String.valueOf(item.praiseNumber));
			holder.commentCountView.setText(String.valueOf(item.commentNumber));

			// The icon follows praised, which onZanSuccess flips after a like request succeeds.
			if (item.praised) {
				holder.zanIcon.setBackgroundResource(R.drawable.icon_haszan);
			} else {
				holder.zanIcon.setBackgroundResource(R.drawable.icon_nozan);
			}

			// item.comments and item.praiseUsers must be non-null. An empty one hides its list
			// instead of binding it.
			if (item.comments.size() > 0) {
				holder.commentList.setComments(item.comments);
				holder.commentList.setVisibility(View.VISIBLE);
			} else {
				holder.commentList.setVisibility(View.GONE);
			}

			if (item.praiseUsers.length() > 0) {
				holder.zanList.setZanUsers(item.praiseUsers);
				holder.zanList.setVisibility(View.VISIBLE);
			} else {
				holder.zanList.setVisibility(View.GONE);
			}
			return view;
		}

		class ViewHolder {
			private TextView topLine;
			private TextView bottomLine;
			private TextView cityView;
			private TextView timeView;
			private TextView contentView;
			private RelativeLayout traceLayout;
			private TextView traceTitle;
			private NetworkImageView traceImage;
			private LinearLayout picLayout;
			private LinearLayout firstPicLayout;
			private LinearLayout secondPicLayout;
			private NetworkImageView firstPic;
			private NetworkImageView secondPic;
			private NetworkImageView thirdPic;
			private NetworkImageView fourthPic;
			private TextView zanCountView;
			private TextView commentCountView;
			private ImageView zanIcon;
			private ImageView commentIcon;
			private RelativeLayout zanLayout;
			private RelativeLayout commentLayout;
			private CommentsList commentList;
			private ZanList zanList;
			private TextView moreCommentView;

		}
	}

	/**
	 * Needs listView to be found already, so it must run after findViews. The activity's density
	 * is passed as the adapter's ratio.
	 */
	private void initAdapter() {
		this.adapter = new SubjectAdapter(this, subjectItems, this.density);
		this.listView.setAdapter(this.adapter);
	}

	/**
	 * Must run before the first loadPage, since subjectId goes into every list URL.
	 */
	private void readIntentExtras() {
		final Intent intent = getIntent();
		// A missing extra gives 0.
		this.subjectId = intent.getLongExtra("subjectid", 0);
	}

	/**
	 * The row at deleteIndex is removed only after the delete succeeds. The index must still point
	 * at the row the user confirmed.
	 */
	final void onDeleteSuccess() {
		this.dismissLoading();
		this.showToast("删除成功");
		this.subjectItems.remove(this.deleteIndex);
		this.adapter.notifyDataSetChanged();
	}

	final void onDeleteFailure() {
		this.dismissLoading();
		this.showToast("删除失败");
	}

	// 切换点赞状态并更新点赞数
	final void onZanSuccess() {
		this.dismissLoading();
		final CommandEntry item = (CommandEntry) this.subjectItems
				.get(this.likeIndex);
		// The count moves according to the old state before the flag flips. A liked entry with 5
		// likes becomes unliked with 4, and an unliked entry with 5 becomes liked with 6.
		if (item.praised) {
			item.praiseNumber--;
		} else {
			item.praiseNumber++;
		}
		item.praised = !item.praised;
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * On failure, praised and praiseNumber stay untouched, so the row keeps showing its previous
	 * state.
	 */
	final void onZanFailure() {
		this.dismissLoading();
		this.showToast("点赞失败");
	}

	@Override
	public void onRefresh() {

		// When the first item is at position 1 (the subject's first entry), pull-to-refresh only
		// stops the spinner and fetches nothing.
		if (this.subjectItems.size() > 0
				&& ((CommandEntry) this.subjectItems.get(0)).order == 1) {
			refreshLayout.setRefreshing(false);
			this.topHint.setVisibility(View.GONE);
			this.bottomHint.setVisibility(View.GONE);
		} else {
			// Otherwise the spinner and top hint are shown, and refreshList uses the current list
			// size as its offset.
			refreshLayout.setRefreshing(true);
			this.topHint.setVisibility(View.VISIBLE);
			this.bottomHint.setVisibility(View.GONE);
			this.refreshList();
		}

	}

	/**
	 * Only inflates the layout. findViews can find its views only after this has run.
	 */
	@Override
	protected void initData() {
		setContentView(R.layout.activity_tianyasubjectlist);
	}

	@Override
	protected void initExtras() {

	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		titleView = (TextView) findViewById(R.id.tvTitle);

		refreshLayout = (CustomSwipeRefreshLayout) this
				.findViewById(R.id.swipe_layout);
		listView = (ListView) findViewById(R.id.listview);
		topHint = (TextView) findViewById(R.id.tvTop);
		bottomHint = (TextView) findViewById(R.id.tvBottom);
		// The refresh layout is handed the list and both hint views that the refresh and load
		// callbacks show and hide.
		refreshLayout.setListView(listView);
		refreshLayout.setHead(topHint);
		refreshLayout.setBottom(bottomHint);

		addButton = (Button) findViewById(R.id.btn_addsubject);
		toTopButton = (Button) findViewById(R.id.btn_toTop);

		headImage = (NetworkImageView) findViewById(R.id.img_userhead);

	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		toTopButton.setOnClickListener(this);
		this.listView.setOnItemLongClickListener(this);
		// The scroll listener is built with the refresh layout, which ties list scrolling to it.
		this.listView.setOnScrollListener(new ListScrollListener(refreshLayout));
		this.refreshLayout.setOnRefreshListener(this);
		this.refreshLayout.setOnLoadListener(this);
	}

	@Override
	protected void initMapView() {

	}

	@Override
	protected void initMapManager() {

	}

	// 根据对象的头部
	public void bindSubjectHeader() {
		titleView.setText(subjectInfo.title);
		// The owner sees the add button. Anyone else sees the owner's portrait, loaded with the
		// "_80x80.jpg" suffix and falling back to headpic_single.
		if (UserInfo.getInstance().getUserId() == subjectInfo.userId) {
			addButton.setVisibility(View.VISIBLE);
			headImage.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.GONE);
			headImage.setVisibility(View.VISIBLE);
			headImage.setDefaultImageResId(R.drawable.headpic_single);
			headImage.setErrorImageResId(R.drawable.headpic_single);
			headImage.setImageUrl(subjectInfo.portrait + "_80x80.jpg",
					RequestManager.getInstance(getApplicationContext())
							.getImageLoader());
		}
	}

	public void onRefreshSuccess() {
		this.dismissLoading();
		// Binds the header on the first successful load only. Later refreshes leave the title and
		// portrait as they are.
		if (this.firstLoad) {
			bindSubjectHeader();
			this.firstLoad = false;
		}
		// This clears the loading state, while onAllLoaded and onLoadFailure clear the refreshing
		// state instead.
		refreshLayout.setLoading(false);
		this.topHint.setVisibility(View.GONE);
		this.bottomHint.setVisibility(View.GONE);

		// A refresh may have emptied the list, so the adapter is always notified; an empty page
		// also shows a toast.
		this.adapter.notifyDataSetChanged();
		if (!this.pageInfo.hasMore) {
			showToast("已是最新数据");
		}
	}

	@Override
	public void onLoadMore() {
		refreshLayout.setLoading(true);
		this.topHint.setVisibility(View.GONE);
		this.bottomHint.setVisibility(View.VISIBLE);
		// A list that starts at position 1 pages by the number of items already loaded: with 20
		// rows shown, the request passes "20" with mode 3. Other lists ask for "0" again with
		// mode 2.
		if ((this.subjectItems.size() > 0)
				&& (((CommandEntry) this.subjectItems.get(0)).order == 1)) {
			this.loadPage(String.valueOf(this.subjectItems.size()), false, 3);
		} else {
			this.loadPage("0", false, 2);
		}
	}

	public void onRefreshFailure() {
		this.dismissLoading();
		// A refresh emptied subjectItems before parsing.
		this.adapter.notifyDataSetChanged();
		refreshLayout.setLoading(false);
		this.topHint.setVisibility(View.GONE);
		this.bottomHint.setVisibility(View.GONE);
		showToast("刷新失败");
	}

	/**
	 * Asks for "10" rows with the current list size as offset and "2" as the last argument.
	 * loadPage fills the same offset slot with a caller-given value and passes "1" instead.
	 */
	public void refreshList() {
		showLoading("正在查询");
		final String url = ApiUrls.getSubjectListUrl(String.valueOf(this.subjectId),
				String.valueOf(this.subjectItems.size()), "10", "2");

		this.sendRequestWithDefaults(new CookieJsonRequest(0, url, null,
				new SubjectListRefreshListener(this),
				new SubjectListLoadErrorListener(this)));

	}

	/**
	 * Redraws only while hasMore is true. When nothing more is reported, the list is left
	 * unchanged and the "all loaded" toast shows.
	 */
	public void onAllLoaded() {
		this.dismissLoading();
		refreshLayout.setRefreshing(false);
		this.topHint.setVisibility(View.GONE);
		this.bottomHint.setVisibility(View.GONE);

		if (this.pageInfo.hasMore) {
			this.adapter.notifyDataSetChanged();
		} else {
			showToast("已全部加载");
		}
	}

	/**
	 * Clears the spinner and both hints but leaves the list and adapter untouched.
	 */
	public void onLoadFailure() {
		this.dismissLoading();
		refreshLayout.setRefreshing(false);
		this.topHint.setVisibility(View.GONE);
		this.bottomHint.setVisibility(View.GONE);
		showToast("加载失败");
	}

	// 根据条目ID删除条目
	public void deleteSubject() {
		// The row at deleteIndex supplies its itemId, so deleteIndex must hold the confirmed
		// position and be within the list, or get throws.
		this.showLoading("正在删除");
		final CommandEntry item = (CommandEntry) this.subjectItems
				.get(this.deleteIndex);
		final String url = ApiUrls.getDeleteItemUrl(String.valueOf(item.itemId));
		this.sendRequestWithDefaults(new CookieJsonRequest(0, url, null,
				new SubjectListActionListener(this),
				new SubjectListErrorHandler(this)));
	}

	public void submitLike() {
		showLoading("正在提交");
		final CommandEntry item = (CommandEntry) this.subjectItems
				.get(this.likeIndex);
		// Sends the entry's praised state as it was before the toggle. The flag itself changes
		// only in onZanSuccess.
		final String url = ApiUrls.getZanUrl(String.valueOf(item.itemId),
				item.praised);
		this.sendRequestWithDefaults(new CookieJsonRequest(0, url, null,
				new SubjectListZanResponse(this),
				new SubjectListZanErrorHandler(this)));
	}

	/**
	 * The timestamp fills the URL's offset slot. refresh and mode are not put in the URL but
	 * handed to SubjectListResponseListener. Callers pass "0" with modes 2 and 3, a row count with
	 * mode 3 from onLoadMore, and "-1" with mode 1 from the to-top button.
	 */
	public void loadPage(final String timestamp, final boolean refresh,
			final int mode) {
		this.showLoading("正在查询");
		final String url = ApiUrls.getSubjectListUrl(String.valueOf(this.subjectId),
				timestamp, "10", "1");

		this.sendRequestWithDefaults(new CookieJsonRequest(0, url, null,
				new SubjectListResponseListener(this, refresh, mode),
				new SubjectListErrorListener(this)));
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 12 comes from the owner's edit screen started in onClick and reloads from "0" in
		// mode 2. Code 11 reloads in mode 3. Both reload whatever the result code is, including a
		// cancel.
		if (11 == requestCode) {
			this.loadPage("0", true, 3);
		} else if (12 == requestCode) {
			this.loadPage("0", true, 2);
		}
	}

	@Override
	public void onClick(final View view) {

		switch (view.getId()) {
		case R.id.relLeft:
			this.finishActivity();
			break;
		case R.id.relRight:
			// The owner goes to TianYaThemeReWriteActivity for a result, so coming back triggers
			// the code-12 reload. Other viewers open the owner's profile with no result expected.
			if (UserInfo.getInstance().getUserId() == subjectInfo.userId) {
				final Intent intent = new Intent(this,
						TianYaThemeReWriteActivity.class);
				intent.putExtra("subjectid", subjectId);
				intent.putExtra("subjecttitle", subjectInfo.title);
				this.startActivityForResult(intent, 12);
			} else {
				final Intent intent = new Intent(this,
						VVFriendDetailActivity.class);
				intent.putExtra("customid", subjectInfo.userId);
				this.startActivity(intent);
			}
			break;
		case R.id.btn_toTop:
			// Reloads from "-1" in mode 1 with refresh set to true.
			this.loadPage("-1", true, 1);
			break;

		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: the adapter needs listView already found, and subjectId must be read
		// before the first loadPage builds its URL.
		this.initAdapter();
		this.readIntentExtras();
		this.loadPage("0", true, 2);
	}

	@Override
	public boolean onItemLongClick(final AdapterView parent, final View view,
			final int position, final long id) {
		// The long-pressed position goes to the confirm listener of the delete dialog. Returning
		// true marks the long press as handled.
		this.showDialogWithOptions("确认删除?", null, "确认",
				new SortChoiceClickListener(this, position), "取消", null, null);
		return true;
	}

}
