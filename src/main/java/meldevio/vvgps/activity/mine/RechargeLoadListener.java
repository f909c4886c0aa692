/*
 * Handles the package-list reply: the reply text, resultInfo and chargeTypes go to
 * ParseSimcardPackageResp; success selects the first type and failure calls onGetPackagesFailed.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class RechargeLoadListener implements Response.Listener
{
	RechargeLoadListener(SimReChargeActivity activity)
	{
		this.activity = activity;
	}

	final SimReChargeActivity activity;

	@Override
	public void onResponse(Object response)
	{
		parseRechargeResponse((JSONObject) response);
	}

	public void parseRechargeResponse(JSONObject response)
	{
		// Cleared before parsing and whatever the outcome, so no packages from an earlier reply
		// remain.
		activity.chargeTypes.clear();

		// 解析接收结果，填充到实体类
		if (!activity.dataRepository.ParseSimcardPackageResp(response.toString(), activity.resultInfo, activity.chargeTypes))
		{
			// 加载失败
			activity.onGetPackagesFailed();
		}
		else
		{
			// 加载成功
			activity.selectFirstType();
		}
	}
}
