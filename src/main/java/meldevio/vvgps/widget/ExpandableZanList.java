package meldevio.vvgps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import meldevio.vvgps.util2.StringUtils;

/**
 * The names of the users who liked a tianya item, folded to two lines when there are more, with
 * a "展开" / "收起" control that unfolds and folds them.
 */
public class ExpandableZanList extends LinearLayout {

	private static final int FOLDED_LINES = 2;

	private TextView namesView;
	private TextView toggleView;
	private boolean expanded;

	public ExpandableZanList(Context context) {
		super(context);
		addParts(context);
	}

	public ExpandableZanList(Context context, AttributeSet attrs) {
		super(context, attrs);
		addParts(context);
	}

	private void addParts(Context context) {
		setOrientation(VERTICAL);

		namesView = new TextView(context);
		addView(namesView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		toggleView = new TextView(context);
		toggleView.setVisibility(View.GONE);
		toggleView.setOnClickListener(new ToggleClickListener());
		addView(toggleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The screen's density; the control's padding is 4 dp in pixels from it.
	 */
	public void setDensity(double density) {
		int padding = (int) (4 * density);
		toggleView.setPadding(0, padding, padding, padding);
	}

	/**
	 * Takes the names as the parser joins them ("a,b,") and shows them folded.
	 */
	public void setZanUsers(String zanUsers) {
		expanded = false;
		namesView.setMaxLines(Integer.MAX_VALUE);
		namesView.setText(StringUtils.trimTrailingComma(zanUsers).replace(",", ", "));
		toggleView.setVisibility(View.GONE);
		// The line count is known only after the next layout pass.
		namesView.post(new FoldCheck());
	}

	private void showFolding() {
		if (expanded) {
			namesView.setMaxLines(Integer.MAX_VALUE);
			toggleView.setText("收起");
		} else {
			namesView.setMaxLines(FOLDED_LINES);
			toggleView.setText("展开");
		}
	}

	/**
	 * Folds the names, and offers the control, only when they take more than two lines.
	 */
	private class FoldCheck implements Runnable {
		@Override
		public void run() {
			if (namesView.getLineCount() > FOLDED_LINES) {
				toggleView.setVisibility(View.VISIBLE);
				showFolding();
			}
		}
	}

	private class ToggleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			expanded = !expanded;
			showFolding();
		}
	}
}
