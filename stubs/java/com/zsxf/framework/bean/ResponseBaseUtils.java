// Stand-in for the maker's framework (com.zsxf.framework): reads the stub server's JSON answers.
package com.zsxf.framework.bean;

import com.google.gson.Gson;

public class ResponseBaseUtils {

    /** The answer the callers parse; the stub server sends it plain. */
    public static String getRealResponse(String response) {
        return response;
    }

    /** True when the answer is JSON with code "0". */
    public static boolean isSuccess(String json) {
        try {
            RespCommon common = new Gson().fromJson(json, RespCommon.class);
            return common != null && "0".equals(common.getCode());
        } catch (RuntimeException e) {
            return false;
        }
    }
}
