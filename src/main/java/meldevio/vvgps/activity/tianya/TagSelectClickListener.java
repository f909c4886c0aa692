/*
 * Starts a like for the tapped subject row.
 */
package meldevio.vvgps.activity.tianya;

class TagSelectClickListener implements android.view.View.OnClickListener
{
	final TianYaSubjectListActivity.SubjectAdapter holder;

	TagSelectClickListener(TianYaSubjectListActivity.SubjectAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(android.view.View view) {
		// The row index from the view tag is stored before submitLike is called.
		holder.activity.likeIndex = Integer.parseInt(String.valueOf(view.getTag()));
		holder.activity.submitLike();
	}
}
