package meldevio.vvgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.model.CommandStatusText;
import meldevio.vvgps.model.ExportRecord;
import meldevio.vvgps.util.TimeFormatter;

/**
 * List adapter over sent commands (ExportRecord): the command, its status text and its send time.
 * The list is held by reference and must not be null.
 */
public class CmdResultAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items = null;
	private TimeFormatter timeFormatter = new TimeFormatter();

	public CmdResultAdapter(Context context, ArrayList items) {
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
			convertView = inflater.inflate(R.layout.listitem_cmdresult, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_cmdresult_name);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_cmdresult_status);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_cmdresult_sendtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ExportRecord record = (ExportRecord) items.get(position);
		holder.nameText.setText(record.command);
		holder.statusText.setText(CommandStatusText.describeStatus(record.status));
		// sendTime is in seconds, as in CmdResultDetailActivity.
		timeFormatter.setTimestamp(record.sendTime);
		holder.timeText.setText(timeFormatter.format());

		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		TextView statusText;
		TextView timeText;
	}
}
