/*
 * Stand-in for the Alipay Android SDK, written for this project. The real task shows Alipay's
 * checkout and blocks until the buyer is done; there is no Alipay here, so every order comes back
 * unpaid (resultStatus 6001, cancelled by the buyer). A test may ask for the next order to be paid
 * (resultStatus 9000); nothing in the app can.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {

	private static final AtomicBoolean nextPaid = new AtomicBoolean(false);

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Answers in Alipay's form resultStatus={..};memo={..};result={..}.
	 */
	public String pay(String orderInfo) {
		if (nextPaid.getAndSet(false))
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/**
	 * For tests only: the next pay call, on any PayTask, answers paid.
	 */
	public static void payNextOrderForTesting() {
		nextPaid.set(true);
	}
}
