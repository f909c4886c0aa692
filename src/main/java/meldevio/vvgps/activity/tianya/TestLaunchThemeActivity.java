/*
 * Test screen for publishing a post. A grid shows the images held in the static
 * SelectionState.allImages plus one trailing "add picture" cell, and a launch button sends a fixed
 * multipart post. On creation the activity clears SelectionState, builds its views through the
 * base class, then asks the server for an address at the user's stored location. The grid is
 * reloaded on a background thread when the views are set up and again on each restart. Publishing
 * starts LaunchCheckThread, and uploadPost builds the request from hard-coded text and four fixed
 * files in StorageUtils2.TEMP_DIR rather than from the grid's bitmaps.
 */
package meldevio.vvgps.activity.tianya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.GeoPoint2;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.thirdparty.imageloader.SelectionState;
import meldevio.vvgps.util.HttpRequester;
import meldevio.vvgps.util2.StorageUtils2;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.ToastUtil;

public class TestLaunchThemeActivity extends VVBaseActivity {

	private GridView imageGrid;
	private HttpRequester httpClient = new HttpRequester();

	/**
	 * Created in findViews, so onRestart relies on findViews having run before it.
	 */
	ImageGridAdapter adapter;

	/**
	 * Binds SelectionState.allImages to grid cells and adds one extra cell after the last image
	 * for adding a picture.
	 */
	@SuppressLint("HandlerLeak")
	public class ImageGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		final TestLaunchThemeActivity activity = TestLaunchThemeActivity.this;

		private int selectedPosition = -1;

		public ImageGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Only forwards to reloadImages, so each call starts another loader thread.
		 */
		public void refresh() {
			reloadImages();
		}

		public void reloadImages() {
			// The load runs off the UI thread, and nothing here waits for it or stops an earlier
			// thread that is still running.
			Thread thread = new Thread(new TestLaunchImageLoadRunnable(this));
			thread.start();
		}

		/**
		 * Built with this adapter and kept as a field, so it is ready before any load thread is
		 * started.
		 */
		Handler handler = new ImageGridHandler(this);

