/*
 * Handles the result of connecting to RongCloud: on success it installs the user-info provider,
 * and on error it does nothing.
 */
package meldevio.vvgps.thirdparty.rongcloud;

import io.rong.imlib.RongIMClient;

class ConnectCallbackImpl implements RongIMClient.ConnectCallback {
	@Override
	public void onSuccess(String id) {

		RongIMHelper.setUserInfoProvider();

	}

	@Override
	public void onError(RongIMClient.ConnectCallback.ErrorCode code) {
		

	}

}
