/*
 * Builds the rows of a post feed from HomePageItem records. A row shows a rounded head, a name, a
 * formatted time and a read count, plus the optional sections. getView inflates
 * listitem_nearbytianya only when no view is recycled and keeps its thirteen child views in a
 * ViewHolder tag. Every bind then goes through the same visibility checks. Remote images load
 * through the ImageLoader of the RequestManager instance obtained with the application context.
 */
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
import meldevio.vvgps.util.TimeFormatter;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.widget.RoundCornerHead;

/**
 * List adapter over HomePageItem posts. Title, content, trace and pictures are each shown only for a
 * non-null, non-empty string. Otherwise they are hidden, so a recycled row never shows another
 * post's section.
 */
public class NearbyTianyaAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied. It must be non-null and hold only HomePageItem elements.
	 */
	private ArrayList items = null;

	public NearbyTianyaAdapter(Context context, ArrayList items) {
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
		// The id is the position, so it does not follow an item when the list is reordered or
		// changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_nearbytianya,
					arg2, false);
			holder.dividerLine = (TextView)convertView.findViewById(R.id.tv_tianya_line);
			holder.headImage = (RoundCornerHead) convertView
					.findViewById(R.id.img_head);
			// init runs only for a freshly inflated row, while setHeadUrl is called on every bind.
			holder.headImage.init(context);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.readCountText = (TextView) convertView
					.findViewById(R.id.tv_readcount);
			holder.traceLayout = (RelativeLayout) convertView
					.findViewById(R.id.rel_trace);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_context);
			holder.traceTitleText = (TextView) convertView
					.findViewById(R.id.tv_tracetitle);
			holder.traceImage = (NetworkImageView) convertView
					.findViewById(R.id.img_tracepic);
			holder.picLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_pic);
			holder.firstPic = (NetworkImageView) convertView
					.findViewById(R.id.img_picfirst);
			holder.secondPic = (NetworkImageView) convertView
					.findViewById(R.id.img_picsecond);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// The divider is hidden only on the first row, so the list does not begin with a line.
		// Both branches set it because views are recycled across positions.
		if(position == 0){
			holder.dividerLine.setVisibility(View.GONE);
		}else{
			holder.dividerLine.setVisibility(View.VISIBLE);
		}

		HomePageItem record = ((HomePageItem) items.get(position));
		holder.headImage.setHeadUrl(record.portrait);
		holder.nameText.setText(record.name);
		// A new TimeFormatter per bind formats time for this row only.
		TimeFormatter timeFormatter = new TimeFormatter();
		timeFormatter.setTime(record.time);
		holder.timeText.setText(timeFormatter.format());
		// viewTimes is shown as its decimal text, so 12 reads "12".
		holder.readCountText.setText(String.valueOf(record.viewTimes));

		// Title and content follow the same rule: text is set only when it will show, and GONE
		// also frees its space in the row.
		if (record.title != null && !record.title.equals("")) {
			holder.titleText.setText(record.title);
			holder.titleText.setVisibility(View.VISIBLE);
		} else {
			holder.titleText.setVisibility(View.GONE);
		}

		if (record.content != null && !record.content.equals("")) {
			holder.contentText.setText(record.content);
			holder.contentText.setVisibility(View.VISIBLE);
		} else {
			holder.contentText.setVisibility(View.GONE);
		}

		// Only a non-empty traceImage opens the trace section. A trace title without an image does
		// not make it visible.
		if (record.traceImage != null && !record.traceImage.equals("")) {
			if (record.traceTitle != null && !record.traceTitle.equals("")) {
				holder.traceTitleText.setText(record.traceTitle);
				holder.traceTitleText.setVisibility(View.VISIBLE);
			} else {
				holder.traceTitleText.setVisibility(View.GONE);
			}
			// Placeholders are set together with the URL on each bind. A recycled view therefore
			// shows picture_loading while this row's trace image loads, and picture_loadfail if
			// the load fails.
			holder.traceImage.setDefaultImageResId(R.drawable.picture_loading);
			holder.traceImage.setErrorImageResId(R.drawable.picture_loadfail);
			holder.traceImage.setImageUrl(record.traceImage, RequestManager
					.getInstance(context.getApplicationContext())
					.getImageLoader());
			holder.traceLayout.setVisibility(View.VISIBLE);
		} else {
			holder.traceLayout.setVisibility(View.GONE);
		}

		if (record.images != null && !record.images.equals("")) {
			// images is comma-separated and only the first two entries are shown, each with a
			// size suffix. "a,b,c" loads "a_308x200.jpg" and "b_308x200.jpg". A string of only
			// commas splits to an empty array, hence the length checks.
			String[] urls = record.images.split(",");
			if (urls.length > 0) {
				holder.firstPic
						.setDefaultImageResId(R.drawable.picture_loading);
				holder.firstPic
						.setErrorImageResId(R.drawable.picture_loadfail);
				// The suffix is appended to the raw entry, so spaces survive. For example, " b"
				// requests " b_308x200.jpg".
				holder.firstPic.setImageUrl(
						urls[0] + "_308x200.jpg", RequestManager
								.getInstance(context.getApplicationContext())
								.getImageLoader());
			}
			if (urls.length > 1) {
				holder.secondPic
						.setDefaultImageResId(R.drawable.picture_loading);
				holder.secondPic
						.setErrorImageResId(R.drawable.picture_loadfail);
				holder.secondPic.setImageUrl(
						urls[1] + "_308x200.jpg", RequestManager
								.getInstance(context.getApplicationContext())
								.getImageLoader());
			} else {
				// With only one entry, the second slot gets transparent placeholders and a null
				// URL. This clears any picture a recycled row left there.
				holder.secondPic
						.setDefaultImageResId(R.drawable.background_transparent);
				holder.secondPic
						.setErrorImageResId(R.drawable.background_transparent);
				holder.secondPic.setImageUrl(
						null, RequestManager
								.getInstance(context.getApplicationContext())
								.getImageLoader());
			}
			holder.picLayout.setVisibility(View.VISIBLE);
		} else {
			// A null or empty images string hides the whole picture row and leaves its two image
			// views untouched.
			holder.picLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		private TextView dividerLine;
		private RoundCornerHead headImage;
		private TextView nameText;
		private TextView timeText;
		private TextView readCountText;
		private TextView titleText;
		private TextView contentText;
		private TextView traceTitleText;
		private NetworkImageView traceImage;
		private NetworkImageView firstPic;
		private NetworkImageView secondPic;
		private LinearLayout picLayout;
		private RelativeLayout traceLayout;
	}
}
