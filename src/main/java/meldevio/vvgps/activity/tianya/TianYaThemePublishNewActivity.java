/*
 * Lets the user write a new post and upload it as one multipart request: a title, body text, a
 * city and district, an optional trace, a visibility level and pictures. The draft AddressInfo
 * collects values from the inputs and from the picker screens started with request codes 12
 * (position), 13 (trace) and 14 (visibility); onActivityResult copies each returned extra into it.
 * Picked pictures live in the static SelectionState, which the image-loader screens share, and
 * PublishPicAdapter shows them followed by an add tile. On publish, submitTheme checks the draft,
 * writes each bitmap to a cache file and sends the files with the text fields.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import meldevio.vvgps.thirdparty.imageloader.DismissClickListener;
import meldevio.vvgps.thirdparty.imageloader.IL_ImageDirListActivity;
import meldevio.vvgps.thirdparty.imageloader.SelectionState;
import meldevio.vvgps.util2.StorageUtils2;
import meldevio.vvgps.util2.StringUtils;
import meldevio.vvgps.util2.UserInfo;

public class TianYaThemePublishNewActivity extends VVBaseActivity implements View.OnClickListener {

	private RelativeLayout titleLeftLayout, titleRightLayout;
	private TextView titleText;
	private Button publishButton;
	private EditText themeTitleInput, contentInput;
	private TextView traceTitleText, positionText, visibleText;
	private RelativeLayout insertTraceLayout, setPositionLayout, setVisibleLayout;
	private GridView picGrid;
	/**
	 * Created in findViews and reloaded in onRestart, so pictures picked on other screens appear
	 * when this screen returns.
	 */
	PublishPicAdapter picAdapter;
	/**
	 * The window the picker popup is shown over.
	 */
	public View parentView;

	/**
	 * Post being built. City and district come from the position result, traceId stays 0 (no
	 * trace) until a trace is picked, and viewAuth changes through the visibility result.
	 */
	AddressInfo draft = new AddressInfo();

	@Override
	protected void initData() {
		setContentView(R.layout.activity_tianyathemepublishnew);
	}

	@Override
	protected void findViews() {
		// The decor view of this window serves as the anchor that ImagePickerPopup is shown over.
		parentView = getWindow().getDecorView();
		titleLeftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleRightLayout = (RelativeLayout) findViewById(R.id.relRight);

		titleText = (TextView) findViewById(R.id.tvTitle);
		titleText.setText("发表新主题");

		publishButton = (Button) findViewById(R.id.btnRight);
		publishButton.setText("发布");

		themeTitleInput = (EditText) findViewById(R.id.tv_themetitle);
		contentInput = (EditText)findViewById(R.id.tv_themecontent);
		traceTitleText = (TextView) findViewById(R.id.tv_tracetitle);
		positionText = (TextView) findViewById(R.id.tv_position);
		visibleText = (TextView) findViewById(R.id.tv_visible);

		insertTraceLayout = (RelativeLayout) findViewById(R.id.rel_inserttrace);
		setPositionLayout = (RelativeLayout) findViewById(R.id.rel_setposition);
		setVisibleLayout = (RelativeLayout) findViewById(R.id.rel_setvisible);

		picGrid = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector removes the pressed highlight on grid cells.
		picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		picAdapter = new PublishPicAdapter(this);
		// Starts a background reload from SelectionState before the adapter is attached to the
		// grid.
		picAdapter.refresh();
		picGrid.setAdapter(picAdapter);
		picGrid.setOnItemClickListener(new ImageDirItemClickListener(this));
	}

	@Override
	protected void setListeners() {
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		insertTraceLayout.setOnClickListener(this);
		setPositionLayout.setOnClickListener(this);
		setVisibleLayout.setOnClickListener(this);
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
	 * Checks run in order and stop at the first failure with a toast: empty title, body over 1000
	 * characters, no city, then no body, no trace and no picture all together. For example, an
	 * empty body with traceId 5 passes the last check. The loading indicator appears and the
	 * request is sent only after every check passes.
	 */
	public void submitTheme(){
	
		draft.title = themeTitleInput.getText().toString();
		draft.content = contentInput.getText().toString();
		
		if(draft.title==null || draft.title.equals("")){
			showToast("请写下游记标题");
			return;
		}
		
		// length() counts UTF-16 units, so a body of exactly 1000 passes and 1001 is rejected.
		if(draft.content != null && draft.content.length()>1000){
			showToast("正文的长度不能超过一千，发布失败");
			return;
		}
		
		if(draft.city == null || draft.city.equals("")){
			showToast("请选择城市");
			return;
		}
		
		if((draft.content == null || draft.content.equals("")) && draft.traceId <= 0
				&& SelectionState.allImages.size()<=0){
			showToast("请输入内容(说点什么，图片，轨迹)");
			return;
		}
		
		showLoading("正在发布");
		
		// District and traceid are added only when set, so they are absent rather than empty or 0.
		// Title, content, city and viewauth are always added.
		Map<String, String> textParams = new HashMap<String, String>();  
	    try {  
	        textParams.put("title", draft.title);  
	        textParams.put("content", draft.content);  
	        textParams.put("city", draft.city);
	        
	        if(draft.district!=null && !draft.district.equals("")){
	           textParams.put("district", draft.district);
	        }
	        
	        textParams.put("viewauth", String.valueOf(draft.viewAuth));
	        
	        if(draft.traceId>0)
	           textParams.put("traceid", String.valueOf(draft.traceId));
	           
	    } catch (Exception e1) {
	    	dismissLoading();
	        e1.printStackTrace();  
	    } 
	    
	    List<File> files = new ArrayList<File>();
	    
	    // Each bitmap is written to the cache directory as uploadpic0.jpg, uploadpic1.jpg and so
	    // on, in SelectionState.allImages order. All the files go under the single part name
	    // "images".
	    for(int index=0; index<SelectionState.allImages.size();index++){
	       File fileSavePath = StorageUtils2.saveBitmap((Bitmap) SelectionState.allImages.get(index), CacheDirectory.cacheDir, "uploadpic"+String.valueOf(index)+".jpg");
	       files.add(fileSavePath);
	    }
	    
	    String publishUrl = ApiUrls.publishUrl();

		// The timeout passed below is 1000 * 100 ms, which is 100 seconds.
		MultipartRequest multipartRequest = new MultipartRequest(publishUrl, new ThemePublishResponse(this),
				new ThemePublishErrorHandler(this), "images", files, textParams);

		//设置较长的超时时间，因为上传图片需要较长的时间
		sendJsonRequest(multipartRequest, 1000 * 100);
	}
	
	
	
	//定位, 默认去你所在的城市发布主题
	public void fetchLocation()
	{
		// Uses the last location stored in UserInfo. If none is stored, only a failure toast is
		// shown and no request is sent.
		GeoPoint2 geoPoint2 = UserInfo.getInstance().getLocation();

		if (geoPoint2 == null) {
			onLocationFailed();
			return;
		}

		String fetchBuildingsUrl = ApiUrls.locationUrl(geoPoint2.latitude, geoPoint2.longitude);
		// The body is null, so the coordinates travel only in the URL that locationUrl builds.
		CookieJsonRequest jsonRequest = new CookieJsonRequest(0, fetchBuildingsUrl, null,
				new ThemePublishLocationResponse(this), new ThemePublishLocationErrorHandler(this));

		sendRequestWithDefaults(jsonRequest);
	}
	
	public final void onPublishSuccess() {
		// Hides the loading indicator shown by submitTheme before the screen closes.
		dismissLoading();
		showToast("发布成功！");
		finishActivity();
	}

	public final void onPublishFailure() {
		dismissLoading();
		// The message is built from resultInfo.errorCode, an inherited field. The screen stays
		// open, so the user can publish again.
		showToast(ErrorMessages.describeCode(resultInfo.errorCode) + ",发布失败！");
	}
	
	final void showPosition(){
	    // Joins city and district with a dash: city "X" and district "Y" give "X-Y", the same form
	    // that the position result is split on.
	    String position = draft.city + "-" + draft.district;
	    positionText.setText(position);
	}

	final void onLocationFailed() {
		showToast("获取当前位置失败");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker changes nothing. Other results are matched to the request codes used
		// in onClick.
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
					// The default 0 means no trace, since submitTheme sends traceid only when it
					// is above 0.
					draft.traceId = data.getLongExtra("traceid", 0);

					data.removeExtra("tracetitle");
					data.removeExtra("traceid");

					traceTitleText.setText(traceTitle);
				}
				break;

			case 14:
				if (data.hasExtra("auth")) {
					// Values 1 and 2 each set their own label. Any other value is stored in the
					// draft but leaves the label as it was.
					draft.viewAuth = data.getIntExtra("auth", 1);
					data.removeExtra("auth");

					if (draft.viewAuth == 1) {
						visibleText.setText("公开");
					} else if (draft.viewAuth == 2) {
						visibleText.setText("好友圈");
					}
				}

				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
			
		case R.id.relRight:
			List<String> selectFileList = new ArrayList<String>();
			for (int index = 0; index < SelectionState.selectedPaths.size(); index++) {
				String imgPath = SelectionState.selectedPaths.get(index);
				String filePath = StringUtils.substringBeforeLast(StringUtils.getFileName(imgPath), ".");
				selectFileList.add(CacheDirectory.cacheDir + filePath + ".JPEG");
			}

			// Runs before submitTheme, which then writes fresh upload files into
			// CacheDirectory.cacheDir.
			CacheDirectory.clearCache();

			submitTheme();
			break;

		case R.id.rel_inserttrace:
			Intent traceIntent = new Intent(TianYaThemePublishNewActivity.this, ChooseTraceActivity.class);
			// The request codes 13, 12 and 14 used here must match the cases in onActivityResult.
			startActivityForResult(traceIntent, 13);

			break;

		case R.id.rel_setposition:
			Intent positionIntent = new Intent(TianYaThemePublishNewActivity.this, TianYaThemeSetPositionActivity.class);
			startActivityForResult(positionIntent, 12);
			break;

		case R.id.rel_setvisible:
			Intent visibleIntent = new Intent(TianYaThemePublishNewActivity.this, TinayaThemeSetVisibleActivity.class);
			startActivityForResult(visibleIntent, 14);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// SelectionState is static and shared with other screens, so it is reset before this
		// screen uses it: findViews, inside super.onCreate, starts loading the grid from it.
		SelectionState.reset();
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate, once findViews has set up the views.
		fetchLocation();
	}

	@Override
	protected void onRestart() {
		// Reloads the SelectionState pictures whenever the screen comes back from another
		// activity, such as the album list that the popup opens.
		picAdapter.refresh();
		super.onRestart();
	}
	
	/**
	 * Popup at the bottom of parent for adding pictures: one button opens the albums
	 * (IL_ImageDirListActivity), the other only closes the popup.
	 */
	public class ImagePickerPopup extends PopupWindow implements View.OnClickListener {

		private Context context;

		/**
		 * The constructor shows the popup at once at the bottom of parent. Because it has a
		 * background drawable and outside touches are enabled, a tap outside it dismisses it.
		 */
		public ImagePickerPopup(Context context, View parent) {
			this.context = context;
			View view = LayoutInflater.from(context).inflate(R.layout.il_popup_imagepicker, null);
			view.findViewById(R.id.btn_popup_album).setOnClickListener(this);
			view.findViewById(R.id.btn_popup_cancel).setOnClickListener(new DismissClickListener(this));

			setContentView(view);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setFocusable(true);
			setOutsideTouchable(true);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}

		@Override
		public void onClick(View v) {
			// Only the album button reaches this method, because cancel has its own listener. The
			// popup closes after the album activity starts.
			context.startActivity(new Intent(context, IL_ImageDirListActivity.class));
			dismiss();
		}
	}

	/**
	 * Shows SelectionState.allImages followed by one add tile. refresh loads on a new thread
	 * through ImageLoadRunnable.
	 */
	@SuppressLint("HandlerLeak")
	public class PublishPicAdapter extends BaseAdapter {
		private int selectedPosition = -1;
		private LayoutInflater inflater;
		final TianYaThemePublishNewActivity activity = TianYaThemePublishNewActivity.this;

		public PublishPicAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		Handler refreshHandler = new ThemePublishHandler(this);

		/**
		 * 重新得到数据的方法
		 */
		public void refresh() {
			startLoading();
		}

		public void startLoading() {
			new Thread(new ImageLoadRunnable(this)).start();
		}

		@Override
		public int getCount() {
			// The extra cell is the add tile at the last position. For example, 2 images give 3
			// cells: cells 0 and 1 show the images and cell 2 is the add tile.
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
			PublishPicHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.il_item_published_grida,
						parent, false);
				holder = new PublishPicHolder();
				holder.picView = (ImageView) convertView
						.findViewById(R.id.img_loadimage_pic);
				holder.deleteButton = (Button) convertView
						.findViewById(R.id.btn_loadimage_delpic);
				convertView.setTag(holder);
				
				// The position is kept as a string tag and rewritten each time the view is reused
				// (see the else branch), so a recycled button reports the cell it now shows.
				holder.deleteButton.setTag(String.valueOf(position));
				holder.deleteButton.setOnClickListener(new ImageRemoveClickListener(this));

			} else {
				holder = (PublishPicHolder) convertView.getTag();
				holder.deleteButton.setTag(String.valueOf(position));
			}

			if (position == SelectionState.allImages.size()) {
				holder.picView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.il_icon_addpic_unfocused));
				// With four pictures shown, the add tile sits at position 4 and is hidden.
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

		public class PublishPicHolder {
			public ImageView picView;
			public Button deleteButton;
		}
	}
	
}
