// Stand-in for the maker's framework (com.zsxf.framework): the signed-in user's profile, and
// account deletion.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUser;

public class RequestGetUserInfo {

    public static void getUserInfo(ReqUser req, StringCallback callback) {
        RequestSender.post("user/info", req, callback);
    }

    public static void userLogOff(ReqUser req, StringCallback callback) {
        RequestSender.post("user/logoff", req, callback);
    }
}