		@Override
		public int getCount() {
			// The extra cell is the "add picture" button. With 2 images the count is 3, and
			// position 2 is the add cell.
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
			ViewHolder holder;
			// Cells are recycled, and the holder stored in the tag saves the findViewById lookups
			// on reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.il_item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.img_loadimage_pic);
				holder.deleteButton = (Button) convertView.findViewById(R.id.btn_loadimage_delpic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The listener is replaced on every bind because a recycled cell may now stand at a
			// different position.
			holder.deleteButton
					.setOnClickListener(new TestLaunchImageRemoveClickListener(this,position));

			// The cell after the last image is the "add picture" button, hidden once four images are chosen
			if (position == SelectionState.allImages.size()) {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.il_icon_addpic_unfocused));
				if (position == 4) {
					holder.imageView.setVisibility(View.GONE);
				} else {
					holder.imageView.setVisibility(View.VISIBLE);
				}
				holder.deleteButton.setVisibility(View.GONE);
			} else {
				// The list holds Bitmaps and is read by index, so position must be below its size,
				// which the branch above ensures.
				holder.imageView
						.setImageBitmap((Bitmap) SelectionState.allImages.get(position));
				holder.deleteButton.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView imageView;
			public Button deleteButton;
		}
	}

	/**
	 * Built with this activity as a field, so it exists before onCreate runs.
	 */
	Handler handler = new LaunchThemeHandler(this);

	/**
	 * The loading indicator is dismissed before the toast on both publish outcomes.
	 */
	final void onPublishSuccess() {
		dismissLoading();
		ToastUtil.show(this, "success");
	}

	final void onPublishFail() {
		dismissLoading();
		ToastUtil.show(this, "fail");
	}

	final void onLocationSuccess() {
		showToast("获取当前位置成功");
	}

	final void onLocationFail() {
		showToast("获取当前位置失败");
	}

	@Override
	protected void initData() {
		// The layout is set here, so the views that findViews looks up must come from
		// activity_testlaunchtheme.
		this.setContentView(R.layout.activity_testlaunchtheme);
	}

	public void publish() {
		
		// The check and upload run on their own thread rather than on the UI thread.
		new LaunchCheckThread(this).start();
		
	}

	/**
	 * Returns false on any exception, leaving resultInfo untouched; a null response instead sets
	 * resultInfo.errorCode to 30001.
	 */
	public boolean uploadPost() {

		try {
			String postUrl = ApiUrls.getPublishUrl();
			String title = "test_title";
			String content = "test_content";
			String city = "test_city";
			String district = "test_district";
			int viewauth = 2;

			// The same four file names are used on every call, and they must already exist in
			// TEMP_DIR.
			List<File> list = new ArrayList<File>();
			File file1 = new File(
					StorageUtils2.TEMP_DIR + "first.jpg");
			File file2 = new File(
					StorageUtils2.TEMP_DIR + "second.jpg");
			File file3 = new File(
					StorageUtils2.TEMP_DIR + "third.jpg");
			File file4 = new File(
					StorageUtils2.TEMP_DIR + "four.jpg");
			list.add(file1);
			list.add(file2);
			list.add(file3);
			list.add(file4);

			MultipartEntity entityui =  new  MultipartEntity();

			// Each file is added under the same part name "images", so the request carries four
			// repeated "images" parts in list order.
			for (int i = 0; i < list.size(); i++) {
				FileBody fileBody = new FileBody(list.get(i), "image/jpeg");
				entityui.addPart("images", fileBody);
			}
			// Every text field is sent as UTF-8 so that non-ASCII values survive the upload.
			ContentBody cbTitle = new StringBody(
					title, Charset.forName(HTTP.UTF_8));
			entityui.addPart("title", cbTitle);
			ContentBody cbMsg = new StringBody(
					content, Charset.forName(HTTP.UTF_8));
			entityui.addPart("content", cbMsg);
			ContentBody cbCity = new StringBody(city, Charset.forName(HTTP.UTF_8));
			entityui.addPart("city", cbCity);
			ContentBody cbDistrict = new StringBody(district,
					Charset.forName(HTTP.UTF_8));
			entityui.addPart("district", cbDistrict);

			ContentBody cbViewAuth = new StringBody(String.valueOf(viewauth),
					Charset.forName(HTTP.UTF_8));
			entityui.addPart("viewauth", cbViewAuth);

			// A null result from the requester is treated as failure below and is kept apart from
			// an exception.
			String userInfo = httpClient.postRequestWithCookie(postUrl,
					entityui);

			if (userInfo == null){
				resultInfo.errorCode = 30001;
				return false;
			}
			// A non-null body is parsed into resultInfo, and the parser's boolean is the method's
			// result.
			return dataRepository.ParseErrorMessageResp(userInfo, resultInfo);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void requestAddress() {
		UserInfo userInfo = UserInfo.getInstance();
		GeoPoint2 geoPoint2 = userInfo.getLocation();
		// Without a stored location no request is sent, and the location-failure toast is shown
		// straight away.
		if (geoPoint2 == null) {
			onLocationFail();
			return;
		}
		String getAddressUrl = ApiUrls.getAddressUrl(
				geoPoint2.latitude, geoPoint2.longitude);
		CookieJsonRequest jsonRequest = new CookieJsonRequest(0,
				getAddressUrl, null,
				new LaunchResponseListener(TestLaunchThemeActivity.this),
				new LaunchErrorListener(TestLaunchThemeActivity.this));

		// The outcome arrives asynchronously through the two listeners built with this activity.
		sendRequestWithDefaults(jsonRequest);
	}

	@Override
	protected void findViews() {
		((Button) findViewById(R.id.tv_launch))
				.setOnClickListener(new LaunchPublishClickListener(this));
		imageGrid = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector stops the grid from drawing a press highlight over the image
		// cells.
		imageGrid.setSelector(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		adapter = new ImageGridAdapter(TestLaunchThemeActivity.this);
		// The load is started before the adapter is attached, so the first draw may show only the
		// add cell until the loader finishes.
		adapter.refresh();
		imageGrid.setAdapter(adapter);
		imageGrid.setOnItemClickListener(new ImageItemClickListener(TestLaunchThemeActivity.this));
	}

	@Override
	protected void setListeners() {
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
	protected void onCreate(Bundle savedInstanceState) {
		// SelectionState is static and outlives this activity, so it is reset on each creation,
		// before findViews (inside super.onCreate) starts loading the grid from it.
		SelectionState.reset();
		super.onCreate(savedInstanceState);
		requestAddress();
	}

	@Override
	protected void onRestart() {
		// The grid is reloaded before super.onRestart so that images chosen while the activity was
		// stopped are picked up.
		adapter.refresh();
		super.onRestart();
	}

}
