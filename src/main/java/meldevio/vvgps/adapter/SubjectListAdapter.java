package meldevio.vvgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.model.RouteRecord;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.util.TimeFormatter;

/**
 * The traces a new theme can carry, one row per RouteRecord: cover image, title and begin time.
 * There is no header, so a row's position indexes the list directly.
 */
public class SubjectListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList traces = null;

	public SubjectListAdapter(Context context, ArrayList traces) {
		this.context = context;
		this.traces = traces;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return traces.size();
	}

	@Override
	public Object getItem(int position) {
		return traces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_choosetrace, parent, false);
			holder.imageView = (NetworkImageView) convertView
					.findViewById(R.id.img_traceimage);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_tracetitle);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_tracetime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RouteRecord trace = (RouteRecord) traces.get(position);

		holder.titleView.setText(trace.title);

		TimeFormatter timeFormatter = new TimeFormatter();
		timeFormatter.setTime(trace.beginTime);
		holder.timeView.setText(timeFormatter.getDisplayTime());

		// A recycled row may still show another trace's cover, so a missing URL clears it.
		holder.imageView.setDefaultImageResId(R.drawable.picture_loading);
		holder.imageView.setErrorImageResId(R.drawable.picture_loadfail);
		if (trace.thumbUrl != null && !trace.thumbUrl.equals("")) {
			holder.imageView.setImageUrl(trace.thumbUrl, RequestManager
					.getInstance(context.getApplicationContext()).getImageLoader());
		} else {
			holder.imageView.setImageUrl(null, RequestManager
					.getInstance(context.getApplicationContext()).getImageLoader());
		}

		return convertView;
	}

	class ViewHolder {
		NetworkImageView imageView;
		TextView titleView;
		TextView timeView;
	}
}
