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
import meldevio.vvgps.model.SettingRecord;
import meldevio.vvgps.widget.RoundCornerHead;

/**
 * Grid adapter over the followers of a device (SettingRecord): head picture, name and a mark
 * showing whether the follower is selected for deletion. The list is held by reference and must
 * not be null.
 */
public class AttentionerAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items = null;

	public AttentionerAdapter(Context context, ArrayList items) {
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
			convertView = inflater.inflate(R.layout.griditem_attentioner, parent, false);
			holder.headImage = (RoundCornerHead) convertView.findViewById(R.id.img_attentioner_head);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_attentioner_name);
			holder.chooseIcon = (ImageView) convertView.findViewById(R.id.img_attentioner_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SettingRecord attentioner = (SettingRecord) items.get(position);
		holder.headImage.setHeadUrl(attentioner.portrait, R.drawable.headpic_single);
		holder.nameText.setText(attentioner.customerName);
		// Both branches set the icon so a recycled cell never keeps another cell's mark.
		if (attentioner.selected) {
			holder.chooseIcon.setImageResource(R.drawable.icon_choose);
		} else {
			holder.chooseIcon.setImageResource(R.drawable.icon_unchoose);
		}

		return convertView;
	}

	class ViewHolder {
		RoundCornerHead headImage;
		TextView nameText;
		ImageView chooseIcon;
	}
}
