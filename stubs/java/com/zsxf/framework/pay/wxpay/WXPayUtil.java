// Stand-in for the maker's framework (com.zsxf.framework) WeChat billing: nothing can be paid
// here; a payment only tells the user so and leaves the order unpaid.
package com.zsxf.framework.pay.wxpay;

import android.content.Context;
import android.widget.Toast;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class WXPayUtil {
    private static Context appContext;

    public static void registerApp(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void startPay(RespOrderBean order, RechageBean product) {
        if (appContext != null) {
            Toast.makeText(appContext, "微信支付不可用，未支付", Toast.LENGTH_SHORT).show();
        }
    }
}
