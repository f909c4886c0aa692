/*
 * Supplies RongIM with user details by passing each lookup to RongIMHelper.buildUserInfo, which
 * can return null.
 */
package meldevio.vvgps.thirdparty.rongcloud;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

class UserInfoProviderImpl implements RongIM.GetUserInfoProvider{
	@Override
	public RongIMClient.UserInfo getUserInfo(String userId) {
		return RongIMHelper.buildUserInfo(userId);
	}
}
