/*
 * Binds AppSettings entries to rows of listitem_mydevice_new. Each row shows a device icon picked
 * from the entry's mode, a line built from its version and a name line taken from its language
 * field. Rows are inflated only when no recycled view is passed in, and their child views are
 * cached in a ViewHolder stored as the view's tag.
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
import meldevio.vvgps.model.AppSettings;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.widget.QunHeadNetworkImage;

public class DeviceAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied. It must not be null, and every element must be an
	 * AppSettings, or the casts in getView throw.
	 */
	private ArrayList items = null;

	public DeviceAdapter(Context context, ArrayList items) {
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
		// The id is just the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_mydevice_new, arg2,
					false);
			holder.headImage = (QunHeadNetworkImage) convertView
					.findViewById(R.id.img_devicehead);
			holder.idText = (TextView) convertView
					.findViewById(R.id.tv_deviceid);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_devicename);
			
			// init runs only when a row is inflated, while the head style, icon and texts below
			// are set on every bind. For example, version 2 shows the fixed prefix followed by
			// "v2".
			holder.headImage.init(this.context, 45);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		holder.headImage.setHeadStyle(3, 13);
		holder.headImage.setIcon((PhoneValidator.getDeviceIcon(((AppSettings) items.get(position)).mode,3)));

		holder.idText
				.setText("设备短号 : " + "v" + ((AppSettings) items.get(position)).version);
		holder.nameText.setText(((AppSettings) items.get(position)).language);

		return convertView;
	}

	class ViewHolder {
		QunHeadNetworkImage headImage;
		TextView idText;
		TextView nameText;
	}
}
