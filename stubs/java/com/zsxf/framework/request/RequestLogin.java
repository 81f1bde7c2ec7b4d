// Stand-in for the maker's framework (com.zsxf.framework): sign-in (answers a new token).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqLoginBean;

public class RequestLogin {

    public static void login(ReqLoginBean req, StringCallback callback) {
        RequestSender.post("login", req, callback);
    }
}
