package meldevio.vvgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.model.HomePageItem;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.util.TimeFormatter;
import meldevio.vvgps.widget.RoundCornerHead;

/**
 * The TianyaHomeAdapter is used to display the posts on the tianya home page.
 */
public class TianyaHomeAdapter extends BaseAdapter {
	class TianyaViewHolder {
		private RoundCornerHead headView;
		private TextView nameView;
		private TextView timeView;
		private TextView titleView;
		private TextView contentView;
		private TextView readCountView;
		private TextView traceTitleView;
		private NetworkImageView traceImage;
		private RelativeLayout traceLayout;
		private NetworkImageView picFirst;
		private NetworkImageView picSecond;
		private LinearLayout picLayout;
		private TextView tianyaLine;
	}

	private LayoutInflater inflater;
	private ArrayList items = null;
	// The activity context
	private Context context;

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param items
	 */
	public TianyaHomeAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Get the number of items in the list.
	 * 
	 * @return the number of items in the list
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Get the object at the specified position.
	 * 
	 * @param position
	 *            the position in the list
	 * @return the object at the specified position
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Get the list item id of the specified position.
	 * 
	 * @param position
	 *            the position in the list
	 * @return the corresponding list item id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Create and initialize the view of the specified position.
	 * 
	 * @param position
	 *            the position in the list
	 * @param convertView
	 *            the view object which can be converted to the list item view
	 * @param parent
	 *            the view group
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TianyaViewHolder holder = null;

		// Initialize all UI components in the list item view
		if (null == convertView) {
			holder = new TianyaViewHolder();
			convertView = inflater.inflate(R.layout.listitem_tianyahomepage,
					parent, false);
			holder.tianyaLine = (TextView) convertView
					.findViewById(R.id.tv_tianya_line);
			holder.headView = (RoundCornerHead) convertView
					.findViewById(R.id.img_head);
			holder.headView.setContext(context);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.traceLayout = (RelativeLayout) convertView
					.findViewById(R.id.rel_trace);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_context);
			holder.readCountView = (TextView) convertView
					.findViewById(R.id.tv_readcount);
			holder.traceTitleView = (TextView) convertView
					.findViewById(R.id.tv_tracetitle);
			holder.traceImage = (NetworkImageView) convertView
					.findViewById(R.id.img_tracepic);
			holder.picLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_pic);
			holder.picFirst = (NetworkImageView) convertView
					.findViewById(R.id.img_picfirst);
			holder.picSecond = (NetworkImageView) convertView
					.findViewById(R.id.img_picsecond);
			convertView.setTag(holder);
		} else {
			holder = (TianyaViewHolder) convertView.getTag();
		}

		if (position == 0) {
			holder.tianyaLine.setVisibility(View.GONE);
		} else {
			holder.tianyaLine.setVisibility(View.VISIBLE);
		}

		// Update the post content
		HomePageItem item = ((HomePageItem) items.get(position));

		// Set head
		holder.headView.setHeadUrl(item.portrait);

		// Set nickname
		holder.nameView.setText(item.name);

		// Set publish time
		TimeFormatter timeFormatter = new TimeFormatter();
		timeFormatter.setTime(item.time);
		holder.timeView.setText(timeFormatter.format());

		// Set title
		if (item.title != null && !item.title.equals("")) {
			holder.titleView.setText(item.title);
			holder.titleView.setVisibility(View.VISIBLE);
		} else {
			holder.titleView.setVisibility(View.GONE);
		}

		// Set content
		if (item.content != null && !item.content.equals("")) {
			holder.contentView.setText(item.content);
			holder.contentView.setVisibility(View.VISIBLE);
		} else {
			holder.contentView.setVisibility(View.GONE);
		}

		// Set read count
		holder.readCountView.setText(String.valueOf(item.viewTimes));

		// Set trace
		if (item.traceImage != null && !item.traceImage.equals("")) {
			if (item.traceTitle != null && !item.traceTitle.equals("")) {
				holder.traceTitleView.setText(item.traceTitle);
				holder.traceTitleView.setVisibility(View.VISIBLE);
			} else {
				holder.traceTitleView.setVisibility(View.GONE);
			}

			holder.traceImage
					.setDefaultImageResId(R.drawable.picture_loading);
			holder.traceImage
					.setErrorImageResId(R.drawable.picture_loadfail);
			holder.traceImage.setImageUrl(item.traceImage, RequestManager.getInstance(
					context.getApplicationContext()).getImageLoader());
			holder.traceLayout.setVisibility(View.VISIBLE);
		} else {
			holder.traceLayout.setVisibility(View.GONE);
		}

		// Set pictures
		if (item.images != null && !item.images.equals("")) {
			String[] urlStrings = item.images.split(",");
			if (urlStrings.length > 0) {
				holder.picFirst
						.setDefaultImageResId(R.drawable.picture_loading);
				holder.picFirst
						.setErrorImageResId(R.drawable.picture_loadfail);
				holder.picFirst.setImageUrl(urlStrings[0] + "_308x200.jpg",
						RequestManager.getInstance(
								context.getApplicationContext())
								.getImageLoader());
			}
			if (urlStrings.length > 1) {
				holder.picSecond
						.setDefaultImageResId(R.drawable.picture_loading);
				holder.picSecond
						.setErrorImageResId(R.drawable.picture_loadfail);
				holder.picSecond.setImageUrl(urlStrings[1] + "_308x200.jpg",
						RequestManager.getInstance(
								context.getApplicationContext())
								.getImageLoader());
			} else {
				holder.picSecond
						.setDefaultImageResId(R.drawable.background_transparent);
				holder.picSecond
						.setErrorImageResId(R.drawable.background_transparent);
				holder.picSecond.setImageUrl(null,
						RequestManager.getInstance(
								context.getApplicationContext())
								.getImageLoader());
			}
			holder.picLayout.setVisibility(View.VISIBLE);
		} else {
			holder.picLayout.setVisibility(View.GONE);
		}

		return convertView;
	}
}
