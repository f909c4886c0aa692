/*
 * Turns payment messages into toasts on the handler's thread. Message 1 carries a result string
 * parsed by PayResultParser; its status picks one of three toasts and the activity then finishes,
 * whatever the status. Message 2 shows its object as a check result; other message codes are
 * ignored.
 */
package meldevio.vvgps.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import meldevio.vvgps.pay.PayResultParser;

class PayResultHandler extends Handler
{
	PayResultHandler(SimReChargeActivity activity)
	{
		this.activity = activity;
	}
	
	final SimReChargeActivity activity;
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
		{
			PayResultParser payResult = new PayResultParser((String) msg.obj);

			// resultStatus 为"9000"代表支付成功
			String resultInfo = payResult.getResultStatus();
			// TextUtils.equals is null-safe, so a missing status matches neither code and falls
			// through to the failure toast.
			if (TextUtils.equals(resultInfo, "9000"))
			{
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// "8000"代表支付结果确认中
				if (TextUtils.equals(resultInfo, "8000"))
				{
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// 其他值判断为支付失败
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}

			activity.finishActivity();
			break;
		}
		case 2:
			Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
