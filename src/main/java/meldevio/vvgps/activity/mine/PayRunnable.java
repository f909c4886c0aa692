/*
 * Runs an Alipay PayTask with the card model's record as the order string. It posts the returned
 * result string to the activity's handler as a message with what 1.
 */
package meldevio.vvgps.activity.mine;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {

    final SimReChargeActivity activity;

    PayRunnable(SimReChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(activity.cardModel.record);

        Message message = new Message();
        message.what = 1;
        message.obj = result;
        activity.handler.sendMessage(message);
    }
}
