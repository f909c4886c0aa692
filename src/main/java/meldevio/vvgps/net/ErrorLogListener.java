/*
 * Logs a failed Volley request under the "vvgps" tag with the error message and each stack frame
 * on its own line. It logs a second entry when the error carries a network response.
 */
package meldevio.vvgps.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import meldevio.vvgps.thirdparty.log.Logger;

public class ErrorLogListener implements Response.ErrorListener {
	@Override
	public void onErrorResponse(VolleyError error) {
		StackTraceElement[] stes = error.getStackTrace();
		StringBuilder er1 = new StringBuilder();
		for (StackTraceElement ste : stes) {
			er1.append(ste.toString());
			er1.append("\n");
		}
		String volleyReason = error.getMessage();
		Logger
				.error("vvgps", "volley request fail,"
						+ "reason is " + volleyReason + "\n"
						+ "stack info is:" + er1 + "\n");

		// networkResponse is null when no HTTP response was received.
		if (error.networkResponse != null) {
			byte[] networkData = error.networkResponse.data;
			Logger.error("vvgps",
					"volley request fail ," + "volley reason is:"
							+ volleyReason + "\n" + "Volley detail is:"
							+ networkData + "\n");

		}
	}
}
