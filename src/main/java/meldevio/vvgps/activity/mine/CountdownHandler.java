/*
 * Updates the get-code button from the time since lastSendTime: while time remains it shows the
 * seconds left, and once 60 seconds have passed it restores the button's text, background and
 * clickability and calls stopCountdown.
 */
package meldevio.vvgps.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import meldevio.vvgps.R;

class CountdownHandler extends Handler
{
	CountdownHandler(RegisterWithCodeActivity activity)
	{
		this.activity = activity;
	}

	final RegisterWithCodeActivity activity;

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			// Integer division truncates: 15,400 ms elapsed gives 15, so 45 is shown; 59,999 ms
			// still shows 1, and 60,000 ms or more gives 0 or less and resets the button.
			int seconds = 60 - (int) ((SystemClock.elapsedRealtime() - activity.lastSendTime) / 1000);
			if (seconds > 0)
			{
				activity.getCodeButton.setText(new StringBuilder(String.valueOf(seconds))
						.append("秒后重新获取").toString());
			}
			else
			{
				// 重置获取验证码按钮
				activity.getCodeButton.setClickable(true);
				activity.getCodeButton.setText("获取验证码");
				activity.getCodeButton.setBackgroundResource(R.drawable.btn_long_green_style);

				activity.stopCountdown();
			}

			removeMessages(1);
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
};
