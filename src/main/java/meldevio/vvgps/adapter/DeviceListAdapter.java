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
import meldevio.vvgps.model.MetricRecord;

/**
 * Device list of the choose-device dialogs. It holds one of two kinds of rows: MetricRecord (a
 * device that can be topped up: name and SIM number, ChooseReChargeSimActivity) or AppSettings (a
 * device whose trace can be imported: name and VV number, ImportDeviceTraceActivity). The list is
 * held by reference and must not be null.
 */
public class DeviceListAdapter extends BaseAdapter {

	private static final int TYPE_RECHARGE = 0;
	private static final int TYPE_IMPORT = 1;

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items = null;

	public DeviceListAdapter(Context context, ArrayList items) {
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position) instanceof MetricRecord ? TYPE_RECHARGE : TYPE_IMPORT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();
			if (type == TYPE_RECHARGE) {
				convertView = inflater.inflate(R.layout.listitem_rechargedevice, parent, false);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_rechargedevice_name);
				holder.infoText = (TextView) convertView.findViewById(R.id.tv_rechargedevice_sim);
			} else {
				convertView = inflater.inflate(R.layout.listitem_importdevice, parent, false);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_importdevice_name);
				holder.infoText = (TextView) convertView.findViewById(R.id.tv_importdevice_vv);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (type == TYPE_RECHARGE) {
			MetricRecord device = (MetricRecord) items.get(position);
			holder.nameText.setText(device.deviceName);
			holder.infoText.setText("sim卡号 : " + device.simNumber);
		} else {
			// ParseRecentViewResp keeps the name in language and the VV number in server.
			AppSettings device = (AppSettings) items.get(position);
			holder.nameText.setText(device.language);
			holder.infoText.setText("VV号 : " + device.server);
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		TextView infoText;
	}
}
