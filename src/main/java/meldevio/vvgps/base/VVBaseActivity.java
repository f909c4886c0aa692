/*
 * Abstract activity base that builds shared helpers in initFields and then calls the subclass
 * hooks in a fixed order from onCreate. It keeps one dialog slot, dialog, which the guarded show
 * methods fill only while it is null and which dismissDialog empties; every default button
 * listener leads back to dismissDialog. Requests get a retry policy and are tagged with the
 * concrete class name, so onStop can cancel all that this screen class queued.
 */
package meldevio.vvgps.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;

import meldevio.vvgps.app.AppExitHelper;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.model.NetworkReply;
import meldevio.vvgps.model.TextHolderC;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.net.MultipartRequest;
import meldevio.vvgps.net.ParamStringRequest;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.util.ChatDataStore;
import meldevio.vvgps.util.ResponseParser;
import meldevio.vvgps.util2.NetworkState;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.CustomDialog;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public abstract class VVBaseActivity extends Activity {

	protected int              screenHeight;
	protected double           density;

	public TextHolderC         config = new TextHolderC();
	protected ProgressDialog   loadingDialog;
	/**
	 * The one dialog the show methods manage; while it is non-null, showConfirmDialog,
	 * showDialogWithOptions and showCustomDialog do nothing.
	 */
	protected CustomDialog     dialog;

	public MainApp             app;

	public ChatDataStore       requestBuilder;
	public ResponseParser      dataRepository;
	public NetworkReply        resultInfo;
	private NetworkState       contextHelper;

	public CustomDialog.DialogBuilder dialogBuilder;

	@SuppressWarnings("deprecation")
	protected Display          display;

	/**
	 * Runs first in onCreate, so every hook can use app, requestBuilder, dataRepository,
	 * resultInfo and dialogBuilder; density and screenHeight come from the default display's
	 * metrics.
	 */
	protected void initFields() {
		display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		density = metrics.density;
		screenHeight = metrics.heightPixels;

		// The cast holds only while the manifest names MainApp as the application class; otherwise
		// it throws ClassCastException.
		app = (MainApp) getApplication();
		contextHelper = new NetworkState(this);
		requestBuilder = new ChatDataStore();
		dataRepository = new ResponseParser();
		resultInfo = new NetworkReply();
		dialogBuilder = new CustomDialog.DialogBuilder(this);
	}

	/**
	 * Cancels by tag, and the tag is the class name, so requests queued by any instance of the
	 * same activity class are cancelled too.
	 */
	protected void cancelRequests() {
		RequestManager.getInstance(getApplicationContext()).getRequestQueue()
				.cancelAll(getClass().getName());
	}

	/**
	 * Hides the loading dialog but keeps the object so showLoading can reuse it.
	 */
	protected void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void finishActivity() {
		super.finish();
	}

	protected abstract void findViews();

	protected abstract void initData();

	protected abstract void initMapManager();

	protected abstract void initMapView();

	protected abstract void initExtras();

	protected abstract void setListeners();

	public void onResultChanged(NetworkReply info) {
	}

	/**
	 * Volley's policy here allows one retry, and the 1.0 multiplier grows the timeout by its own
	 * size, so a timeout of 5000 waits 5 s and then 10 s on the retry.
	 */
	protected void sendJsonRequest(MultipartRequest request, int timeout) {

		request.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1.0F));
		request.setTag((Object) getClass().getName());
		request.setCookie(UserInfo.getInstance().getCookie());
		RequestManager.getInstance(getApplicationContext()).addToRequestQueue(
				request);
	}

	/**
	 * Unlike the other send methods, this one attaches no stored cookie.
	 */
	protected void sendRequest(CookieJsonRequest request) {
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
		request.setTag((Object) getClass().getName());
		RequestManager.getInstance(getApplicationContext()).addToRequestQueue(
				request);
	}

	protected void sendRequestWithTimeout(CookieJsonRequest request,
			int timeout) {
		request.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1.0F));
		request.setTag((Object) getClass().getName());
		request.setCookie(UserInfo.getInstance().getCookie());
		RequestManager.getInstance(getApplicationContext()).addToRequestQueue(
				request);
	}

	protected void sendFormRequest(ParamStringRequest request, int timeout) {
		request.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1.0F));
		request.setTag((Object) getClass().getName());
		request.setCookie(UserInfo.getInstance().getCookie());
		RequestManager.getInstance(getApplicationContext()).addToRequestQueue(
				request);
	}

	/**
	 * Does nothing while another dialog is up; a null title or message leaves the shared builder's
	 * value from its last use.
	 */
	protected void showConfirmDialog(String title, String msg) {
		if (dialog == null) {
			if (title != null) {
				dialogBuilder.setTitle(title);
			}
			if (msg != null) {
				dialogBuilder.setMessage(msg);
			}

			dialogBuilder.setPositiveButton("确认", new DismissOnClickListener(this));
			// Writes nulls over any negative button left on the shared builder.
			dialogBuilder.setNegativeButton(null, null);
			dialog = dialogBuilder.create();
			dialog.show();

		}
	}

	/**
	 * msg becomes the title while the message line stays fixed; repeated calls reuse the same
	 * ProgressDialog.
	 */
	public void showLoading(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
		}

		loadingDialog.setTitle(msg);
		loadingDialog.setMessage("正在努力加载,请稍等...");
		loadingDialog.show();
	}

	/**
	 * For each button, a given listener wins; with only text, a default listener that calls
	 * dismissDialog is used; with neither, the builder's button stays as set earlier. The cancel
	 * listener falls back to DismissOnCancelListener.
	 */
	public void showDialogWithOptions(String msg, String msg2,
			String message3, DialogInterface.OnClickListener listener, String message4,
			DialogInterface.OnClickListener listener2,
			DialogInterface.OnCancelListener dialogInterfaceOnCancelListener) {
		if (dialog == null) {
			if (msg != null) {
				dialogBuilder.setTitle(msg);
			}
			if (msg2 != null) {
				dialogBuilder.setMessage(msg2);
			}
			if (listener != null) {
				dialogBuilder.setPositiveButton(message3, listener);
			} else if (message3 != null && listener == null) {
				dialogBuilder.setPositiveButton(message3, new DismissOnConfirmListener(this));
			}

			if (listener2 != null) {
				dialogBuilder.setNegativeButton(message4, listener2);
			} else if (message4 != null && listener2 == null) {
				dialogBuilder.setNegativeButton(message4, new DismissOnNegativeListener(this));
			}

			if (dialogInterfaceOnCancelListener != null) {
				dialogBuilder.setOnCancelListener(dialogInterfaceOnCancelListener);
			} else {
				dialogBuilder.setOnCancelListener(new DismissOnCancelListener(this));
			}
			// Clears any custom view that showCustomDialog left on the shared builder.
			dialogBuilder.setContentView((View) null);
			dialog = dialogBuilder.create();
			dialog.show();
		}
	}

	/**
	 * Same button rules as showDialogWithOptions, but with DismissOnDefaultListener,
	 * DismissOnCancelButtonListener and DismissOnBackListener as defaults and customView as the
	 * content.
	 */
	public void showCustomDialog(String title, String msg, View customView,
			String message3, DialogInterface.OnClickListener listener, String message4,
			DialogInterface.OnClickListener listener2,
			DialogInterface.OnCancelListener dialogInterfaceOnCancelListener) {
		if (dialog == null) {
			if (title != null) {
				dialogBuilder.setTitle(title);
			}
			if (msg != null) {
				dialogBuilder.setMessage(msg);
			}
			if (listener != null) {
				dialogBuilder.setPositiveButton(message3, listener);
			} else if (message3 != null && listener == null) {
				dialogBuilder.setPositiveButton(message3, new DismissOnDefaultListener(this));
			}

			if (listener2 != null) {
				dialogBuilder.setNegativeButton(message4, listener2);
			} else if (message4 != null && listener2 == null) {
				dialogBuilder.setNegativeButton(message4, new DismissOnCancelButtonListener(this));
			}

			if (dialogInterfaceOnCancelListener != null) {
				dialogBuilder.setOnCancelListener(dialogInterfaceOnCancelListener);
			} else {
				dialogBuilder.setOnCancelListener(new DismissOnBackListener(this));
			}

			dialogBuilder.setContentView(customView);
			dialog = dialogBuilder.create();
			dialog.show();
		}
	}

	/**
	 * Same as sendRequestWithTimeout with a fixed 5000 ms timeout.
	 */
	protected void sendRequestWithDefaults(CookieJsonRequest request) {

		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
		request.setTag((Object) getClass().getName());
		request.setCookie(UserInfo.getInstance().getCookie());
		RequestManager.getInstance(getApplicationContext()).addToRequestQueue(
				request);
	}

	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds unconditionally and stores the result in dialog, unlike the guarded show methods; str
	 * sets the title and title the message, and a button is set only when its listener is
	 * non-null.
	 */
	protected void showMessageDialog(String str, String title,
			String buttonText1, DialogInterface.OnClickListener clickListener1,
			String buttonText2, DialogInterface.OnClickListener clickListener2,
			DialogInterface.OnCancelListener cancelListener) {
		if (str != null) {
			dialogBuilder.setTitle(str);
		}
		if (title != null) {
			dialogBuilder.setMessage(title);
		}

		if (clickListener1 != null) {
			dialogBuilder.setPositiveButton(buttonText1, clickListener1);
		}

		if (clickListener2 != null) {
			dialogBuilder.setNegativeButton(buttonText2, clickListener2);
		}

		if (cancelListener != null) {
			dialogBuilder.setOnCancelListener(cancelListener);
		}

		dialog = dialogBuilder.create();
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppExitHelper.addActivity(this);
		super.onCreate(savedInstanceState);
		// Order matters: initMapView runs after initData and initExtras but before findViews, so
		// anything it reads, such as a map view or the content view, must be set in those earlier
		// hooks.
		initFields();
		initMapManager();
		initData();
		initExtras();
		initMapView();
		findViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		// Both dialogs are dismissed before the activity is destroyed; the loading dialog is also
		// nulled here, unlike in dismissLoading.
		dismissDialog();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		super.onDestroy();
		AppExitHelper.removeActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels this class's tagged requests whenever the screen stops, so Volley delivers no
		// replies to a hidden screen.
		cancelRequests();
	}
}
