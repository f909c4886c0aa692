/*
 * Turns one person's HomePageItem posts into rows of listitem_persontianya. A row has a formatted
 * time, optional title, content, trace and picture sections, and like and comment counts with a
 * matching icon. getView inflates a row only when none is recycled and keeps its twelve child
 * views in a ViewHolder tag, then rebinds them from the record on each call. Remote images go
 * through the ImageLoader of the RequestManager instance obtained with the application context.
 */
package meldevio.vvgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.model.HomePageItem;
import meldevio.vvgps.util.TimeFormatter;
import meldevio.vvgps.net.RequestManager;

/**
 * List adapter over one person's HomePageItem posts. There is no head or name here, and like and
 * comment counts are added. Optional sections show only for non-null, non-empty strings.
 */
public class PersonTianyaAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference. It must be non-null and hold only HomePageItem elements, since getView
	 * casts each one.
	 */
	private ArrayList items = null;

	public PersonTianyaAdapter(Context context, ArrayList items) {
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
		// Position doubles as the row id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_persontianya,
					arg2, false);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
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
			holder.zanIcon = (ImageView) convertView.findViewById(R.id.img_zan);
			holder.zanCountText = (TextView) convertView
					.findViewById(R.id.tv_zancount);
			holder.commentCountText = (TextView) convertView
					.findViewById(R.id.tv_liuyancount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HomePageItem record = ((HomePageItem) items.get(position));
		// A new TimeFormatter is made per bind. setTime must precede format so the text reflects
		// this record's time.
		TimeFormatter timeFormatter = new TimeFormatter();
		timeFormatter.setTime(record.time);
		holder.timeText.setText(timeFormatter.format());

		// Each optional text is set only when it will show, and GONE also removes its space from
		// the row.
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

		// Only a non-empty traceImage opens the trace section. Within it, the title line is shown
		// or hidden on its own.
		if (record.traceImage != null && !record.traceImage.equals("")) {
			if (record.traceTitle != null && !record.traceTitle.equals("")) {
				holder.traceTitleText.setText(record.traceTitle);
				holder.traceTitleText.setVisibility(View.VISIBLE);
			} else {
				holder.traceTitleText.setVisibility(View.GONE);
			}
			// Placeholders are set on every bind with the URL, so a recycled view shows
			// picture_loading while loading and picture_loadfail on failure.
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
			// Only the first two comma-separated entries are used, each with "_308x200.jpg"
			// appended. For example, "x,y" loads "x_308x200.jpg" and "y_308x200.jpg".
			String[] urls = record.images.split(",");
			if (urls.length > 0) {
				holder.firstPic
						.setDefaultImageResId(R.drawable.picture_loading);
				holder.firstPic
						.setErrorImageResId(R.drawable.picture_loadfail);
				holder.firstPic.setImageUrl(
						urls[0] + "_308x200.jpg", RequestManager
								.getInstance(context.getApplicationContext())
								.getImageLoader());
			} else {
				// An empty split leaves the first slot with transparent placeholders and a null
				// URL, which clears any picture left from a recycled row.
				holder.firstPic
						.setDefaultImageResId(R.drawable.background_transparent);
				holder.firstPic
						.setErrorImageResId(R.drawable.background_transparent);
				holder.firstPic.setImageUrl(
						null, RequestManager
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
				// With fewer than two entries, the second slot is cleared the same way.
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
			// A null or empty images string hides the whole picture row.
			holder.picLayout.setVisibility(View.GONE);
		}

		// Counts are shown as plain decimal text. For example, praiseNumber 3 shows "3".
		holder.zanCountText.setText(String.valueOf(record.praiseNumber));
		// commentNumber is shown as its decimal text, so 0 reads "0".
		holder.commentCountText.setText(String.valueOf(record.commentNumber));
		// Any praiseNumber above zero picks icon_haszan. Zero or a negative value picks icon_nozan.
		if (record.praiseNumber > 0) {
			// The icon is set as the background, not the image source. Both branches set one, so a
			// recycled row never keeps the wrong icon.
			holder.zanIcon.setBackgroundResource(R.drawable.icon_haszan);
		} else {
			holder.zanIcon.setBackgroundResource(R.drawable.icon_nozan);
		}

		return convertView;
	}

	class ViewHolder {
		private TextView timeText;
		private TextView titleText;
		private TextView contentText;
		private TextView traceTitleText;
		private TextView zanCountText;
		private TextView commentCountText;
		private NetworkImageView traceImage;
		private NetworkImageView firstPic;
		private NetworkImageView secondPic;
		private ImageView zanIcon;
		private LinearLayout picLayout;
		private RelativeLayout traceLayout;
	}
}
