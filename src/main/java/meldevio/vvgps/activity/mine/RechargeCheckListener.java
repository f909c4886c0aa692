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
		// cardModel is passed to the parser, and payment starts only on success; the package list
		// stays as it is, so a failed order leaves it to choose from again.
		if (!activity.dataRepository.ParseAlipayParamMeterResp(response.toString(), activity.resultInfo, activity.cardModel))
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
