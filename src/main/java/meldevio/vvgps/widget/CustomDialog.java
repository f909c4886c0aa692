package meldevio.vvgps.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import meldevio.vvgps.R;

/**
 * The app's dialog: an optional title, an optional message, an optional body view and up to two
 * buttons. Unlike AlertDialog, a button does not close the dialog; its listener decides, so an
 * input dialog can stay open under a tip dialog. Back or a touch outside cancels it and reaches
 * the OnCancelListener.
 */
public class CustomDialog extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private FrameLayout contentLayout;
	private Button positiveButton;
	private Button negativeButton;

	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(buildBody(context));
	}

	private View buildBody(Context context) {
		int padding = dp(context, 16);

		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(padding, padding, padding, padding / 2);

		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setPadding(0, 0, 0, padding / 2);
		body.addView(titleView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		messageView = new TextView(context);
		messageView.setTextSize(16);
		messageView.setPadding(0, 0, 0, padding / 2);
		body.addView(messageView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		contentLayout = new FrameLayout(context);
		body.addView(contentLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setGravity(Gravity.CENTER);
		body.addView(buttonBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		positiveButton = new Button(context);
		positiveButton.setOnClickListener(new ButtonClickListener(DialogInterface.BUTTON_POSITIVE));
		buttonBar.addView(positiveButton, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		negativeButton = new Button(context);
		negativeButton.setOnClickListener(new ButtonClickListener(DialogInterface.BUTTON_NEGATIVE));
		buttonBar.addView(negativeButton, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		return body;
	}

	private static int dp(Context context, int value) {
		return (int) (value * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Copies one state of the builder into the views. A null part is hidden.
	 */
	private void apply(DialogBuilder builder) {
		showText(titleView, builder.title);
		showText(messageView, builder.message);

		contentLayout.removeAllViews();
		if (builder.contentView != null) {
			// A reused builder still holds the body of the dialog it made before; the view leaves
			// that dialog first, since a view can have only one parent.
			ViewGroup oldParent = (ViewGroup) builder.contentView.getParent();
			if (oldParent != null) {
				oldParent.removeView(builder.contentView);
			}
			contentLayout.addView(builder.contentView);
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.GONE);
		}

		positiveListener = builder.positiveListener;
		showButton(positiveButton, builder.positiveText, positiveListener);
		negativeListener = builder.negativeListener;
		showButton(negativeButton, builder.negativeText, negativeListener);

		setOnCancelListener(builder.cancelListener);
	}

	private static void showText(TextView view, String text) {
		if (text != null) {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * A button with neither text nor listener is hidden; setNegativeButton(null, null) removes it.
	 */
	private static void showButton(Button button, String text,
			DialogInterface.OnClickListener listener) {
		if (text == null && listener == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setText(text);
			button.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hands the click to the button's listener with this dialog and BUTTON_POSITIVE or
	 * BUTTON_NEGATIVE. The dialog stays open.
	 */
	private class ButtonClickListener implements View.OnClickListener {
		private final int which;

		ButtonClickListener(int which) {
			this.which = which;
		}

		@Override
		public void onClick(View v) {
			DialogInterface.OnClickListener listener = which == DialogInterface.BUTTON_POSITIVE
					? positiveListener : negativeListener;
			if (listener != null) {
				listener.onClick(CustomDialog.this, which);
			}
		}
	}

	/**
	 * Collects the parts of a dialog. The state stays in the builder after create(), so a builder
	 * that is kept and reused (VVBaseActivity's) makes each new dialog from what earlier calls
	 * left behind plus the latest changes. Every create() makes a new dialog from a snapshot of
	 * that state.
	 */
	public static class DialogBuilder {
		private final Context context;
		String title;
		String message;
		View contentView;
		String positiveText;
		DialogInterface.OnClickListener positiveListener;
		String negativeText;
		DialogInterface.OnClickListener negativeListener;
		DialogInterface.OnCancelListener cancelListener;

		public DialogBuilder(Context context) {
			this.context = context;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		/**
		 * The body shown between the message and the buttons; null removes it.
		 */
		public void setContentView(View view) {
			this.contentView = view;
		}

		public void setView(View view) {
			setContentView(view);
		}

		public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
		}

		public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
		}

		public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
			this.cancelListener = listener;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			dialog.apply(this);
			return dialog;
		}
	}

	/**
	 * Builder of the app's tip dialogs: a message and one button under the app's name as title.
	 */
	public static class VVGpsDialogBuilder extends DialogBuilder {

		public VVGpsDialogBuilder(Context context) {
			super(context);
			setTitle(context.getString(R.string.app_name));
		}
	}
}
