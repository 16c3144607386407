/* Stand-in for the Alipay SDK (billing, not rebuilt): every payment answers unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Always the answer of a payment the user did not complete (resultStatus 6001). */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
