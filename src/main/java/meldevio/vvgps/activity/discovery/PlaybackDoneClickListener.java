package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * OK button of the playback statistics dialog. The dialog does not close by itself, so this
 * dismisses it; the screen stays for another playback.
 */
class PlaybackDoneClickListener implements DialogInterface.OnClickListener {
	final HistoryActivity activity;

	PlaybackDoneClickListener(final HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.progressDialog.dismiss();
	}
}
