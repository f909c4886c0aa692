/*
 * Stores a dialog choice as the index to delete, then closes the dialog and deletes.
 */
package meldevio.vvgps.activity.tianya;

class SortChoiceClickListener implements android.content.DialogInterface.OnClickListener
{
	final TianYaSubjectListActivity activity;
	private final int choice;

	SortChoiceClickListener(TianYaSubjectListActivity activity, int choice) {
		this.activity = activity;
		this.choice = choice;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		// The choice fixed at construction is used rather than which.
		activity.deleteIndex = choice;
		activity.dismissDialog();
		activity.deleteSubject();
	}
}
