/*
 * Stand-in for the WeChat Android SDK (old com.tencent.mm.sdk package), written for this project:
 * the handle an app talks to WeChat through. There is no WeChat here; the handle keeps what it is
 * given, and the last request sent can be read back.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);

	/**
	 * The last request sendReq was given, or null.
	 */
	SendMessageToWX.Req getLastReq();
}
