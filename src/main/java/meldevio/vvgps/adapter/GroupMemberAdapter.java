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
import meldevio.vvgps.model.RequestInfo;
import meldevio.vvgps.net.RequestManager;

/**
 * The GroupMemberAdapter is used to display all friends in the given group.
 */
public class GroupMemberAdapter extends BaseAdapter {
	class GroupMemberViewHolder {
		TextView nameView;
		NetworkImageView headView;
		ImageView delIcon;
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
	public GroupMemberAdapter(Context context, ArrayList items) {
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
		GroupMemberViewHolder holder = new GroupMemberViewHolder();

		View view = inflater.inflate(R.layout.griditem_vvgroupmember, parent,
				false);

		holder.nameView = (TextView) view
				.findViewById(R.id.tv_griditem_vvgroupmember_name);
		holder.headView = (NetworkImageView) view
				.findViewById(R.id.img_griditem_vvgroupmember_head);
		holder.delIcon = (ImageView) view
				.findViewById(R.id.img_griditem_vvgroupmember_del);
		view.setTag(holder);

		holder.nameView.setText(((RequestInfo) items.get(position)).url);

		// Set head
		String headPath = ((RequestInfo) items.get(position)).errorText;
		long userid = ((RequestInfo) items.get(position)).userId;
		if (headPath != null && !headPath.equals("")) {
			holder.headView.setDefaultImageResId(R.drawable.headpic_single);
			holder.headView.setErrorImageResId(R.drawable.headpic_single);
			holder.headView.setImageUrl(headPath + "_80x80.jpg",
					RequestManager.getInstance(
							context.getApplicationContext())
							.getImageLoader());
		} else {
			// Show the add or delete member button for the special ids
			if (-1L == userid) {
				holder.headView.setBackgroundResource(R.drawable.btn_addmember_style);
			} else if (-2L == userid) {
				holder.headView.setBackgroundResource(R.drawable.btn_delmember_style);
			}
		}

		// Update the display UI
		if (((RequestInfo) items.get(position)).success) {
			if (1L == ((RequestInfo) items.get(position)).requestId) {
				holder.delIcon.setVisibility(View.GONE);
			} else {
				holder.delIcon.setVisibility(View.VISIBLE);
			}
		} else {
			holder.delIcon.setVisibility(View.GONE);
		}

		return view;
	}
}
