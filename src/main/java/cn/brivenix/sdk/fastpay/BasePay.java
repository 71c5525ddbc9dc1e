package cn.brivenix.sdk.fastpay;

import android.app.Activity;
import android.os.Handler;

import cn.brivenix.data.vo.QuickPayMentBody;

/**
 * 支付渠道: pay() hands the server's pay order to the channel off the main thread and reports to
 * the order's handler twice: message 1 carries the channel's own answer, then a message whose
 * what is one of PayInfo's result codes.
 */
public abstract class BasePay {

    public void pay(final PayInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    payNow(info);
                } catch (Exception e) {
                    report(info, null, PayInfo.EXCEPTION);
                }
            }
        }).start();
    }

    /** Runs on the pay thread: asks the channel and reports its answer. */
    protected abstract void payNow(PayInfo info) throws Exception;

    protected void report(PayInfo info, Object answer, int code) {
        if (answer != null) {
            info.handler.obtainMessage(1, answer).sendToTarget();
        }
        info.handler.obtainMessage(code).sendToTarget();
    }

    public static class PayInfo {
        public static final int SUCCESS = 10;
        public static final int FAIL = 11;
        public static final int CANCEL = 12;
        public static final int EXCEPTION = 13;

        Activity activity;
        Handler handler;
        QuickPayMentBody payBody;

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public void setPayBody(QuickPayMentBody payBody) {
            this.payBody = payBody;
        }
    }
}
