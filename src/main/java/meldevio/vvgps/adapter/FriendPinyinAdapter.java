package meldevio.vvgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Collections;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import meldevio.vvgps.R;
import meldevio.vvgps.model.StatusInfo;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.sort.NameComparator;

/**
 * The FriendPinyinAdapter is used to display the friend candidates grouped by
 * the pinyin initial of their names.
 */
public class FriendPinyinAdapter extends BaseAdapter implements SectionIndexer {
	static class FriendViewHolder {
		TextView surnameView;
		NetworkImageView headView;
		TextView nicknameView;
		CheckBox checkBox;
	}

	private ArrayList items = null;
	// The activity context
	private Context context;

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param items
	 */
	public FriendPinyinAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		Collections.sort(this.items, new NameComparator());
	}

	/**
	 * Get the pinyin initials of the given string; characters up to 128 are
	 * kept as they are.
	 * 
	 * @return the corresponding pinyin initials
	 */
	public static String toPinyin(String str) {
		String sReturn = "";

		// Input the Chinese characters
		char[] charArray = str.toCharArray();

		// Convert the Chinese characters to pinyin format
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

		// Get the pinyin
		for (int i = 0; i < charArray.length; i++) {
			if (charArray[i] > 128) {
				try {
					String[] s = PinyinHelper.toHanyuPinyinStringArray(
							charArray[i], format);
					if (s != null && s.length > 0) {
						sReturn = sReturn + s[0].charAt(0);
					} else {
						sReturn = sReturn + charArray[i];
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				sReturn = sReturn + charArray[i];
			}
		}

		return sReturn;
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
	 * Get the section position with the specified section.
	 * 
	 * @param section
	 *            the position of the section
	 * @return the corresponding section position
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < items.size(); i++) {
			String label = ((StatusInfo) items.get(i)).label;
			// Empty labels have no initial letter
			if (label.length() == 0) {
				continue;
			}
			String l = toPinyin(label)
					.substring(0, 1).toUpperCase();
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Get the section position for the current specified position.
	 * 
	 * @param position
	 *            the position of the section
	 * @return the corresponding section position
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * Get the section objects.
	 * 
	 * @return the corresponding section objects.
	 */
	@Override
	public Object[] getSections() {
		return null;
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
		FriendViewHolder holder = null;

		// Initialize all UI components in the list item view
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_vvaddfriendtogroup, parent, false);

			holder = new FriendViewHolder();
			holder.surnameView = (TextView) convertView
					.findViewById(R.id.tv_listitem_vvaddfriendtogroup_surname);
			holder.headView = (NetworkImageView) convertView
					.findViewById(R.id.img_listitem_vvaddfriendtogroup_head);
			holder.nicknameView = (TextView) convertView
					.findViewById(R.id.tv_listitem_vvaddfriendtogroup_nickname);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_listitem_vvaddfriendtogroup_choose);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}

		// Get the surname letter
		String previousSurname = "";
		String surname = "";
		String label = "";
		if (((StatusInfo) items.get(position)).label.length() != 0) {
			label = ((StatusInfo) items.get(position)).label;
			surname = toPinyin(label).substring(0, 1).toUpperCase();
		}

		// Determine are two surname letters are the same.
		// If the current position is 0, we just show the surname letter.
		// If they are not same, we also should show the second surname letter.
		if (position == 0) {
			holder.surnameView.setVisibility(View.VISIBLE);
			holder.surnameView.setText(surname);
		} else {
			String previousLabel = ((StatusInfo) items.get(position - 1)).label;
			if (previousLabel.length() != 0) {
				previousSurname = toPinyin(previousLabel).substring(0, 1)
						.toUpperCase();
			}

			// If they are same, just don't show it.
			if (surname.equals(previousSurname)) {
				holder.surnameView.setVisibility(View.GONE);
			} else {
				// Just show the surname letter
				holder.surnameView.setVisibility(View.VISIBLE);
				holder.surnameView.setText(surname);
			}
		}
		holder.nicknameView.setText(label);

		// Configure the head path
		String headPath = ((StatusInfo) items.get(position)).note;
		if (headPath != null && !headPath.equals("")) {
			holder.headView
					.setDefaultImageResId(R.drawable.headpic_single);
			holder.headView
					.setErrorImageResId(R.drawable.headpic_single);
			holder.headView.setImageUrl(headPath + "_80x80.jpg",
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

		holder.nicknameView.setText(label);
		holder.checkBox.setChecked(((StatusInfo) items.get(position)).enabled);

		return convertView;
	}
}
