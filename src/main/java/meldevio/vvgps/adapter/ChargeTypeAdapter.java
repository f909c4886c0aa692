package meldevio.vvgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.model.MileageRecord;

/**
 * SIM top-up packages of SimReChargeActivity: name, price and whether the row is the picked one.
 * The screen sets selected on the rows and calls notifyDataSetChanged; the list is held by
 * reference and must not be null.
 */
public class ChargeTypeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MileageRecord> items = null;
	private DecimalFormat priceFormat = new DecimalFormat("######0.00");

	public ChargeTypeAdapter(Context context, ArrayList<MileageRecord> items) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_chargetype, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_chargetype_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_chargetype_price);
			holder.selectedImage = (ImageView) convertView.findViewById(R.id.img_chargetype_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MileageRecord chargeType = items.get(position);
		holder.nameText.setText(chargeType.name);
		holder.priceText.setText(priceFormat.format(chargeType.price) + "元");
		if (chargeType.selected) {
			holder.selectedImage.setImageResource(R.drawable.icon_choose);
		} else {
			holder.selectedImage.setImageResource(R.drawable.icon_unchoose);
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		TextView priceText;
		ImageView selectedImage;
	}
}
