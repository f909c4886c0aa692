package meldevio.vvgps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom-tab button: an icon above a label. Clicks arrive with this view and its id.
 */
public class TabView extends LinearLayout {

	private ImageView iconView;
	private TextView textView;

	public TabView(Context context) {
		super(context);
		addParts(context);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addParts(context);
	}

	private void addParts(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setClickable(true);

		iconView = new ImageView(context);
		addView(iconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		textView = new TextView(context);
		textView.setTextSize(12);
		textView.setGravity(Gravity.CENTER);
		addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setIcon(int drawableResId) {
		iconView.setImageResource(drawableResId);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
