package meldevio.vvgps.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal spinner with a line of text. Screens keep one and reuse it: setMessage, show, dismiss.
 */
public class LoadingDialog extends Dialog {

	private TextView messageView;

	private LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only back closes it; a touch beside it does not.
		setCanceledOnTouchOutside(false);

		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.HORIZONTAL);
		body.setGravity(Gravity.CENTER_VERTICAL);
		body.setPadding(padding, padding, padding, padding);

		ProgressBar progressBar = new ProgressBar(context);
		body.addView(progressBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		messageView = new TextView(context);
		messageView.setTextSize(16);
		messageView.setPadding(padding, 0, 0, 0);
		body.addView(messageView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(body);
	}

	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}

	public static LoadingDialog createDialog(Context context) {
		return create(context);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
