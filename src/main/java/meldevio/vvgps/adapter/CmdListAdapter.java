package meldevio.vvgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.model.FlagRecord;

/**
 * List adapter over the commands a device supports (FlagRecord). Every command keeps its row, so a
 * list position is also the index into the command list; a command whose visible flag is off gets
 * a collapsed row. The list is held by reference and must not be null.
 */
public class CmdListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items = null;

	public CmdListAdapter(Context context, ArrayList items) {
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

	/**
	 * Hidden commands are not clickable, so a collapsed row never reaches onItemClick.
	 */
	@Override
	public boolean isEnabled(int position) {
		return ((FlagRecord) items.get(position)).visible;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_cmdlist, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_cmdlist_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FlagRecord cmd = (FlagRecord) items.get(position);
		holder.nameText.setText(cmd.display);
		// The row wraps its text, so a gone text leaves a row of no height.
		if (cmd.visible) {
			holder.nameText.setVisibility(View.VISIBLE);
		} else {
			holder.nameText.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameText;
	}
}
