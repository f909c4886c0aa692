/*
 * Serializable reply record: errorCode starts at 0 and errorMessage at a preset text, and every
 * other field keeps its Java default until set.
 */
package meldevio.vvgps.model;

import java.io.Serializable;

public class NetworkReply implements Serializable {
	public int errorCode = 0;
	public String errorMessage = "网络不给力";
	public String detail;
	public String body;
	public long requestTime;
	public int errorType;
	public int status;
	public String method;
	public String url;
	public long serverTime;
	public String deviceName;
	public int deviceIcon;
	public String deviceType;
	public long deviceId;
	public String simCard;
	public String imei;
}
