/*
 * Lets the user continue an existing post. The subject id and title come from the starting intent;
 * the user adds body text, a city and district, an optional trace and pictures, and all of it is
 * uploaded as one multipart request. The draft AddressInfo collects values from the inputs and
 * from the position and trace pickers, which return through onActivityResult with request codes 12
 * and 13. Pictures come from the static SelectionState and are shown by ReWritePicAdapter with an
 * add tile. submitRewrite checks the draft, writes the bitmaps to cache files and sends them with
 * the text fields, including subjectid.
 */
package meldevio.vvgps.activity.tianya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.AddressInfo;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.GeoPoint2;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.net.MultipartRequest;
import meldevio.vvgps.thirdparty.imageloader.CacheDirectory;
import meldevio.vvgps.thirdparty.imageloader.SelectionState;
import meldevio.vvgps.util2.StorageUtils2;
import meldevio.vvgps.util2.StringUtils;
import meldevio.vvgps.util2.UserInfo;

public class TianYaThemeReWriteActivity extends VVBaseActivity implements View.OnClickListener {

	private RelativeLayout titleLeftLayout, titleRightLayout;
	private RelativeLayout insertTraceLayout, setPositionLayout;
	private TextView titleText, themeTitleText;
	private TextView traceTitleText, positionText;
	private Button publishButton;
	private EditText contentInput;
	private GridView picGrid;
	/**
	 * Created in findViews and reloaded in onRestart, so pictures picked elsewhere appear when
	 * this screen returns.
	 */
	ReWritePicAdapter picAdapter;

	/**
	 * Holds the subject being continued. This screen has no visibility picker, so viewAuth keeps
	 * the value AddressInfo gives it when constructed.
	 */
	AddressInfo draft = new AddressInfo();

	@Override
	protected void initData() {
		setContentView(R.layout.activity_tianyathemerewrite);
	}

	@Override
	protected void findViews() {
		titleLeftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleRightLayout = (RelativeLayout) findViewById(R.id.relRight);

		titleText = (TextView) findViewById(R.id.tvTitle);
		titleText.setText("续写");

		publishButton = (Button) findViewById(R.id.btnRight);
		publishButton.setText("发布");

		// Shows the subject title set by loadSubjectFromIntent, and submitRewrite reads the title
		// back from it.
		themeTitleText = (TextView) findViewById(R.id.tv_themetitle);

		contentInput = (EditText) findViewById(R.id.tv_themecontent);
		traceTitleText = (TextView) findViewById(R.id.tv_tracetitle);
		positionText = (TextView) findViewById(R.id.tv_position);

		insertTraceLayout = (RelativeLayout) findViewById(R.id.rel_inserttrace);
		setPositionLayout = (RelativeLayout) findViewById(R.id.rel_setposition);

		picGrid = (GridView) findViewById(R.id.noScrollgridview);
		picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		picAdapter = new ReWritePicAdapter(this);
		picAdapter.refresh();
		picGrid.setAdapter(picAdapter);
		picGrid.setOnItemClickListener(new ReWriteImageDirItemClickListener(this));
	}

