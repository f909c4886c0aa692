/*
 * Shows one subject and lets the user comment on it and like it. It reads the item id from the
 * intent or the saved state and fetches the detail with a GET request. The resulting subjectData
 * is bound to the header, the trace preview, up to four photos, the counts, the praise icon, the
 * comments and the praise list. Comments and likes are further GET requests built from itemId,
 * each with its own response and error listener. subjectData is package-visible and only read
 * here, and refreshSubject re-binds every view from it. Taps on the trace or a photo open the
 * trace player or the full-screen image viewer.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.CommandRecord;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.util.TimeFormatter;
import meldevio.vvgps.widget.CommentsList;
import meldevio.vvgps.widget.ExpandableZanList;

/**
 * 天涯某一条旅迹信息
 *
 */
public class TianyaSubjectDetailActivity extends VVBaseActivity implements
        View.OnClickListener {
    private RelativeLayout leftBack;// 返回按钮
    private TextView titleText;// 标题
    private EditText commentInput;// 评论输入框
    private Button sendButton;// 发送评论消息按钮
    private ScrollView scrollView;
    private TextView cityText;// 城市
    private TextView timeText;// 时间
    private TextView contextText;// 旅迹感受内容
    private RelativeLayout traceLayout;// 旅迹规划
    private TextView traceTitleText;//规划标题
    private NetworkImageView tracePic;//规划图片
    private LinearLayout picLayout;
    private LinearLayout firstPicLayout;
    private LinearLayout secondPicLayout;
    private NetworkImageView firstPic;//图片显示区域
    private NetworkImageView secondPic;//图片显示区域
    private NetworkImageView thirdPicView;
    private NetworkImageView fourthPicView;

    private TextView floorCountText;// 楼层
    private TextView zanCountText;// 赞
    private TextView replyCountText;// 回复
    private ImageView zanIcon;// 赞图标
    private RelativeLayout zanLayout;// 赞

    private ExpandableZanList zanList;// 点赞列表
    private CommentsList commentsList;// 评论列表

    /**
     * Id of the subject, 0 when the intent carries none. It goes into every request URL and is
     * kept in the saved state across recreation.
     */
    private long itemId;//唯一标志值
    /**
     * Starts empty; bindSubjectViews, likeSubject and onClick all read from it, so its contents
     * decide everything shown and sent.
     */
    CommandRecord subjectData = new CommandRecord();//数据
    /**
     * True until the first bind, so the comment box takes focus and raises the keyboard once, not
     * again on later refreshes.
     */
    private boolean needsFocus = true;//是否需要获取焦点

    /**
     * 获取传入参数
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        itemId = intent.getLongExtra("itemid", 0);
        // Both extras are removed after reading. Only itemId is kept, and itemname is dropped
        // without being read.
        intent.removeExtra("itemid");
        intent.removeExtra("itemname");
    }

    /**
     * 数据绑定到界面控件
     */
    private void bindSubjectViews() {
        // Writes the views from subjectData. Each optional part is hidden with GONE when its value
        // is null or empty, so calling this again after subjectData changes redraws those parts.
        titleText.setText(subjectData.subjectTitle);// 标题

        cityText.setText(subjectData.city);// 城市

        // createTime is passed through TimeFormatter, and its getDisplayTime output is shown
        // instead of the raw value.
        TimeFormatter timeFormatter = new TimeFormatter();// 时间格式化
        timeFormatter.setTime(subjectData.createTime);
        timeText.setText(timeFormatter.getDisplayTime());

        if (subjectData.content != null && !subjectData.content.equals("")) {
            contextText.setText(subjectData.content);
            contextText.setVisibility(View.VISIBLE);
        } else {
            contextText.setVisibility(View.GONE);
        }

        if (subjectData.traceTitle != null && !subjectData.traceTitle.equals("")) {
            traceTitleText.setText(subjectData.traceTitle);
            traceTitleText.setVisibility(View.VISIBLE);
        } else {
            traceTitleText.setVisibility(View.GONE);
        }

        if (subjectData.traceImage != null && !subjectData.traceImage.equals("")) {
            tracePic.setDefaultImageResId(R.drawable.picture_loading);
            tracePic.setErrorImageResId(R.drawable.picture_loadfail);
            tracePic.setImageUrl(subjectData.traceImage, RequestManager.getInstance(getApplicationContext()).getImageLoader());
            tracePic.setVisibility(View.VISIBLE);
        } else {
            tracePic.setVisibility(View.GONE);
        }

        // The trace block stays visible when either the title or the image is present; for
        // example, an image with no title shows just the picture.
        if ((subjectData.traceTitle != null && !subjectData.traceTitle.equals(""))
                || (subjectData.traceImage != null && !subjectData.traceImage.equals(""))) {
            traceLayout.setVisibility(View.VISIBLE);
        } else {
            traceLayout.setVisibility(View.GONE);
        }

        // images is one comma-separated string. Up to the first four entries are shown and
        // any more are ignored.
        if (subjectData.images != null && !subjectData.images.equals("")) {
            String[] imageUrls = subjectData.images.split(",");
            // A string of only commas splits to an empty array, which is why the length is still
            // checked after the empty-string test.
            if (imageUrls.length > 0) {
                firstPic.setDefaultImageResId(R.drawable.picture_loading);
                firstPic.setErrorImageResId(R.drawable.picture_loadfail);
                // Each entry gets the _308x200.jpg suffix before loading. A tap sends the
                // unsuffixed string to the full-screen viewer.
                firstPic.setImageUrl(imageUrls[0] + "_308x200.jpg", RequestManager.getInstance(getApplicationContext()).getImageLoader());
            }
            if (imageUrls.length > 1) {
                secondPic.setDefaultImageResId(R.drawable.picture_loading);
                secondPic.setErrorImageResId(R.drawable.picture_loadfail);
                secondPic.setImageUrl(imageUrls[1] + "_308x200.jpg", RequestManager.getInstance(getApplicationContext()).getImageLoader());
            } else {
                // With no second entry, the view gets transparent placeholders and a null URL, so
                // it shows nothing instead of an older image.
                secondPic.setDefaultImageResId(R.drawable.background_transparent);
                secondPic.setErrorImageResId(R.drawable.background_transparent);
                secondPic.setImageUrl(null, RequestManager.getInstance(getApplicationContext()).getImageLoader());
            }
            if (imageUrls.length > 2) {
            	thirdPicView.setDefaultImageResId(R.drawable.picture_loading);
            	thirdPicView.setErrorImageResId(R.drawable.picture_loadfail);
            	thirdPicView.setImageUrl(imageUrls[2] + "_308x200.jpg", RequestManager.getInstance(getApplicationContext()).getImageLoader());
	        }
            if (imageUrls.length > 3) {
            	fourthPicView.setDefaultImageResId(R.drawable.picture_loading);
            	fourthPicView.setErrorImageResId(R.drawable.picture_loadfail);
            	fourthPicView.setImageUrl(imageUrls[3] + "_308x200.jpg", RequestManager.getInstance(getApplicationContext()).getImageLoader());
            } else {
            	fourthPicView.setDefaultImageResId(R.drawable.background_transparent);
            	fourthPicView.setErrorImageResId(R.drawable.background_transparent);
            	fourthPicView.setImageUrl(null, RequestManager.getInstance(getApplicationContext()).getImageLoader());
            }
            // Example: "a,b" gives two entries. The first two views load a_308x200.jpg and
            // b_308x200.jpg, the fourth is cleared, and because there are fewer than three,
            // secondPicLayout is hidden.
            if (imageUrls.length == 0) {
                firstPicLayout.setVisibility(View.GONE);
            } else if (imageUrls.length < 3) {
                secondPicLayout.setVisibility(View.GONE);
            }
            picLayout.setVisibility(View.VISIBLE);
        } else {
            picLayout.setVisibility(View.GONE);
        }

        // e.g. position 3 is shown as "3楼".
        floorCountText.setText(String.valueOf(subjectData.position) + "楼");

        zanCountText.setText(String.valueOf(subjectData.praiseNumber));
        replyCountText.setText(String.valueOf(subjectData.commentNumber));

        // The icon follows praised only. likeSubject does not change that flag, so the icon
        // changes only when subjectData is updated and bound again.
        if (subjectData.praised) {
            zanIcon.setBackgroundResource(R.drawable.icon_haszan);
        } else {
            zanIcon.setBackgroundResource(R.drawable.icon_nozan);
        }

        // comments and praiseUsers are read without a null check, so both must be non-null here.
        if (subjectData.comments.size() > 0) {
            commentsList.setComments(subjectData.comments);
            commentsList.setVisibility(View.VISIBLE);
        } else {
            commentsList.setVisibility(View.GONE);
        }

        if (subjectData.praiseUsers.length() > 0) {
            zanList.setZanUsers(subjectData.praiseUsers);
            zanList.setVisibility(View.VISIBLE);
        } else {
            zanList.setVisibility(View.GONE);
        }

        // The flag is cleared here, so later binds leave focus and the keyboard as they are.
        if (needsFocus) {
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            commentInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) commentInput.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentInput, 0);
            needsFocus = false;
        }
    }

    /**
     * Package-visible entry point that re-binds all views from subjectData, since bindSubjectViews
     * itself is private.
     */
    final void refreshSubject() {
        bindSubjectViews();
    }

    final void onSubjectLoaded() {

    }

    final void reloadSubject() {
        // 重新获取旅迹详情
        fetchSubjectDetail();
    }

    final void onSubjectLoadFailed() {
    }

    @Override
    protected void initData() {
        // Only sets the layout; the detail request is started from onCreate.
        setContentView(R.layout.activity_tianyasubjectdetail);
    }

    @Override
    protected void findViews() {
        leftBack = (RelativeLayout) findViewById(R.id.relLeft);
        titleText = (TextView) findViewById(R.id.tvTitle);
        commentInput = (EditText) findViewById(R.id.et_inputcomment);
        sendButton = (Button) findViewById(R.id.btn_inputcomment);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        cityText = (TextView) findViewById(R.id.tv_city);
        timeText = (TextView) findViewById(R.id.tv_time);
        contextText = (TextView) findViewById(R.id.tv_context);
        traceLayout = (RelativeLayout) findViewById(R.id.rel_trace);
        traceTitleText = (TextView) findViewById(R.id.tv_tracetitle);
        tracePic = (NetworkImageView) findViewById(R.id.img_tracepic);
        picLayout = (LinearLayout) findViewById(R.id.ll_pic);
        firstPicLayout = (LinearLayout) findViewById(R.id.ll_piclayfirst);
        secondPicLayout = (LinearLayout) findViewById(R.id.ll_piclaysecond);
        firstPic = (NetworkImageView) findViewById(R.id.img_picfirst);
        secondPic = (NetworkImageView) findViewById(R.id.img_picsecond);
        thirdPicView = (NetworkImageView) findViewById(R.id.img_picthird);
        fourthPicView = (NetworkImageView) findViewById(R.id.img_picfour);
        floorCountText = (TextView) findViewById(R.id.tv_floorcount);
        zanCountText = (TextView) findViewById(R.id.tv_zancount);
        replyCountText = (TextView) findViewById(R.id.tv_liuyancount);
        zanIcon = (ImageView) findViewById(R.id.img_zan);
        zanLayout = (RelativeLayout) findViewById(R.id.rel_zan);
        commentsList = (CommentsList) findViewById(R.id.commentlist);
        zanList = (ExpandableZanList) findViewById(R.id.zanlist);

		// The praise list gets the density right after lookup, before bindSubjectViews hands it
		// any users.
		zanList.setDensity(density);
    }

    @Override
    protected void setListeners() {
        // Every tap is handled by this activity's onClick, which switches on the view id.
        leftBack.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        zanIcon.setOnClickListener(this);
        zanLayout.setOnClickListener(this);
        tracePic.setOnClickListener(this);
        firstPic.setOnClickListener(this);
        secondPic.setOnClickListener(this);
        thirdPicView.setOnClickListener(this);
        fourthPicView.setOnClickListener(this);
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

    /**
     * 获取旅迹详情
     */
    public void fetchSubjectDetail() {
        // With no id from the intent or the saved state, this asks for item 0.
        String url = ApiUrls.getSubjectDetailUrl(String.valueOf(itemId));

        CookieJsonRequest jsonRequest = new CookieJsonRequest(
                Request.Method.GET, url,
                null, new SubjectDetailResponse(this),
                new SubjectDetailErrorHandler(this));

        sendRequestWithDefaults(jsonRequest);
    }

    /**
     * 发表评论
     */
    public void postComment() {
        // The text is read here, so the caller must not clear the input before this runs; onClick
        // clears it only afterwards.
        String commentText = commentInput.getText().toString();

        // The comment text goes into the URL of a GET request built by ApiUrls.
        String url = ApiUrls.getPostCommentUrl(String.valueOf(itemId), commentText);

        // The reply goes to the check listeners, not to the detail listeners used by
        // fetchSubjectDetail.
        CookieJsonRequest jsonRequest = new CookieJsonRequest(
                Request.Method.GET, url,
                null, new SubjectDetailCheckResponse(this),
                new SubjectDetailCheckErrorHandler(this));

        sendRequestWithDefaults(jsonRequest);
    }

    /**
     * Same request as fetchSubjectDetail, for the current itemId.
     */
    public void refreshSubjectDetail() {
        fetchSubjectDetail();
    }

    public void onCommentPosted() {
    }

    /**
     * 天涯点赞
     */
    public void likeSubject() {
        // The current praised state goes into the URL, so the same call serves both like and
        // unlike.
        String url = ApiUrls.getZanUrl(String.valueOf(itemId), subjectData.praised);

        // The reply goes to SubjectDetailReplyResponse, and the like state shown changes only
        // after subjectData is updated and bound.
        CookieJsonRequest jsonRequest = new CookieJsonRequest(
                Request.Method.GET, url,
                null, new SubjectDetailReplyResponse(this),
                new SubjectDetailErrorListener(this));

        sendRequestWithDefaults(jsonRequest);
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the comment box's window token, so it closes the keyboard that bindSubjectViews
        // opened for that box.
        inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    public void finishWithResult() {
        // Result code 11 with an empty intent is set before finishing, so the starting activity
        // gets that code from both the title-bar back item and the system back key.
        Intent intent = new Intent();
        this.setResult(11, intent);
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed, so the result is already set when the activity closes.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Split once up front for the photo cases. Each photo case checks the count, so a tap on
        // an empty slot does nothing.
        String[] imageUrls = subjectData.images.split(",");

        switch (v.getId()) {
            case R.id.relLeft:
                finishWithResult();
                break;
            case R.id.btn_inputcomment:
                // Order matters here: the keyboard is hidden first, postComment then reads the
                // input, and only after that is the input cleared.
                hideKeyboard();
                postComment();
                scrollView.fullScroll(View.FOCUS_DOWN);

                commentInput.setText("");
                break;
            case R.id.img_tracepic:
                // The trace player receives traceUrl as the traceurl extra and loads it in a web
                // view.
                Intent intent5 = new Intent(TianyaSubjectDetailActivity.this, TracePlayBackActivity.class);
                intent5.putExtra("traceurl", subjectData.traceUrl);
                startActivity(intent5);
                break;
            case R.id.img_picfirst:
                if (imageUrls.length >= 1) {
                    Intent intent = new Intent(TianyaSubjectDetailActivity.this, ImageFullScreenShowActivity.class);
                    // The viewer receives the whole comma-separated string plus a zero-based
                    // index, not a single URL; for example, the second photo sends index 1.
                    intent.putExtra("pictureurl", subjectData.images);
                    intent.putExtra("index", 0);
                    startActivity(intent);
                }
                break;
            case R.id.img_picsecond:
                if (imageUrls.length >= 2) {
                    Intent intent2 = new Intent(TianyaSubjectDetailActivity.this, ImageFullScreenShowActivity.class);
                    intent2.putExtra("pictureurl", subjectData.images);
                    intent2.putExtra("index", 1);
                    startActivity(intent2);
                }
                break;
            case R.id.img_picthird:
                if (imageUrls.length >= 3) {
                    Intent intent3 = new Intent(TianyaSubjectDetailActivity.this, ImageFullScreenShowActivity.class);
                    intent3.putExtra("pictureurl", subjectData.images);
                    intent3.putExtra("index", 2);
                    startActivity(intent3);
                }
                break;
            case R.id.img_picfour:
                if (imageUrls.length >= 4) {
                    Intent intent4 = new Intent(TianyaSubjectDetailActivity.this, ImageFullScreenShowActivity.class);
                    intent4.putExtra("pictureurl", subjectData.images);
                    intent4.putExtra("index", 3);
                    startActivity(intent4);
                }
                break;
            case R.id.img_zan: // the icon takes its own taps, so it likes as its row does
            case R.id.rel_zan:
                likeSubject();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent value is read first. A saved state, present after recreation, then overrides
        // itemId, so the same subject is fetched again.
        loadIntentExtras();// 读取传入参数
        if (savedInstanceState != null) {
            itemId = savedInstanceState.getLong("itemid", itemId);
        }

        // Fetched only after itemId is settled, because the URL is built from it.
        fetchSubjectDetail();// 获取天涯某一条旅迹信息
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only itemId is saved; subjectData is fetched again after recreation.
        outState.putLong("itemid", itemId);
    }

}
