package meldevio.vvgps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import meldevio.vvgps.util2.StringUtils;

/**
 * The names of the users who liked a tianya item.
 */
public class ZanList extends TextView {

	public ZanList(Context context) {
		super(context);
	}

	public ZanList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes the names as the parser joins them, each followed by a comma ("a,b,"), and shows
	 * "a, b".
	 */
	public void setZanUsers(String zanUsers) {
		setText(StringUtils.trimTrailingComma(zanUsers).replace(",", ", "));
	}
}
