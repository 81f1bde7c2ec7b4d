// Stand-in for the maker's framework (com.zsxf.framework): the splash-ad slot.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqPlatAdBean;

public class RequestPlatAd {

    public static void getAdsenseData(ReqPlatAdBean req, StringCallback callback) {
        RequestSender.post("ad/slot", req, callback);
    }
}
