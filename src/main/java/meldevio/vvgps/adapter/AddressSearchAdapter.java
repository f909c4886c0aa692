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
import meldevio.vvgps.model.PositionRecord;

/**
 * The AddressSearchAdapter is used to show the address search results.
 */
public class AddressSearchAdapter extends BaseAdapter {
	static class AddressViewHolder {
		TextView addressView;
		ImageView chosenIcon;
	}

	private ArrayList items;
	// The activity context
	private Context context;

	/**
	 * Constructor.
	 */
	public AddressSearchAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Get the number of items in the list.
	 * 
	 * @return the number of items in the list
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Get the object at the specified position.
	 * 
	 * @param position
	 *            the position in the list
	 * @return the object at the specified position
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Get the list item id of the specified position.
	 * 
	 * @param position
	 *            the position in the list
	 * @return the corresponding list item id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Create and initialize the view of the specified position.
	 * 
	 * @param position
	 *            the position in the list
	 * @param convertView
	 *            the view object which can be converted to the list item view
	 * @param parent
	 *            the view group
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder = null;

		// Initialize all UI components in the list item view
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_searchaddress, parent, false);

			holder = new AddressViewHolder();
			holder.addressView = (TextView) convertView
					.findViewById(R.id.tv_listitem_searchaddress_address);
			holder.chosenIcon = (ImageView) convertView
					.findViewById(R.id.img_listitem_searchaddress_ischoosed);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}

		// Update the address content
		holder.addressView.setText(((PositionRecord) items.get(position)).name);

		// Update the display UI
		if (((PositionRecord) items.get(position)).selected) {
			holder.chosenIcon.setVisibility(View.VISIBLE);
		} else {
			holder.chosenIcon.setVisibility(View.GONE);
		}

		return convertView;
	}
}
