/*
 * Binds DeviceInfo entries to rows of listitem_mycollect. Each row has a rounded head loaded from
 * remark, a name from model, a time text from groupId, a title from deviceName and a content line
 * from deviceId. Rows are inflated once and their child views kept in a ViewHolder tag. Each bind
 * then overwrites all five views, so nothing carries over from a recycled row.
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
import meldevio.vvgps.model.DeviceInfo;
import meldevio.vvgps.util.TimeFormatter;
import meldevio.vvgps.widget.RoundCornerHead;

public class MyCollectAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference. It must be non-null and hold only DeviceInfo elements, which getView
	 * casts.
	 */
	private ArrayList items = null;

	public MyCollectAdapter(Context context, ArrayList items) {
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
			convertView = inflater
					.inflate(R.layout.listitem_mycollect, arg2, false);
			holder.headImage = (RoundCornerHead) convertView
					.findViewById(R.id.img_head);
			// init runs once, when the row is inflated, and always before setHeadUrl is used on
			// any bind.
			holder.headImage.init(context);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DeviceInfo info = ((DeviceInfo) items.get(position));
		holder.headImage.setHeadUrl(info.remark);
		holder.nameText.setText(info.model);
		// A fresh TimeFormatter is made per bind. setTime must come before format, which then
		// yields this row's time text.
		TimeFormatter timeFormatter = new TimeFormatter();
		timeFormatter.setTime(info.groupId);
		holder.timeText.setText(timeFormatter.format());
		holder.titleText.setText(info.deviceName);
		holder.contentText.setText(info.deviceId);

		return convertView;
	}

	class ViewHolder {
		RoundCornerHead headImage;
		TextView nameText;
		TextView timeText;
		TextView titleText;
		TextView contentText;
	}
}
