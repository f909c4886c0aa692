/*
 * Stand-in for the WeChat Android SDK (old com.tencent.mm.sdk package), written for this project:
 * the request that shares a message.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		// Tells the answer to this request apart from others.
		public String transaction;
		public WXMediaMessage message;
		// 0 a chat, 1 the timeline.
		public int scene;
	}
}
