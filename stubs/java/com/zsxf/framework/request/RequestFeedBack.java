// Stand-in for the maker's framework (com.zsxf.framework): the signed-in user's feedback list, and
// sending feedback.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqFeedBackBean;
import com.zsxf.framework.bean.req.ReqUser;

public class RequestFeedBack {

    public static void getList(ReqUser req, StringCallback callback) {
        RequestSender.post("feedback/list", req, callback);
    }

    public static void send(ReqFeedBackBean req, StringCallback callback) {
        RequestSender.post("feedback/send", req, callback);
    }
}
