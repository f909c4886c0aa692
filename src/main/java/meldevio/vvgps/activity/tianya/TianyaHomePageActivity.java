/*
 * Shows the signed-in user's feed of posts under a header with their cover image, avatar and
 * unread count, and lets them refresh, page further, open, share or collect a post, and replace
 * the cover image. Network calls are CookieJsonRequest or MultipartRequest objects whose listeners
 * are built with this activity, and the package-private onXxxSuccess and onXxxFailed methods
 * update the list, hints and loading state. posts, imageData and pageState are package-visible and
 * never filled in this class, and the adapter wraps posts directly. A new cover goes from camera
 * or gallery, through a crop into cropUri, is decoded, saved to imageDirectory plus
 * backgroundFileName, then uploaded.
 */
package meldevio.vvgps.activity.tianya;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.adapter.TianyaHomeAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.AccountRecord;
import meldevio.vvgps.model.HomePageItem;
import meldevio.vvgps.model.TokenHolder;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.net.MultipartRequest;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.sort.ThemeComparator;
import meldevio.vvgps.util.RequestState;
import meldevio.vvgps.util2.StorageUtils2;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.util2.WeChatShare;
import meldevio.vvgps.widget.CustomSwipeRefreshLayout;
import meldevio.vvgps.widget.ListScrollListener;
import meldevio.vvgps.widget.RoundCornerHead;

/**
 * 
 * 天涯身迹Activity
 * 
 */
public class TianyaHomePageActivity extends VVBaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		CustomSwipeRefreshLayout.OnLoadListener {

	// 对话框
	private Dialog moreDialog;
	private RelativeLayout shareLayout;
	private RelativeLayout collectLayout;
	private RelativeLayout reportLayout;
	private Dialog backgroundDialog;
	private RelativeLayout takePhotoLayout;
	private RelativeLayout fromLibraryLayout;
	private RelativeLayout cancelLayout;
	private android.view.WindowManager.LayoutParams dialogParams;
	private Dialog weixinDialog;
	private RelativeLayout shareToWeixinFriendLayout;
	private RelativeLayout shareToWeixinCircleLayout;

	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;

	private TextView refreshHint;
	private TextView loadMoreHint;
	private ListView postListView;
	private View headerView;
	private CustomSwipeRefreshLayout swipeLayout;

	private NetworkImageView backgroundImage;
	private RoundCornerHead unreadMessageHead;
	private RoundCornerHead homeHead;
	private RelativeLayout unreadLayout;
	private TextView nameText;
	private TextView unreadCountText;

	/**
	 * Backs the adapter and is indexed from 0. The ListView's rows are shifted by one for the
	 * header, so a list position maps to posts.get(position - 1).
	 */
	ArrayList posts = new ArrayList();
	private TianyaHomeAdapter postAdapter = null;
	/**
	 * imageData.token is read as the new cover URL after an upload, and pageState.hasMore decides
	 * whether a load-more result is shown or reported as the end; neither is written in this
	 * class.
	 */
	TokenHolder imageData = new TokenHolder();
	AccountRecord pageState = new AccountRecord();

	/**
	 * Set from tempImagePath in bindHeader and null until then. It is the camera output, the crop
	 * input and the crop output, so each step overwrites the same file.
	 */
	private Uri cropUri;
	private String tempImagePath = "file:///sdcard/temp.jpg";
	private String imageDirectory = StorageUtils2.TEMP_DIR;
	private String backgroundFileName = "background.jpg";
	/**
	 * Defaults until bindHeader replaces them with the screen width and half of it, which keeps
	 * the 2:1 shape the crop extras ask for; a 1080-pixel-wide screen gives 1080 by 540.
	 */
	private int cropWidth = 600;
	private int cropHeight = 300;
	// 记录用户点击的帖子位置
	private int selectedPostIndex = 0;

