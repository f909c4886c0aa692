package meldevio.vvgps;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import meldevio.vvgps.util2.Md5Utils;

/**
 * Builds every URL the app sends to its server. All members are static: screens call them as
 * ApiUrls.x(..), and util.ChatDataStore (an empty subclass) lets the VV activities call the same
 * members on an instance, so the few pieces of state kept here (geo text, update reply, scanned
 * barcode) are shared by both names.
 *
 * Every URL is built on server, the one place that names the server; the reverse geocoding URLs
 * go to the same server. Query values are URL-encoded, and a null value leaves its parameter out.
 */
public class ApiUrls {

	/**
	 * Scheme, host and port of the app's server, without a trailing slash. Tests point it at the
	 * server stand-in on this machine's loopback.
	 */
	public static String server = System.getProperty("vvgps.server", "http://127.0.0.1:8090");

	// 最后一次逆地理编码得到的地址文字
	private static String geoInfo = "";
	// 最后一次版本查询的回复
	private static String updateInfo = null;
	// 最后一次扫描到的条码
	private static String barcode = "";

	/**
	 * Joins server, path and the name/value pairs into one URL. Pairs whose value is null are
	 * skipped, so optional parameters simply stay out.
	 */
	private static String build(String path, String... params) {
		StringBuilder url = new StringBuilder(server).append(path);
		char separator = '?';
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (params[i + 1] == null) {
				continue;
			}
			url.append(separator).append(params[i]).append('=').append(encode(params[i + 1]));
			separator = '&';
		}
		return url.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always present.
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- 账号

	// 登录, password is the md5 of what the user typed
	public static String getLoginUrl(String username, String password) {
		return build("/api/user/login", "username", username, "password", password);
	}

	// 登录, with the plain password; it is hashed here the same way LoginActivity does
	public static String buildLoginUrl(String username, String password) {
		return getLoginUrl(username, Md5Utils.md5(password));
	}

	// 注册时请求短信验证码
	public static String getVerifyCodeUrl(String phone) {
		return build("/api/user/regcode", "phone", phone);
	}

	// 注册, password as md5
	public static String getRegisterUrl(String phone, String password, String code) {
		return build("/api/user/register", "phone", phone, "password", password, "code", code);
	}

	// 找回密码: send a code to the phone of the account
	public static String sendVerifyCodeUrl(String account) {
		return build("/api/user/resetcode", "username", account);
	}

	// 找回密码: check the code before the new password is asked for
	public static String checkVerifyCodeUrl(String account, String code) {
		return build("/api/user/checkcode", "username", account, "code", code);
	}

	// 找回密码: set the new password (md5) with the code
	public static String getResetPasswordUrl(String account, String code, String password) {
		return build("/api/user/resetpassword", "username", account, "code", code, "password", password);
	}

	// 修改密码, both as md5
	public static String buildEditPasswordUrl(String oldPassword, String newPassword) {
		return build("/api/user/password", "oldpassword", oldPassword, "newpassword", newPassword);
	}

	// 修改昵称
	public static String buildNicknameUrl(String nickname) {
		return build("/api/user/nickname", "name", nickname);
	}

	// 绑定手机号
	public static String getBindPhoneUrl(String phone) {
		return build("/api/user/bindphone", "phone", phone);
	}

	// 上传头像 (multipart, part "headpic")
	public static String getUploadHeadUrl() {
		return build("/api/user/portrait");
	}

	// 切换自己的隐身状态 (1 hidden, 0 visible)
	public static String getSwitchStatusUrl(int hidden) {
		return build("/api/user/hidden", "hidden", String.valueOf(hidden));
	}

	// 获取融云token
	public static String getMessagesUrl() {
		return build("/api/user/imtoken");
	}

	// 查询版本信息, with the version the app runs
	public static String getUserInfoUrl(String version) {
		return build("/api/app/version", "version", version);
	}

	// 上报自己的位置: type 1 start, 2 moved, 3 periodic
	public static String reportPositionUrl(long userId, int type, double latitude, double longitude, int speed, int bearing) {
		return build("/api/user/position", "userid", String.valueOf(userId), "type", String.valueOf(type),
				"lat", String.valueOf(latitude), "lng", String.valueOf(longitude),
				"speed", String.valueOf(speed), "bearing", String.valueOf(bearing));
	}

