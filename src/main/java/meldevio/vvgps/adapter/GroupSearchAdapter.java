/*
 * Shows RequestInfo entries as cells of griditem_findgroupbycode. Each cell has a name line from
 * the entry's url field and a head image loaded from its errorText field. Cells are inflated once,
 * their views are cached in a ViewHolder tag, and they are rebound from the entry on each call.
 */
package meldevio.vvgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.model.RequestInfo;
import meldevio.vvgps.widget.QunHeadNetworkImage;

public class GroupSearchAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference. It must be non-null and hold only RequestInfo elements, which getView
	 * casts.
	 */
	private ArrayList items = null;

	public GroupSearchAdapter(Context context, ArrayList items) {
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.griditem_findgroupbycode,
					arg2, false);
			holder.headImage = (QunHeadNetworkImage) convertView
					.findViewById(R.id.img_griditem_findgroupbycode_head);
			holder.headImage.init(context, 60);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_griditem_findgroupbycode_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameText.setText(((RequestInfo) items.get(position)).url);
		
		String url = ((RequestInfo) items.get(position)).errorText;
		// Style and URL are both set on each bind, so a recycled cell keeps nothing of its
		// previous entry's head.
		holder.headImage.setHeadStyle(4, -1);
		holder.headImage.setUrl(url);
		return convertView;
	}

	class ViewHolder {
		QunHeadNetworkImage headImage;
		TextView nameText;
	}
}
