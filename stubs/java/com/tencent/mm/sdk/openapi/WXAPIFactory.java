/*
 * Stand-in for the WeChat Android SDK (old com.tencent.mm.sdk package), written for this project:
 * makes the IWXAPI handle, which keeps its app id, the id registered and the last request sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	// what WeChat last received from any handle, where a test can read it
	private static SendMessageToWX.Req lastReceived = null;

	/**
	 * The last request any handle sent to WeChat, or null.
	 */
	public static SendMessageToWX.Req getLastReceivedReq() {
		return lastReceived;
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(appId);
	}

	private static class Api implements IWXAPI {

		private final String appId;
		private String registeredAppId = null;
		private SendMessageToWX.Req lastReq = null;

		Api(String appId) {
			this.appId = appId;
		}

		/**
		 * Only the id the handle was made for can be registered.
		 */
		@Override
		public boolean registerApp(String appId) {
			if (this.appId == null || !this.appId.equals(appId))
				return false;
			registeredAppId = appId;
			return true;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			lastReq = req;
			lastReceived = req;
			return true;
		}

		@Override
		public SendMessageToWX.Req getLastReq() {
			return lastReq;
		}
	}
}
