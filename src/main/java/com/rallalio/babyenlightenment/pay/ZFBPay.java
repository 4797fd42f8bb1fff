/*
 * Runs an Alipay payment off the calling thread and reports the outcome through EventBus.
 * startAlipay stores the activity and order string in static fields, then starts a thread whose
 * runnable calls PayTask.payV2 and sends the result map to a handler. The handler wraps the map in
 * PayResult and posts the success PayEntity for status "9000" and the failure PayEntity otherwise.
 */
package com.rallalio.babyenlightenment.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPay {

    private static final int SDK_PAY_FLAG = 1001;

    private static String orderInfo = "";

    private static Activity myActivity;

    public static void startAlipay(Activity activity, String order) {
        myActivity = activity;
        orderInfo = order;
        // payV2 blocks until the payment flow ends, so it runs on a new thread rather than the
        // caller's.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(myActivity);
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Only status "9000" counts as success; any other status, including null,
                    // posts the failure entity.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                    }
                    break;
                }
            }
        }
    };
}