	// ---------------------------------------------------------------- 首页, 设备

	// 首页: targets, tracks and message count; objectId/objectType name the recent entry, or null
	public static String getDiscoveryListUrl(String objectId, String objectType) {
		return build("/api/index", "id", objectId, "type", objectType);
	}

	// 我的设备列表
	public static String deviceListUrl() {
		return build("/api/device/list");
	}

	// 可导入轨迹的设备 (recently viewed devices)
	public static String getDeviceListUrl() {
		return build("/api/device/recent");
	}

	// 设备详情
	public static String getDeviceDetailUrl(String deviceId) {
		return build("/api/device/detail", "id", deviceId);
	}

	// 扫码添加设备: the barcode goes in as scanned, so a barcode with characters a URL cannot hold
	// makes the URL invalid, which HttpRequester reports as "IllegalArgumentException"
	public static String getData() {
		return server + "/api/device/add?barcode=" + barcode;
	}

	// 保存扫描到的条码, for getData
	public static void setData(String value) {
		barcode = value;
	}

	// 修改设备名称
	public static String getEditDeviceNameUrl(String deviceId, String name) {
		return build("/api/device/name", "id", deviceId, "name", name);
	}

	// 修改设备SIM卡号
	public static String editDeviceSim(String deviceId, String sim) {
		return build("/api/device/sim", "id", deviceId, "sim", sim);
	}

	// 修改设备名称, SIM卡号和图标
	public static String editDeviceInfoUrl(String deviceId, String name, String sim, String icon) {
		return build("/api/device/edit", "id", deviceId, "name", name, "sim", sim, "icon", icon);
	}

	// 修改设备图标
	public static String setDeviceIconUrl(String deviceId, String icon) {
		return build("/api/device/icon", "id", deviceId, "icon", icon);
	}

	// 设备隐身 (device as its VV number, hidden 0/1)
	public static String getSetHiddenUrl(String device, int hidden) {
		return getHideDeviceUrl(device, String.valueOf(hidden));
	}

	// 设备隐身, from the home list ("v" + id)
	public static String getHideDeviceUrl(String device, String hidden) {
		return build("/api/device/hidden", "device", device, "hidden", hidden);
	}

	// 关注设备需要验证 (0/1)
	public static String getSetVerifyUrl(String device, int verify) {
		return build("/api/device/verify", "device", device, "verify", String.valueOf(verify));
	}

	// 设备的关注者
	public static String getAttentionerListUrl(String device) {
		return build("/api/device/followers", "device", device);
	}

	// 删除设备的关注者 (comma separated ids)
	public static String getDeleteAttentionerUrl(String device, String ids, int page) {
		return build("/api/device/followers/delete", "device", device, "ids", ids, "page", String.valueOf(page));
	}

	// 修改关注设备的备注
	public static String getEditAttentionMarkUrl(String deviceId, String remark) {
		return build("/api/follow/remark", "id", deviceId, "remark", remark);
	}

	// 搜索设备或用户
	public static String searchObjectUrl(String keyword) {
		return build("/api/search", "keyword", keyword);
	}

	// 关注搜索到的对象
	public static String followObjectUrl(String objectId, String token) {
		return build("/api/follow/add", "id", objectId, "token", token);
	}

	// 取消关注或删除对象
	public static String getDeleteObjectUrl(String objectId, String objectType) {
		return build("/api/follow/delete", "id", objectId, "type", objectType);
	}

	// 设备最新状态
	public static String latestStatusUrl(String deviceId) {
		return build("/api/device/status", "id", deviceId);
	}

	// 跟踪设备: latest points
	public static String trackUrl(String deviceId) {
		return build("/api/device/track", "id", deviceId);
	}

	// 跟踪好友: latest position
	public static String trackUrl(long userId) {
		return build("/api/friend/track", "id", String.valueOf(userId));
	}

	// 历史回放数据, page by page from begin
	public static String queryTrackData(String deviceId, String begin, String end) {
		return build("/api/device/history", "id", deviceId, "begin", begin, "end", end);
	}

	// 导入轨迹: the device's trace between begin and end
	public static String getTraceUrl(String device, String begin, String end) {
		return build("/api/device/trace", "device", device, "begin", begin, "end", end);
	}

