package meldevio.vvgps.model;

import java.io.Serializable;

public class NetworkReply implements Serializable {
	public int code = 0;
	/**
	 * Holds a fallback message until a reply overwrites it; code starts at 0.
	 */
	public String message = "网络不给力";
	public String detail;
	public String body;
	public long requestTime;
	public int errorType;
	public int status;
	public String method;
	public String url;
}
