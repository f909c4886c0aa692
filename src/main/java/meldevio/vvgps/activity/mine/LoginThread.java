/*
 * Logs in off the UI thread. It builds a body from deviceInfo, passes it to ParseLoginData with
 * resultInfo and loginRequest, stores the token as the cookie on success, then posts 12345 or
 * 54321 to the activity's handler.
 */
package meldevio.vvgps.activity.mine;

import meldevio.vvgps.util2.UserInfo;

class LoginThread extends Thread {

    final LoginActivity activity;
    private final String username;

    LoginThread(LoginActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void run() {
        super.run();
        String body = activity.deviceInfo.buildLoginBody(username);
        if (body == null) {
            activity.resultInfo.errorCode = 30001;
            activity.handler.sendEmptyMessage(54321);
        } else {
            if (!activity.dataRepository.ParseLoginData(body, activity.resultInfo, activity.loginRequest))
                activity.handler.sendEmptyMessage(54321);
            else {
                // The cookie is stored before the success message is sent, so code run from
                // onLoginSuccess can already read it.
                UserInfo.getInstance().setCookie(activity.loginRequest.token);
                activity.handler.sendEmptyMessage(12345);
            }
        }
    }
}