	// 导入轨迹: save the trace found under session
	public static String getDownloadTraceUrl(String session, String begin, String end, String device) {
		return build("/api/trace/import", "session", session, "begin", begin, "end", end, "device", device);
	}

	// 设备支持的指令
	public static String commandListUrl(String deviceId) {
		return build("/api/command/list", "id", deviceId);
	}

	// 下发指令, password as md5 or null
	public static String getSendCommandUrl(String deviceId, String command, String password, String param) {
		return build("/api/command/send", "id", deviceId, "cmd", command, "password", password, "param", param);
	}

	// 查询指令状态
	public static String getCommandResultUrl(String reqsn) {
		return build("/api/command/result", "reqsn", reqsn);
	}

	// 指令记录
	public static String getCmdResultListUrl(String deviceId, String offset, String count) {
		return build("/api/command/history", "id", deviceId, "offset", offset, "count", count);
	}

	// ---------------------------------------------------------------- 手表

	// 手表可回拨监听的号码 (name, phone)
	public static String getWatchMonitorNumberUrl(String deviceId) {
		return build("/api/watch/monitornumbers", "id", deviceId);
	}

	// 手表的闹钟 (id, open, time, repeat)
	public static String getWatchClockListUrl(String deviceId) {
		return build("/api/watch/clocks", "id", deviceId);
	}

	// 手表的免打扰时段 (open, repeat and the begin/end times)
	public static String getWatchSilenceTimeUrl(String deviceId) {
		return build("/api/watch/silencetime", "id", deviceId);
	}

	// 手表的通讯录 (name, phone)
	public static String getWatchContactListUrl(String deviceId) {
		return build("/api/watch/contacts", "id", deviceId);
	}

	// 手表的SOS号码 (name, phone)
	public static String getWatchSosNumberUrl(String deviceId) {
		return build("/api/watch/sosnumbers", "id", deviceId);
	}

	// 查询设备的电子围栏
	public static String getFenceByDevice(String deviceId) {
		return build("/api/fence/get", "device", deviceId);
	}

	// 保存电子围栏 (zone "lng,lat,radius")
	public static String saveFence(String deviceId, String zone, String alarmType) {
		return build("/api/fence/save", "device", deviceId, "zone", zone, "alarmtype", alarmType);
	}

	// 开关电子围栏
	public static String getFenceStatus(String zoneId) {
		return build("/api/fence/switch", "id", zoneId);
	}

	// 报警列表
	public static String getAlarmListUrl(String userId, String offset, String count) {
		return build("/api/alarm/list", "userid", userId, "offset", offset, "count", count);
	}

	// 报警详情
	public static String alarmDetailUrl(String alarmId) {
		return build("/api/alarm/detail", "id", alarmId);
	}

	// SIM卡充值套餐
	public static String getSimPackagesUrl(String sim) {
		return build("/api/sim/packages", "sim", sim);
	}

	// SIM卡充值下单
	public static String getSimRechargeUrl(String deviceId, String sim, String packageId) {
		return build("/api/sim/recharge", "device", deviceId, "sim", sim, "package", packageId);
	}

	// ---------------------------------------------------------------- 轨迹

	// 上传记录的轨迹 (POST form "tracedata")
	public static String getRecordTraceUrl() {
		return build("/api/trace/upload");
	}

	// 我的轨迹, paged (cursor null for the first page)
	public static String getTraceListUrl(String cursor, String count) {
		return build("/api/trace/list", "cursor", cursor, "count", count);
	}

	// 删除轨迹
	public static String getDeleteTraceUrl(String traceId) {
		return build("/api/trace/delete", "id", traceId);
	}

	// 重命名轨迹
	public static String getRenameTraceUrl(String traceId, String name) {
		return build("/api/trace/rename", "id", traceId, "name", name);
	}

	// ---------------------------------------------------------------- 好友, 群

	// 好友列表
	public static String friendListUrl() {
		return build("/api/friend/list");
	}

	// 通讯录: 自己, 好友和群
	public static String contactListUrl() {
		return build("/api/friend/contacts");
	}

	// 好友详情
	public static String friendDetailUrl(long userId) {
		return build("/api/friend/detail", "id", String.valueOf(userId));
	}

	// 单聊对象的详情
	public static String getTargetInfoUrl(Long userId) {
		return friendDetailUrl(userId.longValue());
	}

