package meldevio.vvgps.activity.discovery;

import android.media.MediaPlayer;

/**
 * Rewinds the beep once it has played, so the next scan plays it from the start.
 */
class ScanBarcodeCompletionListener implements MediaPlayer.OnCompletionListener {

	final ScanBarcodeActivity activity;

	ScanBarcodeCompletionListener(ScanBarcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
