// Stand-in for the maker's framework (com.zsxf.framework): new orders and the paid-order list.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;

public class RequestGetOrderInfo {

    public static void getData(ReqOrderBean req, StringCallback callback) {
        RequestSender.post("order/create", req, callback);
    }

    public static void getSuccListData(ReqOrderBean req, StringCallback callback) {
        RequestSender.post("order/paid", req, callback);
    }
}
