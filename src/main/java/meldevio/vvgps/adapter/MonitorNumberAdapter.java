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
import meldevio.vvgps.model.StringPair;

/**
 * List adapter over StringPair entries, each with a name, a phone number and a selected flag. The
 * list is held by reference and must not be null.
 */
public class MonitorNumberAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items = null;

	public MonitorNumberAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id is the position, so ids change whenever items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_monitornumber,
					arg2, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.chooseIcon = (ImageView) convertView
					.findViewById(R.id.img_haschoose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StringPair stringPair = ((StringPair) items.get(position));
		holder.nameText.setText(stringPair.name);
		holder.phoneText.setText(stringPair.phone);
		// Both branches set the icon so a recycled row never keeps another row's mark. A change to
		// selected shows at the next bind.
		if (stringPair.selected) {
			holder.chooseIcon.setImageResource(R.drawable.icon_choose);
		} else {
			holder.chooseIcon.setImageResource(R.drawable.icon_unchoose);
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		TextView phoneText;
		ImageView chooseIcon;
	}
}