	/**
	 * Returns null if the stream cannot be opened or read, or if the data does not decode; callers
	 * pass the result straight to the header image and to saveBitmap.
	 */
	private Bitmap decodeBitmap(Uri uri) {
		Bitmap result = null;
		try {
			InputStream inputStream = getContentResolver().openInputStream(uri);
			result = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Asks the system crop activity to crop uri in place to a 2:1 region scaled to width by height
	 * as JPEG. Because return-data is false, the result is written to EXTRA_OUTPUT instead of
	 * coming back in the Intent, and the answer arrives in onActivityResult under requestCode.
	 */
	private void startCrop(Uri uri, int width, int height, int requestCode) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 2);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", width);
		cropIntent.putExtra("outputY", height);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		cropIntent.putExtra("return-data", false);
		cropIntent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		cropIntent.putExtra("noFaceDetection", true);
		startActivityForResult(cropIntent, requestCode);
	}

	/**
	 * Acts on the post last long-pressed, since selectedPostIndex is only set in onItemLongClick;
	 * the loading indicator shown here is dismissed in onCollectSuccess or onCollectFailed.
	 */
	public void collectTrace() {
		showLoading("正在收藏");
		HomePageItem post = (HomePageItem) posts.get(selectedPostIndex);
		String url = ApiUrls.buildCollectUrl(String.valueOf(post.id), "2");
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new HomePageCheckResponse(this), new HomePageCheckErrorHandler(this));
		sendRequestWithDefaults(request);
	}

	/**
	 * Sends the saved crop from disk, not the in-memory bitmap, so saveBitmap must have written
	 * the file first. If the file is missing, the loading indicator is dismissed and nothing is
	 * sent; onUploadSuccess later reads the new cover URL from imageData.token.
	 */
	public void uploadBackground() {

		showLoading("正在上传背景图片");

		File image = new File(imageDirectory + backgroundFileName);
		if (!image.exists()) {
			Log.e("vvgps", "待上传背景图片文件不存在!");
			dismissLoading();
			return;
		}

		String url = ApiUrls.buildUploadUrl();
		MultipartRequest multipartRequest = new MultipartRequest(url,
				new HomePageStringResponse(this), new HomePageStringErrorHandler(this),
				"image", image, null);
		sendJsonRequest(multipartRequest, 5000);
	}

	/**
	 * moments is true for the circle button and false for the single-friend button, following the
	 * onClick cases.
	 */
	private void shareTrace(boolean moments) {
		HomePageItem post = (HomePageItem) posts.get(selectedPostIndex);
		WeChatShare.shareThemeToWeChat(this, post, moments);
		weixinDialog.dismiss();
	}

	private void setupList() {
		postAdapter = new TianyaHomeAdapter(this, posts);
		postListView.setAdapter(postAdapter);
		postAdapter.notifyDataSetChanged();
	}

	private void bindHeader() {
		backgroundImage.setDefaultImageResId(R.drawable.tianya_background);
		backgroundImage.setErrorImageResId(R.drawable.tianya_background);
		backgroundImage.setImageUrl(
				UserInfo.getInstance().getWorldCover(), RequestManager
						.getInstance(getApplicationContext()).getImageLoader());

		homeHead.setHeadBigUrl(UserInfo.getInstance().getHeadUrl());
		homeHead.setHeadBackGround(R.drawable.background_white_rectangle_style);

		unreadMessageHead.setHeadUrl(UserInfo.getInstance().getUnreadTianyahead());
		unreadMessageHead.setHeadBackGround(R.drawable.background_head_greyrange);

		cropUri = Uri.parse(tempImagePath);
		cropWidth = display.getWidth();
		cropHeight = cropWidth / 2;
	}

	private void loadPosts(String afterId) {
		// Asks for as many posts as are already loaded, so a refresh keeps the list length. With
		// 35 posts it requests 35, and with an empty list it falls back to 20.
		String count = posts.size() > 0 ? String.valueOf(posts.size()) : "20";
		String url = ApiUrls.buildPostsUrl(afterId, count);
		CookieJsonRequest request = new CookieJsonRequest(0, url,
				null, new HomePageResponse(this),
				new HomePageErrorHandler(this));
		sendRequestWithDefaults(request);
	}

	final void onLoadPostsSuccess() {
		// Posts are re-sorted by ThemeComparator after every load instead of being kept in arrival
		// order.
		Collections.sort(posts, new ThemeComparator());
		postAdapter.notifyDataSetChanged();
		refreshHint.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
	}

	final void onLoadPostsFailed() {
		// The response listener emptied posts before parsing.
		postAdapter.notifyDataSetChanged();
		refreshHint.setText("刷新失败");
		swipeLayout.setRefreshing(false);
	}

	private void loadMorePosts() {

		// The current count doubles as the starting point of the next page; with 40 posts loaded
		// it sends 40 and asks for 20 more.
		String beforeId = String.valueOf(posts.size());
		String count = "20";
		String url = ApiUrls.buildPostsUrl(beforeId, count);
		CookieJsonRequest request = new CookieJsonRequest(0, url,
				null, new HomePageLoadMoreResponse(this),
				new HomePageLoadMoreErrorHandler(this));
		sendRequestWithDefaults(request);
	}

	final void onLoadMoreSuccess() {
		if (pageState.hasMore) {
			Collections.sort(posts, new ThemeComparator());
			postAdapter.notifyDataSetChanged();
			loadMoreHint.setVisibility(View.GONE);
			// Position posts.size() is the last post row because row 0 is the header; with 40
			// posts it scrolls to row 40.
			postListView.smoothScrollToPosition(posts.size());
			swipeLayout.setLoading(false);
		} else {
			showToast("已全部加载");
			loadMoreHint.setText("已全部加载");
			swipeLayout.setLoading(false);
		}
	}

	final void onLoadMoreFailed() {
		swipeLayout.setLoading(false);
		loadMoreHint.setText("加载失败");
	}

	final void onCollectSuccess() {
		dismissLoading();
		showToast("收藏成功");
	}

	final void onCollectFailed() {
		dismissLoading();
		showToast("收藏失败");
	}

	final void onUploadSuccess() {
		// Stores imageData.token as the new world cover for this user, and shows it.
		UserInfo.getInstance().setWorldCover(imageData.token);
		backgroundImage.setImageUrl(imageData.token, RequestManager
				.getInstance(getApplicationContext()).getImageLoader());
		dismissLoading();
		showToast("上传背景图片成功");
	}

	final void onUploadFailed() {
		dismissLoading();
		showToast("上传背景图片失败!");
	}

	@Override
	public void onRefresh() {
		swipeLayout.setRefreshing(true);
		loadMoreHint.setVisibility(View.GONE);
		refreshHint.setText("正在刷新...");
		refreshHint.setVisibility(View.VISIBLE);
		loadPosts(null);
	}

	@Override
	public void onLoadMore() {
		swipeLayout.setLoading(true);
		loadMoreHint.setText("正在加载...");
		loadMoreHint.setVisibility(View.VISIBLE);
		loadMorePosts();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any non-OK result, such as the user backing out of the camera or the crop, is logged and
		// otherwise ignored.
		if (resultCode != Activity.RESULT_OK) {
			Log.e("TianyaHomePageActivity", "requestCode = " + requestCode);
			Log.e("TianyaHomePageActivity", "resultCode = " + resultCode);
			Log.e("TianyaHomePageActivity", "data = " + intent);
			return;
		}
		Bitmap bitmap;
		switch (requestCode) {
		case 1: // 拍照返回
			// The photo was written to cropUri, so it is cropped in place, and request code 3
			// brings the crop back to the next case.
			startCrop(cropUri, cropWidth, cropHeight, 3);
			break;
		case 3: // 拍照后裁剪返回
			if (cropUri == null)
				break;
			// Cases 3 and 5 do the same work: show the cropped image at once, save it to the temp
			// directory, then upload that file.
			bitmap = decodeBitmap(cropUri);
			backgroundImage.setImageBitmap(bitmap);
			StorageUtils2.saveBitmap(bitmap, imageDirectory, backgroundFileName);
			uploadBackground();
			break;
		case 5: // 相册裁剪返回
			if (cropUri == null)
				break;
			bitmap = decodeBitmap(cropUri);
			backgroundImage.setImageBitmap(bitmap);
			StorageUtils2.saveBitmap(bitmap, imageDirectory, backgroundFileName);
			uploadBackground();
			break;
		}
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_tianyahomepage);
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		((TextView) findViewById(R.id.btnRight)).setText("发布");
		((TextView) findViewById(R.id.tvLeft)).setText("附近");
		swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
		postListView = (ListView) findViewById(R.id.listview);
		refreshHint = (TextView) findViewById(R.id.tvTop);
		loadMoreHint = (TextView) findViewById(R.id.tvBottom);

		headerView = LayoutInflater.from(this).inflate(
				R.layout.headview_tianyahomepagebackground, null);
		// On older Android versions addHeaderView must come before setAdapter, which setupList
		// calls.
		postListView.addHeaderView(headerView);
		swipeLayout.setListView(postListView);
		swipeLayout.setHead(refreshHint);
		swipeLayout.setBottom(loadMoreHint);

		backgroundImage = (NetworkImageView) headerView
				.findViewById(R.id.img_background);
		homeHead = (RoundCornerHead) headerView.findViewById(R.id.img_homehead);
		homeHead.setClickListener(this);
		unreadMessageHead = (RoundCornerHead) headerView
				.findViewById(R.id.img_unreadmsghead);
		unreadMessageHead.setClickListener(this);
		unreadLayout = (RelativeLayout) headerView
				.findViewById(R.id.rel_unreadmsg);
		nameText = (TextView) headerView.findViewById(R.id.tv_homename);
		unreadCountText = (TextView) headerView
				.findViewById(R.id.tv_unreadmsgcount);

		LayoutInflater inflater = LayoutInflater.from(this);
		// 长按帖子弹出的对话框
		View customView = (View) inflater.inflate(
				R.layout.dialog_tianya_homepage, null);
		moreDialog = new Dialog(this, R.style.customdialog_Dialog);
		moreDialog.setContentView(customView);
		shareLayout = (RelativeLayout) customView
				.findViewById(R.id.rel_tianya_share);
		collectLayout = (RelativeLayout) customView
				.findViewById(R.id.rel_tianya_collect);
		reportLayout = (RelativeLayout) customView
				.findViewById(R.id.rel_tianya_report);

		// 编辑背景区域
		View backgroundView = (View) inflater.inflate(
				R.layout.dialog_tianya_setbackground, null);
		backgroundDialog = new Dialog(this, R.style.customdialog_Dialog);
		backgroundDialog.setContentView(backgroundView);
		takePhotoLayout = (RelativeLayout) backgroundView
				.findViewById(R.id.rel_tianya_takephoto);
		fromLibraryLayout = (RelativeLayout) backgroundView
				.findViewById(R.id.rel_tianya_fromlib);
		cancelLayout = (RelativeLayout) backgroundView
				.findViewById(R.id.rel_tianya_cancel);
		
		// 分享至朋友圈或者微信好友
		View weixinView = (View) inflater.inflate(
				R.layout.dialog_sharetracetoweixin, null);
		weixinDialog = new Dialog(this, R.style.customdialog_Dialog);
		weixinDialog.setContentView(weixinView);
		shareToWeixinFriendLayout = (RelativeLayout) weixinView
				.findViewById(R.id.rel_sharetrace_toweixinfriend);
		shareToWeixinCircleLayout = (RelativeLayout) weixinView
				.findViewById(R.id.rel_sharetrace_topengyouquan);

		// One parameter object, taken from moreDialog's window with its width set to 70% of the
		// screen (756 pixels on a 1080-wide screen), is applied to all three dialogs so they share
		// a width.
		dialogParams = moreDialog.getWindow().getAttributes();
		dialogParams.width = (int) (display.getWidth() * 0.7);
		backgroundDialog.getWindow().setAttributes(dialogParams);
		moreDialog.getWindow().setAttributes(dialogParams);
		weixinDialog.getWindow().setAttributes(dialogParams);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		postListView.setOnItemClickListener(this);
		postListView.setOnItemLongClickListener(this);
		postListView.setOnScrollListener(new ListScrollListener(swipeLayout));
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);

		backgroundImage.setOnClickListener(this);
		homeHead.setOnClickListener(this);
		unreadLayout.setOnClickListener(this);

		shareLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);

		takePhotoLayout.setOnClickListener(this);
		fromLibraryLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);

		shareToWeixinFriendLayout.setOnClickListener(this);
		shareToWeixinCircleLayout.setOnClickListener(this);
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
			this.startActivity(new Intent(this, NearByTianYaActivity.class));
			break;
		case R.id.relRight:
			this.startActivity(new Intent(this,
					TianYaThemePublishNewActivity.class));
			break;
		case R.id.img_background:
			backgroundDialog.show();
			break;
		case R.id.rel_sharetrace_toweixinfriend:
			shareTrace(false);
			break;
		case R.id.rel_sharetrace_topengyouquan:
			shareTrace(true);
			break;
		case R.id.rel_tianya_share:
			moreDialog.dismiss();
			weixinDialog.show();
			break;
		case R.id.rel_tianya_collect:
			moreDialog.dismiss();
			collectTrace();
			break;
		case R.id.rel_tianya_takephoto:
			// A null cropUri is only logged; the capture still starts with that value as its
			// output.
			if (cropUri == null)
				Log.e("TianyaHomePageActivity", "image uri can't be null");
			Intent captureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
			startActivityForResult(captureIntent, 1);
			backgroundDialog.dismiss();
			break;
		case R.id.rel_tianya_fromlib:
			// The gallery picker is asked to crop straight into cropUri at the same 2:1 size, so
			// its result skips the camera step and arrives as request code 5.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
					null);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", cropWidth);
			intent.putExtra("outputY", cropHeight);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
			startActivityForResult(intent, 5);
			backgroundDialog.dismiss();
			break;
		case R.id.rel_tianya_cancel:
			backgroundDialog.dismiss();
			break;
		case R.id.img_homehead:
			Intent intentPersonName = new Intent(this,
					PersonTianYaActivity.class);
			intentPersonName.putExtra("customid",
					String.valueOf(UserInfo.getInstance().getUserId()));
			intentPersonName.putExtra("customname", UserInfo
					.getInstance().getNickname());
			startActivity(intentPersonName);
			break;
		case R.id.img_unreadmsghead: // the head takes its own taps, so it opens the messages too
		case R.id.rel_unreadmsg:
			this.startActivity(new Intent(this, UnReadTianYaMsgActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupList();
		bindHeader();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Row 0 is the header view and opens nothing; other rows open the subject list for the
		// tapped post's id.
		if (position == 0) {
			return;
		} else {
			Intent intent = new Intent(this, TianYaSubjectListActivity.class);
			HomePageItem post = (HomePageItem) posts.get(position - 1);
			intent.putExtra("subjectid", post.id);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		if (position == 0) {
			// Returning true consumes the long press so no item click follows, and
			// selectedPostIndex records which post the dialog's share and collect buttons act on.
			return true;
		} else {
			moreDialog.show();
			selectedPostIndex = position - 1;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen instead of finishing; other keys keep their
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Posts are reloaded each time the screen comes back to the front, not only on creation.
		// The unread count is reread from RequestState, and it must be a decimal string or
		// Integer.valueOf throws.
		loadPosts(null);
		if (Integer.valueOf(RequestState.getUnReadTianYaMessageCount()) > 0) {
			unreadLayout.setVisibility(View.VISIBLE);
			unreadCountText.setText(RequestState.getUnReadTianYaMessageCount()
					+ "条未读消息");
		} else {
			unreadLayout.setVisibility(View.GONE);
		}
		MainActivity.updateUnreadBadge();

		nameText.setText(UserInfo.getInstance().getNickname());
		homeHead.setHeadBigUrl(UserInfo.getInstance().getHeadUrl());
		homeHead.setHeadBackGround(R.drawable.background_white_rectangle_style);
	}
}
