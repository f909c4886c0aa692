package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class RechargeCheckListener implements Response.Listener
{
	RechargeCheckListener(SimReChargeActivity activity)
	{
		this.activity = activity;
	}

	final SimReChargeActivity activity;

	@Override
	public void onResponse(Object response)
	{
		parseRechargeCheckResponse((JSONObject) response);
	}

	public void parseRechargeCheckResponse(JSONObject response)
	{
		// chargeTypes is emptied before the check; cardModel is passed to the parser, and payment
		// starts only on success.
		activity.chargeTypes.clear();

		if (!activity.dataRepository.parseRechargeCheck(response.toString(), activity.resultInfo, activity.cardModel))
		{
			activity.onPayFailed();
		}
		else
		{
			// 启动支付
			activity.startPayment();
		}
	}
}
