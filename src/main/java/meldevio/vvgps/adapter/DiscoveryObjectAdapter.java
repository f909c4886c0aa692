/*
 * Fills grid cells from AlarmRecord entries, choosing the head picture and a small type badge by
 * each record's id and type. An id of -1 gets the add icon and no badge. Types 1 and 2 get the
 * device badge and an icon from PhoneValidator.getDeviceIcon, using the parsed image code and
 * subType. Types 3 and 4 get the phone badge and load image as a URL. Cells are inflated once and
 * their views cached in a ViewHolder tag, so a recycled cell only goes through the rebinding
 * below.
 */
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
import meldevio.vvgps.model.AlarmRecord;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.widget.QunHeadNetworkImage;

public class DiscoveryObjectAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference. It must be non-null and hold only AlarmRecord elements, since getView
	 * casts each one.
	 */
	private ArrayList items = null;

	public DiscoveryObjectAdapter(Context context, ArrayList items) {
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
			convertView = inflater.inflate(
					R.layout.griditem_discoveryactivity_object, arg2, false);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.img_gridview_discovery_obecttype);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_gridview_discovery_objectname);
			holder.headImage = (QunHeadNetworkImage) convertView
					.findViewById(R.id.img_gridview_discovery_head);
			// init runs once per inflated cell. setHeadStyle and the icon or URL are set on each
			// bind, so a recycled cell takes on its new record's look.
			holder.headImage.init(context, 60);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// image serves as the head image tag, is parsed as an integer for types 1 and 2, and is
		// the image URL for types 3 and 4.
		String token = ((AlarmRecord) items.get(position)).image;
		holder.headImage.setTag(token);
		holder.nameText.setText(((AlarmRecord) items.get(position)).name);

		AlarmRecord record = (AlarmRecord) items.get(position);

		// an id of -1 marks the "add friend or device" entry
		if (-1 == (((AlarmRecord) items.get(position)).id)) {

			// This check runs before the type checks, so an id of -1 wins over any type. The badge
			// hidden here is made visible again by the type branches when the cell is reused.
			holder.typeIcon.setVisibility(View.GONE);
			holder.headImage.setHeadStyle(1, -1);
			holder.headImage.setIcon(R.drawable.icon_addfriendanddevice);

		} else if (1 == record.type) {
			holder.typeIcon
					.setBackgroundResource(R.drawable.typeicon_mydevice);
			holder.typeIcon.setVisibility(View.VISIBLE);

			// Integer.parseInt throws NumberFormatException on a null or non-numeric image, so
			// type 1 and 2 records need a digit-only icon code there.
			int modeFlag = Integer.parseInt(token);
			holder.headImage.setHeadStyle(2, 12);
			holder.headImage.setIcon((PhoneValidator.getDeviceIcon(modeFlag,
					record.subType)));

		}

		else if (2 == record.type) {

			// Type 2 is bound exactly as type 1 is.
			holder.typeIcon
					.setBackgroundResource(R.drawable.typeicon_mydevice);
			holder.typeIcon.setVisibility(View.VISIBLE);

			int modeFlag = Integer.parseInt(token);
			holder.headImage.setHeadStyle(2, 12);
			holder.headImage.setIcon((PhoneValidator.getDeviceIcon(modeFlag,
					record.subType)));

		}

		else if (3 == record.type) {
			// Types 3 and 4 differ only in the order of the two badge calls, and both pass image
			// to setUrl unparsed.
			holder.typeIcon.setBackgroundResource(R.drawable.typeicon_phone);
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.headImage.setHeadStyle(1, 11);
			holder.headImage.setUrl(token);

		} else if (4 == record.type) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setBackgroundResource(R.drawable.typeicon_phone);
			holder.headImage.setHeadStyle(1, 11);
			holder.headImage.setUrl(token);

		}
		return convertView;

	}

	class ViewHolder {
		ImageView typeIcon;
		TextView nameText;
		QunHeadNetworkImage headImage;
	}
}
