// Stand-in for the maker's framework (com.zsxf.framework): the VIP products.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRechageBean;

public class RequestGetProductInfo {

    public static void getData(ReqRechageBean req, StringCallback callback) {
        RequestSender.post("product/list", req, callback);
    }
}