	// 加好友 (target id, verify text, target type)
	public static String addFriendUrl(long targetId, String message, String type) {
		return build("/api/friend/add", "id", String.valueOf(targetId), "message", message, "type", type);
	}

	// 接受好友请求
	public static String acceptFriendUrl(long requestId) {
		return build("/api/friend/accept", "id", String.valueOf(requestId));
	}

	// 拒绝好友请求
	public static String rejectFriendUrl(long requestId) {
		return build("/api/friend/reject", "id", String.valueOf(requestId));
	}

	// 接受关注请求
	public static String acceptFollowUrl(long requestId) {
		return build("/api/follow/accept", "id", String.valueOf(requestId));
	}

	// 拒绝关注请求
	public static String rejectFollowUrl(long requestId) {
		return build("/api/follow/reject", "id", String.valueOf(requestId));
	}

	// 所有待处理的好友和关注请求
	public static String friendRequestsUrl() {
		return build("/api/request/list");
	}

	// 删除好友
	public static String deleteFriendUrl(long userId) {
		return build("/api/friend/delete", "id", String.valueOf(userId));
	}

	// 好友备注
	public static String friendRemarkUrl(String userId, String remark) {
		return build("/api/friend/remark", "id", userId, "remark", remark);
	}

	// 对一个好友可见 (detail screen; mode 0/1/2)
	public static String friendVisibleUrl(String userId, String mode) {
		return friendsVisibilityUrl(userId, mode);
	}

	// 对一个好友可见 (list screen; "0"/"1")
	public static String friendVisibilityUrl(String userId, String visible) {
		return friendsVisibilityUrl(userId, visible);
	}

	// 对几个好友可见 (comma separated ids)
	public static String friendsVisibilityUrl(String userIds, String visible) {
		return build("/api/friend/visible", "ids", userIds, "visible", visible);
	}

	// 会话列表中好友和群的状态; both arguments come ready as "&friendids=.." and "&qunids=.."
	// (or "") from the caller, so they are appended as they are
	public static String syncStatusUrl(String friendIds, String groupIds) {
		return build("/api/conversation/status") + "?" + friendIds + groupIds;
	}

	// 群详情和成员
	public static String groupInfoUrl(String groupId) {
		return build("/api/group/detail", "id", groupId);
	}

	// 群成员
	public static String groupMembersUrl(long groupId) {
		return build("/api/group/members", "id", String.valueOf(groupId));
	}

	// 群成员的位置
	public static String friendMembersUrl(long groupId) {
		return build("/api/group/positions", "id", String.valueOf(groupId));
	}

	// 创建群 (comma separated member ids)
	public static String createGroupUrl(String name, String memberIds) {
		return build("/api/group/create", "name", name, "members", memberIds);
	}

	// 拉人进群
	public static String addMembersUrl(String groupId, String memberIds) {
		return build("/api/group/addmembers", "id", groupId, "members", memberIds);
	}

	// 移出群成员
	public static String removeMemberUrl(String groupId, String memberId) {
		return build("/api/group/removemember", "id", groupId, "member", memberId);
	}

	// 修改群名称
	public static String renameGroupUrl(String groupId, String name) {
		return build("/api/group/rename", "id", groupId, "name", name);
	}

	// 退出或解散群
	public static String dismissGroupUrl(String groupId) {
		return build("/api/group/dismiss", "id", groupId);
	}

	// 面对面建群: find or open the party group of a 4-digit code
	public static String launchPartyUrl(String code) {
		return build("/api/party/find", "code", code);
	}

	// 加入面对面群
	public static String joinPartyUrl(String groupId) {
		return build("/api/party/join", "id", groupId);
	}

	// ---------------------------------------------------------------- 天涯

	// 天涯首页, paged
	public static String buildPostsUrl(String cursor, String count) {
		return build("/api/feed/home", "cursor", cursor, "count", count);
	}

	// 上传天涯背景图 (multipart)
	public static String buildUploadUrl() {
		return build("/api/feed/cover");
	}

	// 发布天涯 (multipart)
	public static String publishUrl() {
		return build("/api/feed/publish");
	}

	// 发布天涯 (multipart), the test screen's name for publishUrl
	public static String getPublishUrl() {
		return publishUrl();
	}

