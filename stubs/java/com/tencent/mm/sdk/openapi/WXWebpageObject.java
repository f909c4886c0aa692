/*
 * Stand-in for the WeChat Android SDK (old com.tencent.mm.sdk package), written for this project:
 * the web page a shared message opens.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}
