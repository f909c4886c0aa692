/*
 * Dialog button callback tied to one list position, whichever button arg1 names. It sets that
 * position as selectedIndex before dismissing the dialog and calling deleteSubject().
 */
package meldevio.vvgps.activity.tianya;

import android.content.DialogInterface;

class PersonDialogClickListener implements
		DialogInterface.OnClickListener {
	final PersonTianYaActivity activity;
	private final int position;
	PersonDialogClickListener(PersonTianYaActivity activity,int position){
		this.activity=activity;
		this.position=position;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.selectedIndex = position;
		activity.dismissDialog();
		activity.deleteSubject();
	}

}
