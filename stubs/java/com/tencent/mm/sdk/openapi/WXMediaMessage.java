/*
 * Stand-in for the WeChat Android SDK (old com.tencent.mm.sdk package), written for this project:
 * a shared message around a web page.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	// A small JPEG or PNG shown beside the title.
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
