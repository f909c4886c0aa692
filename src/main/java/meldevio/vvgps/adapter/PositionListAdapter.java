package meldevio.vvgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.model.TextFlag;

/**
 * The PositionListAdapter shows the "city-district" positions to pick from, with a check mark on
 * the selected one.
 */
public class PositionListAdapter extends BaseAdapter {
	static class PositionViewHolder {
		TextView positionView;
		ImageView chosenIcon;
	}

	private ArrayList items;
	// The activity context
	private Context context;

	/**
	 * Constructor. items is the activity's displayed list, held by reference.
	 */
	public PositionListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PositionViewHolder holder = null;

		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_position, parent, false);

			holder = new PositionViewHolder();
			holder.positionView = (TextView) convertView
					.findViewById(R.id.tv_position);
			holder.chosenIcon = (ImageView) convertView
					.findViewById(R.id.img_choose);
			convertView.setTag(holder);
		} else {
			holder = (PositionViewHolder) convertView.getTag();
		}

		TextFlag item = (TextFlag) items.get(position);
		holder.positionView.setText(item.text);

		if (item.selected) {
			holder.chosenIcon.setImageResource(R.drawable.icon_choose);
		} else {
			holder.chosenIcon.setImageResource(R.drawable.icon_unchoose);
		}

		return convertView;
	}
}