	// 重新编辑天涯 (multipart)
	public static String rewriteUrl() {
		return build("/api/feed/rewrite");
	}

	// 附近的天涯 (lat, lng)
	public static String getNearbySubjectsUrl(String latitude, String longitude) {
		return build("/api/feed/nearby", "lat", latitude, "lng", longitude);
	}

	// 某人的天涯, paged
	public static String getPersonSubjectsUrl(String userId, String cursor, String count) {
		return build("/api/feed/person", "id", userId, "cursor", cursor, "count", count);
	}

	// 删除自己的天涯
	public static String getDeleteSubjectUrl(String subjectId) {
		return build("/api/feed/delete", "id", subjectId);
	}

	// 天涯的条目列表 (direction 1 older, 2 refresh)
	public static String getSubjectListUrl(String subjectId, String cursor, String count, String direction) {
		return build("/api/feed/items", "id", subjectId, "cursor", cursor, "count", count, "direction", direction);
	}

	// 条目详情
	public static String getSubjectDetailUrl(String itemId) {
		return build("/api/feed/item", "id", itemId);
	}

	// 删除条目
	public static String getDeleteItemUrl(String itemId) {
		return build("/api/feed/item/delete", "id", itemId);
	}

	// 评论条目
	public static String getPostCommentUrl(String itemId, String content) {
		return build("/api/feed/comment", "id", itemId, "content", content);
	}

	// 点赞或取消: liked is the state before the request, so a liked item is unliked
	public static String getZanUrl(String itemId, boolean liked) {
		return build("/api/feed/like", "id", itemId, "like", liked ? "0" : "1");
	}

	// 未读的天涯消息
	public static String getUnreadMessagesUrl() {
		return build("/api/feed/unread");
	}

	// 收藏天涯 (type "2")
	public static String buildCollectUrl(String subjectId, String type) {
		return build("/api/collect/add", "id", subjectId, "type", type);
	}

	// 收藏天涯, the other screens' name for buildCollectUrl
	public static String getCollectSubjectUrl(String subjectId, String type) {
		return buildCollectUrl(subjectId, type);
	}

	// 我的收藏, paged
	public static String getCollectListUrl(String cursor, String count) {
		return build("/api/collect/list", "cursor", cursor, "count", count);
	}

	// 取消收藏
	public static String getCancelCollectUrl(String collectId) {
		return build("/api/collect/delete", "id", collectId);
	}

	// ---------------------------------------------------------------- 逆地理编码

	// 地址和最近的兴趣点 (lng, lat)
	public static String geocodeUrl(double longitude, double latitude) {
		return build("/geo/reverse", "lat", String.valueOf(latitude), "lng", String.valueOf(longitude));
	}

	// 报警位置的地址 (lng, lat)
	public static String geoAddressUrl(double longitude, double latitude) {
		return geocodeUrl(longitude, latitude);
	}

	// 城市和区县 (lat, lng)
	public static String locationUrl(double latitude, double longitude) {
		return build("/geo/city", "lat", String.valueOf(latitude), "lng", String.valueOf(longitude));
	}

	// 城市和区县 (lat, lng), the test screen's name for locationUrl
	public static String getAddressUrl(double latitude, double longitude) {
		return locationUrl(latitude, longitude);
	}

	// 周边的兴趣点 (lng, lat)
	public static String nearbyUrl(double longitude, double latitude) {
		return build("/geo/nearby", "lat", String.valueOf(latitude), "lng", String.valueOf(longitude));
	}

	// ---------------------------------------------------------------- 保存的文字

	// 保存逆地理编码得到的地址
	public static void setGeoInfo(String text) {
		geoInfo = text;
	}

	public static String getGeoInfo() {
		return geoInfo;
	}

	public static String lastAddress() {
		return geoInfo;
	}

	public static String getGeoAddress() {
		return geoInfo;
	}

	// 保存版本查询的回复
	public static void saveUpdateInfo(String json) {
		updateInfo = json;
	}

	// 版本查询的回复 (JSON text, not a URL)
	public static String getVersionUrl() {
		return updateInfo;
	}

	// Drops the address and the update reply kept from an earlier session; MainActivity calls it
	// when a session starts.
	public static void clearMessages() {
		geoInfo = "";
		updateInfo = null;
	}
}