	@Override
	protected void setListeners() {
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		insertTraceLayout.setOnClickListener(this);
		setPositionLayout.setOnClickListener(this);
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
	 * subjectid defaults to 0 when absent. If the title extra is missing, the text stays empty and
	 * submitRewrite stops at the title check.
	 */
	public void loadSubjectFromIntent() {
		Intent data = getIntent();
		draft.subjectId = data.getLongExtra("subjectid", 0);
		draft.title = data.getStringExtra("subjecttitle");

		themeTitleText.setText(draft.title);
	}

	public void cancelAndReturn() {
		// Returns result code 12 with an empty intent, both from the left title button and from
		// back.
		setResult(12, new Intent());
		finishActivity();
	}

	/**
	 * Uses the same checks in the same order as a new post: empty title, body over 1000
	 * characters, no city, then no body, no trace and no picture together. The first check that
	 * fails shows a toast and returns before the loading indicator appears.
	 */
	public void submitRewrite() {

		draft.title = themeTitleText.getText().toString();
		draft.content = contentInput.getText().toString();

		if (draft.title == null || draft.title.equals("")) {
			showToast("请写下游记标题");
			return;
		}

		if (draft.content != null && draft.content.length() > 1000) {
			showToast("正文的长度不能超过一千，发布失败");
			return;
		}

		if (draft.city == null || draft.city.equals("")) {
			showToast("请选择城市");
			return;
		}

		if ((draft.content == null || draft.content.equals(""))
				&& draft.traceId <= 0 && SelectionState.allImages.size() <= 0) {
			showToast("请输入内容(说点什么，图片，轨迹)");
			return;
		}

		showLoading("正在提交");

		Map<String, String> textParams = new HashMap<String, String>();
		try {
			// subjectid is always sent, and it is 0 when the intent carried none.
			textParams.put("subjectid", String.valueOf(draft.subjectId));

			textParams.put("title", draft.title);
			textParams.put("content", draft.content);
			textParams.put("city", draft.city);

			// District and traceid are added only when set, so they are absent rather than empty
			// or 0.
			if (draft.district != null && !draft.district.equals("")) {
				textParams.put("district", draft.district);
			}

			textParams.put("viewauth", String.valueOf(draft.viewAuth));

			if (draft.traceId > 0)
				textParams.put("traceid", String.valueOf(draft.traceId));

		} catch (Exception e1) {
			dismissLoading();
			e1.printStackTrace();
		}

		List<File> files = new ArrayList<File>();

		// Bitmaps are saved as uploadpic0.jpg, uploadpic1.jpg and so on, in SelectionState order,
		// and are all sent under the part name "images".
		for (int index = 0; index < SelectionState.allImages.size(); index++) {
			File fileSavePath = StorageUtils2.saveBitmap(
					(Bitmap) SelectionState.allImages.get(index), CacheDirectory.cacheDir,
					"uploadpic" + String.valueOf(index) + ".jpg");
			files.add(fileSavePath);
		}

		String rewriteUrl = ApiUrls.rewriteUrl();

		// The timeout passed below is 1000 * 100 ms, which is 100 seconds.
		MultipartRequest multipartRequest = new MultipartRequest(rewriteUrl,
				new ReWriteResponse(this), new ReWriteErrorHandler(this),
				"images", files, textParams);

		// 设置较长的超时时间，因为上传图片需要较长的时间
		sendJsonRequest(multipartRequest, 1000 * 100);
	}

	// 定位, 默认去你所在的城市发布主题
	public void fetchLocation() {
		// If UserInfo has no stored location, only a failure toast appears and no request is sent.
		GeoPoint2 geoPoint2 = UserInfo.getInstance().getLocation();

		if (geoPoint2 == null) {
			onLocationFailed();
			return;
		}

		String fetchBuildingsUrl = ApiUrls.locationUrl(geoPoint2.latitude,
				geoPoint2.longitude);
		CookieJsonRequest jsonRequest = new CookieJsonRequest(
				0, fetchBuildingsUrl, null,
				new ReWriteLocationResponse(this), new ReWriteLocationErrorHandler(
						this));

		sendRequestWithDefaults(jsonRequest);
	}

	final void onRewriteSuccess() {
		dismissLoading();
		showToast("续写成功！");
		finishActivity();
	}

	final void onRewriteFailure() {
		dismissLoading();
		// The message is built from the inherited resultInfo.errorCode, and the screen stays open
		// for another try.
		showToast(ErrorMessages.describeCode(resultInfo.errorCode) + ",续写失败！");
	}

	final void showPosition() {
		// City "X" and district "Y" give "X-Y", the same form that case 12 splits.
		String position = draft.city + "-" + draft.district;
		positionText.setText(position);
	}

	final void onLocationFailed() {
		showToast("获取当前位置失败");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only codes 12 and 13 are handled, and a cancelled picker leaves the draft untouched.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 12:
				if (data.hasExtra("position")) {
					String position = data.getStringExtra("position");

					data.removeExtra("position");

					// Splits "X-Y" into city "X" and district "Y", the reverse of showPosition.
					String[] positionString = position.split("-");
					draft.city = positionString[0];
					draft.district = positionString[1];

					positionText.setText(position);
				}
				break;

			case 13:
				if (data.hasExtra("traceid")) {
					String traceTitle = data.getStringExtra("tracetitle");
					// The default 0 means no trace, since traceid is sent only when it is above 0.
					draft.traceId = data.getLongExtra("traceid", 0);

					data.removeExtra("tracetitle");
					data.removeExtra("traceid");

					traceTitleText.setText(traceTitle);
				}
				break;

			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Sets result code 12 before the default back handling, the same as the left title button.
		cancelAndReturn();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			cancelAndReturn();
			break;

		case R.id.relRight:
			List<String> selectFileList = new ArrayList<String>();
			for (int index = 0; index < SelectionState.selectedPaths.size(); index++) {
				String imgPath = SelectionState.selectedPaths.get(index);
				String filePath = StringUtils.substringBeforeLast(StringUtils.getFileName(imgPath), ".");
				selectFileList.add(CacheDirectory.cacheDir + filePath + ".JPEG");
			}

			// Runs before submitRewrite, which then writes fresh upload files into
			// CacheDirectory.cacheDir.
			CacheDirectory.clearCache();

			submitRewrite();
			break;

		case R.id.rel_inserttrace:
			Intent traceIntent = new Intent(TianYaThemeReWriteActivity.this,
					ChooseTraceActivity.class);
			// Codes 13 and 12 must match the cases in onActivityResult.
			startActivityForResult(traceIntent, 13);

			break;

		case R.id.rel_setposition:
			Intent positionIntent = new Intent(TianYaThemeReWriteActivity.this,
					TianYaThemeSetPositionActivity.class);
			startActivityForResult(positionIntent, 12);
			break;
			
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The shared static SelectionState is reset before findViews, inside super.onCreate,
		// starts loading the grid from it.
		SelectionState.reset();
		super.onCreate(savedInstanceState);

		// Runs after super.onCreate, because themeTitleText is looked up in findViews.
		loadSubjectFromIntent();

		fetchLocation();
	}

	@Override
	protected void onRestart() {
		// Reloads the SelectionState pictures whenever the screen comes back from another
		// activity.
		picAdapter.refresh();
		super.onRestart();
	}

	/**
	 * Shows SelectionState.allImages and then one add tile, so the count is the number of images
	 * plus one. refresh loads on a new thread through ReWriteImageLoadRunnable.
	 */
	@SuppressLint("HandlerLeak")
	public class ReWritePicAdapter extends BaseAdapter {
		private int selectedPosition = -1;
		private LayoutInflater inflater;
		final TianYaThemeReWriteActivity activity = TianYaThemeReWriteActivity.this;

		public ReWritePicAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		Handler refreshHandler = new ReWriteHandler(this);

		/**
		 * 重新得到数据的方法
		 */
		public void refresh() {
			startLoading();
		}

		public void startLoading() {
			new Thread(new ReWriteImageLoadRunnable(this)).start();
		}

		@Override
		public int getCount() {
			return SelectionState.allImages.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReWritePicHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.il_item_published_grida, parent, false);
				holder = new ReWritePicHolder();
				holder.picView = (ImageView) convertView
						.findViewById(R.id.img_loadimage_pic);
				holder.deleteButton = (Button) convertView
						.findViewById(R.id.btn_loadimage_delpic);
				convertView.setTag(holder);

				// The tag is rewritten in the else branch each time the view is reused, so the
				// delete button reports the cell it currently shows.
				holder.deleteButton.setTag(String.valueOf(position));
				holder.deleteButton
						.setOnClickListener(new ReWriteImageRemoveClickListener(
								this));

			} else {
				holder = (ReWritePicHolder) convertView.getTag();
				holder.deleteButton.setTag(String.valueOf(position));
			}

			if (position == SelectionState.allImages.size()) {
				holder.picView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.il_icon_addpic_unfocused));
				// The add tile is hidden at position 4, which means four pictures are already
				// shown.
				if (position == 4) {
					holder.picView.setVisibility(View.GONE);
				} else {
					holder.picView.setVisibility(View.VISIBLE);
				}

				// The add tile has no picture, so its delete button is hidden.
				holder.deleteButton.setVisibility(View.GONE);

			} else {
				holder.picView.setImageBitmap((Bitmap) SelectionState.allImages
						.get(position));
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		public class ReWritePicHolder {
			public ImageView picView;
			public Button deleteButton;
		}
	}

}
