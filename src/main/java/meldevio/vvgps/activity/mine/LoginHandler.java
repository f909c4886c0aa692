/*
 * Receives login results posted by LoginThread and runs them on the handler's thread. What 12345
 * calls onLoginSuccess, 54321 calls onLoginFailed, and any other code is ignored.
 */
package meldevio.vvgps.activity.mine;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {

    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 12345:
                activity.onLoginSuccess();
                break;
            case 54321:
                activity.onLoginFailed();
                break;
            default:
                break;
        }
    }
}
