// Stand-in for the maker's framework (com.zsxf.framework) Alipay billing: nothing can be paid
// here, so every payment ends unpaid through the listener's error path.
package com.zsxf.framework.pay.alipay;

import android.app.Activity;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class AlipayUtils {
    private final NotifyListener listener;

    public AlipayUtils(Activity activity, NotifyListener listener) {
        this.listener = listener;
    }

    public void startPay(RespOrderBean order, RechageBean product) {
        listener.error("支付宝支付不可用，未支付");
    }

    /** Would confirm a paid order; no order is ever paid here, so there is nothing to confirm. */
    public static void notifyOrder(String prepayId) {
    }
}
