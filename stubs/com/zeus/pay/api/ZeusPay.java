package com.zeus.pay.api;

import android.app.Activity;
import android.util.Log;

import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Zeus SDK's billing, not the real SDK: every pay answers unpaid. Only a test's
 * own call to setNextAnswer may make the next pay answer paid or cancelled.
 */
public class ZeusPay {
    public enum Answer {
        UNPAID, PAID, CANCELLED
    }

    private static final String TAG = "ZeusPay";
    private static final ZeusPay instance = new ZeusPay();

    private final List<PayOrderInfo> pendingOrders = new ArrayList<>();
    private Answer nextAnswer = Answer.UNPAID;

    public static ZeusPay getInstance() {
        return instance;
    }

    /** For tests only: how the next pay answers. */
    public void setNextAnswer(Answer answer) {
        nextAnswer = answer;
    }

    public void pay(Activity activity, PayParams params, OnPayListener listener) {
        Log.i(TAG, "pay " + params);
        Answer answer = nextAnswer;
        nextAnswer = Answer.UNPAID;
        if (answer == Answer.PAID) {
            PayOrderInfo order = new PayOrderInfo(params.getOrderId(), UUID.randomUUID().toString());
            pendingOrders.add(order);
            listener.onPaySuccess(order);
        } else if (answer == Answer.CANCELLED) {
            listener.onPayCancel();
        } else {
            listener.onPayFailed(-1, "no billing in this build: unpaid");
        }
    }

    public void queryPayOrderInfo(OnQueryPayOrderListener listener) {
        listener.onQuerySuccess(new ArrayList<>(pendingOrders));
    }

    public void reportOrderComplete(PayOrderInfo order, boolean delivered) {
        Log.i(TAG, "reportOrderComplete " + order + " " + delivered);
        pendingOrders.remove(order);
    }
}
