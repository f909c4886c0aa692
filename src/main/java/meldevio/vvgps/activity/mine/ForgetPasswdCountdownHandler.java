/*
 * Runs the resend countdown on the password reset screen. Each message with what 1 recomputes the
 * seconds left from lastRequestTime; once none remain, it restores the clickable green button and
 * stops the countdown.
 */
package meldevio.vvgps.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import meldevio.vvgps.R;

class ForgetPasswdCountdownHandler extends Handler {

    final ForgetPasswdActivity activity;

    ForgetPasswdCountdownHandler(ForgetPasswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // For example, 15500 ms since the request truncates to 15 seconds, leaving 45.
                // elapsedRealtime is monotonic, so wall clock changes don't shift it.
                int time = 60 - (int) ((SystemClock.elapsedRealtime() - activity.lastRequestTime) / 1000);
                if (time > 0) {
                    activity.getCodeButton.setText(String.valueOf(time) + "秒后重新获取");
                } else {
                    activity.getCodeButton.setClickable(true);
                    activity.getCodeButton.setText("获取验证码");
                    activity.getCodeButton.setBackgroundResource(R.drawable.btn_long_green_style);
                    activity.stopCountdown();
                }
                // Drops any other queued what-1 messages so pending duplicates don't update the
                // button twice.
                removeMessages(1);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
