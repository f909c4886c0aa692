package meldevio.vvgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.model.PointRecord;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.util.TimeFormatter;

/**
 * List adapter over alarms: device name, kind of alarm and alarm time per row. The list is held
 * by reference and must not be null.
 */
public class AlarmListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<PointRecord> items = null;
	private TimeFormatter timeFormatter = new TimeFormatter();

	public AlarmListAdapter(Context context, ArrayList<PointRecord> items) {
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
			convertView = inflater.inflate(R.layout.listitem_alarminfo, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_alarminfo_devicename);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_alarminfo_alarmtype);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_alarminfo_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PointRecord alarm = items.get(position);
		holder.nameText.setText(alarm.deviceName);
		holder.stateText.setText(PhoneValidator.formatState(alarm.alarmType));
		// gpsTime is in seconds, as AlarmDetailActivity shows it.
		timeFormatter.setTime(alarm.gpsTime);
		holder.timeText.setText(timeFormatter.getFormattedTime());
		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		TextView stateText;
		TextView timeText;
	}
}
