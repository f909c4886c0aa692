package meldevio.vvgps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import meldevio.vvgps.model.VehicleRecord;

/**
 * The comments under a tianya item, one line each: "user: text", or "user 回复 target: text" for a
 * reply to another comment.
 */
public class CommentsList extends LinearLayout {

	public CommentsList(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CommentsList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Replaces the shown lines with the given comments, the records the response parser fills.
	 */
	public void setComments(List comments) {
		removeAllViews();
		for (int i = 0; i < comments.size(); i++) {
			VehicleRecord comment = (VehicleRecord) comments.get(i);
			String line;
			if (comment.reply) {
				line = comment.userName + " 回复 " + comment.replyToName + ": " + comment.content;
			} else {
				line = comment.userName + ": " + comment.content;
			}
			TextView lineView = new TextView(getContext());
			lineView.setText(line);
			addView(lineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
