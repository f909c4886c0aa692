package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.model.HomePageItem;
import meldevio.vvgps.util.HttpRequester;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.util2.WeChatShare;

/** The steps the feed tests share: the feed tab, data made through the app's own URLs, results handed back. */
public class FeedScreens {

	/** The feed tab once its first reply is shown with at least count themes. */
	public static TianyaHomePageActivity home(AppDriver app, MainActivity main, final int count) throws Exception {
		final TianyaHomePageActivity home = (TianyaHomePageActivity) app.tab(main, R.id.tab_item_2);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.posts.size() >= count;
			}
		});
		return home;
	}

	/** The titles of the themes a list holds, in order. */
	public static List<String> titles(List<?> themes) {
		List<String> titles = new ArrayList<String>();
		for (Object theme : themes) {
			titles.add(((HomePageItem) theme).title);
		}
		return titles;
	}

	/** The text of view id in the row the list's adapter shows at position. */
	public static String rowText(AdapterView<?> list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Waits until the view id of screen shows text. */
	public static void waitForText(AppDriver app, final Activity screen, final int id, final String text) throws Exception {
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(screen, id));
			}
		});
	}

	/** Waits until the row the list shows at position has text in view id. */
	public static void waitForRow(AppDriver app, final AdapterView<?> list, final int position, final int id, final String text)
			throws Exception {
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > position && text.equals(rowText(list, position, id));
			}
		});
	}

	/**
	 * Publishes a theme for the logged-in user through the app's publish URL (multipart, as the
	 * publish screen sends it) with the given number of pictures.
	 */
	public static void publish(String title, String content, int pictures) throws Exception {
		publish(title, content, pictures, "深圳-福田", 0);
	}

	/** Publishes a theme at position ("city-district"), with the trace traceId unless 0. */
	public static void publish(String title, String content, int pictures, String position, long traceId) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("title", title);
		fields.put("content", content);
		fields.put("city", position.split("-")[0]);
		fields.put("district", position.split("-")[1]);
		fields.put("viewauth", "1");
		if (traceId > 0) {
			fields.put("traceid", String.valueOf(traceId));
		}
		post(ApiUrls.publishUrl(), fields, pictures);
	}

	/** Publishes count themes with one picture each, titled prefix1 ... prefixN (the last the newest). */
	public static void publishMany(String prefix, int count) throws Exception {
		for (int i = 1; i <= count; i++) {
			publish(prefix + i, "第" + i + "篇", 1);
		}
	}

	/** A GET of one of the app's URLs with the logged-in user's session; the reply as JSON. */
	public static JSONObject get(String url) throws Exception {
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		JSONObject reply = new JSONObject(new HttpRequester().request(url, app, app));
		assertEquals(reply.toString(), 0, reply.getInt("errorcode"));
		return reply;
	}

	/** The ids of the themes the logged-in user's feed shows, newest first. */
	public static List<Long> themeIds() throws Exception {
		JSONArray records = get(ApiUrls.buildPostsUrl(null, "100")).getJSONArray("records");
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < records.length(); i++) {
			ids.add(records.getJSONObject(i).getLong("id"));
		}
		return ids;
	}

	/** The item ids of a theme, first to last. */
	public static List<Long> itemIds(long subjectId) throws Exception {
		JSONArray records = get(ApiUrls.getSubjectListUrl(String.valueOf(subjectId), "-1", "100", "1")).getJSONArray("records");
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < records.length(); i++) {
			ids.add(records.getJSONObject(i).getLong("itemid"));
		}
		return ids;
	}

	/** The logged-in user likes the item and comments on it, through the app's URLs. */
	public static void likeAndComment(long itemId, String comment) throws Exception {
		get(ApiUrls.getZanUrl(String.valueOf(itemId), false));
		get(ApiUrls.getPostCommentUrl(String.valueOf(itemId), comment));
	}

	/** The subject list of the feed's theme at row (1 the newest), once its first page is shown. */
	public static TianYaSubjectListActivity openTheme(AppDriver app, TianyaHomePageActivity home, int row) throws Exception {
		((ListView) home.findViewById(R.id.listview)).performItemClick(null, row, row);
		final TianYaSubjectListActivity theme = (TianYaSubjectListActivity) app.next(home);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return theme.subjectItems.size() > 0;
			}
		});
		return theme;
	}

	/** Makes the two users friends: from asks (logged in), to accepts; to stays logged in. */
	public static void befriend(AppDriver app, String fromPhone, String toPhone) throws Exception {
		app.logIn(fromPhone, "pw1234");
		long from = UserInfo.getInstance().getUserId();
		app.logIn(toPhone, "pw1234");
		long to = UserInfo.getInstance().getUserId();
		app.logIn(fromPhone, "pw1234");
		get(ApiUrls.addFriendUrl(to, "你好", "1"));
		app.logIn(toPhone, "pw1234");
		JSONArray requests = get(ApiUrls.friendRequestsUrl()).getJSONArray("records");
		get(ApiUrls.acceptFriendUrl(requests.getJSONObject(0).getLong("request_id")));
	}

	/** Adds an item to the logged-in user's theme through the app's rewrite URL. */
	public static void continueTheme(long subjectId, String content, int pictures) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("subjectid", String.valueOf(subjectId));
		fields.put("content", content);
		fields.put("city", "深圳");
		post(ApiUrls.rewriteUrl(), fields, pictures);
	}

	private static void post(String url, Map<String, String> fields, int pictures) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		for (int i = 0; i < pictures; i++) {
			entity.addPart("images", new FileBody(photo("upload" + i + ".jpg", Color.RED), "image/jpeg"));
		}
		for (Map.Entry<String, String> field : fields.entrySet()) {
			entity.addPart(field.getKey(), new StringBody(field.getValue(), Charset.forName("UTF-8")));
		}
		String reply = new HttpRequester().postRequestWithCookie(url, entity);
		assertTrue(reply, reply != null && reply.contains("\"errorcode\":0"));
	}

	/** Uploads a recorded trace of the logged-in user through the app's trace upload URL. */
	public static void recordTrace(long begin) throws Exception {
		String data = begin + ",114.0579,22.5431,30,90,0;" + (begin + 60) + ",114.0600,22.5440,35,90,0;";
		HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.getRecordTraceUrl()).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Cookie", UserInfo.getInstance().getCookie());
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(("tracedata=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
		out.close();
		assertEquals(200, connection.getResponseCode());
		connection.getInputStream().close();
	}

	/** A small JPEG file, as a camera would leave one. */
	public static File photo(String name, int color) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Puts a photo into the phone's media store, in the folder bucket. */
	public static File addToGallery(String bucket, String name, int color) throws Exception {
		File file = photo(name, color);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.BUCKET_ID, bucket.hashCode());
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file;
	}

	/** The phone's media store: the pictures inserted into it, newest first; no system thumbnails. */
	public static class MediaStoreProvider extends ContentProvider {
		private final List<ContentValues> images = new ArrayList<ContentValues>();

		public static void install() {
			Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				for (int i = images.size() - 1; i >= 0; i--) {
					Object[] row = new Object[projection.length];
					for (int c = 0; c < projection.length; c++) {
						row[c] = projection[c].equals(MediaStore.Images.Media._ID) ? Integer.valueOf(i + 1) : images.get(i).get(projection[c]);
					}
					cursor.addRow(row);
				}
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			images.add(values);
			return Uri.withAppendedPath(uri, String.valueOf(images.size()));
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** All the texts a dialog shows. */
	public static List<String> texts(Dialog dialog) {
		List<String> texts = new ArrayList<String>();
		collect(dialog.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Taps the button of the latest dialog that says text. */
	public static void tapDialogButton(String text) {
		View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertNotNull("no button " + text, button);
		button.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Hands what child set with setResult back to the screen that started it for a result. */
	public static void returnResult(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The screen comes to the front again after one it started has closed. */
	public static void comeBack(AppDriver app, Activity screen) {
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		app.idle();
	}

	/** The last share request the WeChat stand-in was sent, once the share task has sent one. */
	public static SendMessageToWX.Req waitForWeChatShare(AppDriver app,
			final SendMessageToWX.Req before) throws Exception {
		final SendMessageToWX.Req[] sent = new SendMessageToWX.Req[1];
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				sent[0] = lastWeChatShare();
				return sent[0] != null && sent[0] != before;
			}
		});
		return sent[0];
	}

	public static SendMessageToWX.Req lastWeChatShare() throws Exception {
		Field api = WeChatShare.class.getDeclaredField("wxApi");
		api.setAccessible(true);
		IWXAPI wx = (IWXAPI) api.get(null);
		return wx == null ? null : wx.getLastReq();
	}
}
