package meldevio.vvgps.thirdparty.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import meldevio.vvgps.model.LabelPair;
import meldevio.vvgps.util.ChatDataStore;
import meldevio.vvgps.util.ResponseParser;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.CustomDialog;
import meldevio.vvgps.widget.ToastUtil;

/**
 * Compares the version in the saved version reply (ChatDataStore.getVersionUrl(), stored by
 * MainUpdateResponseListener) with the app's own. A newer one is offered in a dialog whose
 * button opens its download address; the same or an older one offers nothing. A reply that does
 * not parse shows the same toast as MainActivity.showVersionError.
 */
public class UpdateChecker {

	private final Activity activity;
	private final ResponseParser parser = new ResponseParser();

	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	public void check() {
		// version is the server's version, downloadUrl its download address.
		LabelPair versionInfo = new LabelPair();
		if (!parser.ParseVersionInfo(ChatDataStore.getVersionUrl(), versionInfo)) {
			ToastUtil.showError(activity, "查询版本信息失败");
			return;
		}
		if (compareVersions(versionInfo.version, UserInfo.getInstance().getVername()) > 0) {
			showUpdateDialog(versionInfo.version, versionInfo.downloadUrl);
		}
	}

	/**
	 * Compares "major.minor.patch" texts part by part as numbers: "1.10.0" is newer than
	 * "1.9.2". A missing or empty part counts as 0.
	 */
	static int compareVersions(String first, String second) {
		String[] firstParts = first.split("[.]");
		String[] secondParts = second.split("[.]");
		int count = Math.max(firstParts.length, secondParts.length);
		for (int i = 0; i < count; i++) {
			int a = versionPart(firstParts, i);
			int b = versionPart(secondParts, i);
			if (a != b) {
				return a > b ? 1 : -1;
			}
		}
		return 0;
	}

	private static int versionPart(String[] parts, int index) {
		if (index >= parts.length || parts[index].trim().length() == 0) {
			return 0;
		}
		return Integer.parseInt(parts[index].trim());
	}

	private void showUpdateDialog(String version, String downloadUrl) {
		CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(activity);
		builder.setTitle("发现新版本");
		builder.setMessage("新版本 " + version + " 已发布，是否下载更新?");
		builder.setPositiveButton("立即下载", new DownloadClickListener(downloadUrl));
		builder.setNegativeButton("以后再说", new LaterClickListener());
		builder.create().show();
	}

	/**
	 * Opens the download address in the browser and closes the dialog.
	 */
	private class DownloadClickListener implements DialogInterface.OnClickListener {
		private final String downloadUrl;

		DownloadClickListener(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
			activity.startActivity(intent);
		}
	}

	private static class LaterClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
