// Stand-in for the maker's framework (com.zsxf.framework): video lists and a series' episodes.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.req.ReqVideoExtBean;

public class RequestGetVideo {

    public static void getData(ReqVideoBean req, StringCallback callback) {
        RequestSender.post("video/list", req, callback);
    }

    public static void geVideoExt(ReqVideoExtBean req, StringCallback callback) {
        RequestSender.post("video/episodes", req, callback);
    }
}
