package meldevio.vvgps.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with full-width header rows above its items. Each header takes one whole row, that
 * is numColumns adapter positions: the header itself in the first column and invisible cells of
 * the same height in the others. So with 4 columns and one header, the first item is at position
 * 4, and item listeners subtract that offset. Header cells are not clickable.
 */
public class HeaderGridView extends GridView {

	private final ArrayList<View> headerContainers = new ArrayList<View>();
	private HeaderAdapter headerAdapter;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		FullWidthLayout container = new FullWidthLayout(getContext());
		container.addView(view);
		headerContainers.add(container);
		if (headerAdapter != null) {
			headerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
		super.setAdapter(headerAdapter);
	}

	/**
	 * The column count is known only after measuring; the header rows follow it.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerAdapter != null) {
			headerAdapter.setNumColumns(getNumColumns());
		}
	}

	/**
	 * Holds a header and measures it across the whole grid instead of one column.
	 */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth()
					- HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					heightMeasureSpec);
		}
	}

	/**
	 * Puts the header rows in front of the given adapter's items and passes its changes on.
	 */
	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		private int numColumns = 1;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new ForwardingObserver());
		}

		void setNumColumns(int numColumns) {
			if (numColumns >= 1 && numColumns != this.numColumns) {
				this.numColumns = numColumns;
				notifyDataSetChanged();
			}
		}

		private int headerCellCount() {
			return headerContainers.size() * numColumns;
		}

		@Override
		public int getCount() {
			return headerCellCount() + adapter.getCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return headerContainers.isEmpty() && adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			int headerCells = headerCellCount();
			return position >= headerCells && adapter.isEnabled(position - headerCells);
		}

		@Override
		public Object getItem(int position) {
			int headerCells = headerCellCount();
			return position < headerCells ? null : adapter.getItem(position - headerCells);
		}

		@Override
		public long getItemId(int position) {
			int headerCells = headerCellCount();
			return position < headerCells ? -1 : adapter.getItemId(position - headerCells);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			int headerCells = headerCellCount();
			return position < headerCells ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: adapter.getItemViewType(position - headerCells);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headerCells = headerCellCount();
			if (position >= headerCells) {
				return adapter.getView(position - headerCells, convertView, parent);
			}
			View container = headerContainers.get(position / numColumns);
			if (position % numColumns == 0) {
				return container;
			}
			// The grid takes a row's height from its last cell, so the filler is as tall as the
			// header laid out just before it in the same row.
			View filler = new View(parent.getContext());
			filler.setVisibility(View.INVISIBLE);
			filler.setMinimumHeight(container.getHeight());
			return filler;
		}

		private class ForwardingObserver extends DataSetObserver {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		}
	}
}
