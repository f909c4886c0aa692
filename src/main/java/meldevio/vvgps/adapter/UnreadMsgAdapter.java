package meldevio.vvgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.model.DetailRecord;
import meldevio.vvgps.net.RequestManager;

/**
 * The UnreadMsgAdapter is used to display the unread tianya messages.
 */
public class UnreadMsgAdapter extends BaseAdapter {
	class UnreadViewHolder {
		NetworkImageView headView;
		TextView nameView;
		TextView contentView;
		NetworkImageView msgImage;
		ImageView zanIcon;
	}

	private LayoutInflater inflater;
	private ArrayList messages = null;
	// The activity context
	private Context context;

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param items
	 */
	public UnreadMsgAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.messages = items;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Get the number of items in the list.
	 * 
	 * @return the number of items in the list
	 */
	@Override
	public int getCount() {
		return messages.size();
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
		return messages.get(position);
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
		UnreadViewHolder holder = null;

		// Initialize all UI components in the list item view
		if (null == convertView) {
			holder = new UnreadViewHolder();
			convertView = inflater.inflate(R.layout.listitem_unreadtianyamsg,
					parent, false);

			holder.headView = (NetworkImageView) convertView
					.findViewById(R.id.img_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.msgImage = (NetworkImageView) convertView
					.findViewById(R.id.img_msgImage);
			holder.zanIcon = (ImageView) convertView.findViewById(R.id.img_zan);
			convertView.setTag(holder);
		} else {
			holder = (UnreadViewHolder) convertView.getTag();
		}

		// Update the unread message content
		DetailRecord message = ((DetailRecord) messages.get(position));

		if (message.portrait != null && !message.portrait.equals("")) {
			holder.headView
					.setDefaultImageResId(R.drawable.headpic_single);
			holder.headView
					.setErrorImageResId(R.drawable.headpic_single);
			holder.headView.setImageUrl(message.portrait + "_80x80.jpg",
					RequestManager.getInstance(
							context.getApplicationContext())
							.getImageLoader());
		} else {
			holder.headView
					.setDefaultImageResId(R.drawable.headpic_single);
			holder.headView.setImageUrl(null,
					RequestManager.getInstance(
							context.getApplicationContext())
							.getImageLoader());
		}

		holder.nameView.setText(message.fromUser);
		if (message.messageType == 2) {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.zanIcon.setVisibility(View.GONE);
			holder.contentView.setText(message.content);
		} else if (message.messageType == 3) {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.zanIcon.setVisibility(View.GONE);
			holder.contentView.setText(message.content);
		} else {
			// Show the zan icon instead of the content
			holder.contentView.setVisibility(View.GONE);
			holder.zanIcon.setVisibility(View.VISIBLE);
		}

		if (message.image != null && !message.image.equals("")) {
			holder.msgImage
					.setDefaultImageResId(R.drawable.headpic_single);
			holder.msgImage.setErrorImageResId(R.drawable.headpic_single);
			holder.msgImage.setImageUrl(message.image + "_308x200.jpg",
					RequestManager.getInstance(
							context.getApplicationContext())
							.getImageLoader());
		} else {
			holder.msgImage.setDefaultImageResId(0);
			holder.msgImage.setImageUrl(null,
					RequestManager.getInstance(
							context.getApplicationContext())
							.getImageLoader());
		}

		return convertView;
	}
}
