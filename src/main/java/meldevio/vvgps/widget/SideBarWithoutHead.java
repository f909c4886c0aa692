package meldevio.vvgps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * An A-Z index beside a list, without a head entry such as "#". Touching or sliding over a letter
 * shows it in the overlay text view and scrolls the list to the first row of that letter, which
 * the list's SectionIndexer adapter finds from the letter's char code. Lifting the finger hides
 * the overlay.
 */
public class SideBarWithoutHead extends View {

	private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	private TextView textView;

	public SideBarWithoutHead(Context context) {
		super(context);
		paint.setColor(Color.GRAY);
	}

	public SideBarWithoutHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
	}

	/**
	 * The list must already have its adapter, which implements SectionIndexer.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * The overlay that shows the touched letter.
	 */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(itemHeight * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			String letter = String.valueOf(LETTERS[i]);
			float x = (getWidth() - paint.measureText(letter)) / 2;
			// The text baseline sits a little above the bottom of the letter's slot.
			float y = itemHeight * (i + 1) - itemHeight * 0.2f;
			canvas.drawText(letter, x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			// A slide can leave the bar above or below; the nearest letter is kept.
			if (index < 0) {
				index = 0;
			} else if (index >= LETTERS.length) {
				index = LETTERS.length - 1;
			}
			char letter = LETTERS[index];
			textView.setText(String.valueOf(letter));
			textView.setVisibility(View.VISIBLE);
			SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
			int position = indexer.getPositionForSection(letter);
			if (position != -1) {
				listView.setSelection(position);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			textView.setVisibility(View.INVISIBLE);
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
