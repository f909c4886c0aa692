/*
 * Opens the detail screen for a subject row, passing its item id and name, and expects a result
 * under request code 11.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;

import meldevio.vvgps.model.CommandEntry;

class OpenDetailClickListener implements android.view.View.OnClickListener
{
	final TianYaSubjectListActivity.SubjectAdapter holder;

	OpenDetailClickListener(TianYaSubjectListActivity.SubjectAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(android.view.View view) {
		Intent openDetail = new Intent(holder.activity, TianyaSubjectDetailActivity.class);
		// The view tag holds the row index into subjectItems, parsed as an int. For example, a tag
		// of "4" selects the fifth entry.
		openDetail.putExtra("itemid", ((CommandEntry) holder.activity.subjectItems.get(Integer.parseInt(String.valueOf(view.getTag())))).itemId);
		openDetail.putExtra("itemname", ((CommandEntry) holder.activity.subjectItems.get(Integer.parseInt(String.valueOf(view.getTag())))).name);
		holder.activity.startActivityForResult(openDetail, 11);
	}
}
