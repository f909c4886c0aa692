/*
 * Serializable connection and device settings with non-null defaults: every String starts empty,
 * protocol starts at 2 and the other numbers at zero. A fresh instance can therefore be read
 * without null checks on its strings.
 */
package meldevio.vvgps.model;

import java.io.Serializable;

public class ServerConfig implements Serializable {
	public int port = 0;
	public String host = "";
	public String path = "";
	public int timeout = 0;
	public int protocol = 2;
	public String account = "";
	public int mode = 0;
	public String secret = "";
	public long updateTime = 0L;
	public int retryCount = 0;
	public String token = "";
	public boolean secure = false;
	public String region = "";
	public String deviceName = "";
	public String imei = "";
	public int efenceStatus;
	public String shortNumber = "";
	public int hidden;
	public int deviceIcon;
	public String deviceType = "";
	public int verifyState;
	public long deviceId;
	public int fansNum;
	public String simCard = "";
	public boolean myDevice;
	public String deviceStatus = "";
}
