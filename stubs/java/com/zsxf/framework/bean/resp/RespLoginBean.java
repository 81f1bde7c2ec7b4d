// Stand-in for the maker's framework (com.zsxf.framework): the sign-in answer (the new token).
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;

public class RespLoginBean extends RespCommon {
    private String data;

    public String getData() {
        return data;
    }
}
