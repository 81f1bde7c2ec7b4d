// Stand-in for the maker's framework (com.zsxf.framework): the common server answer (code, msg).
package com.zsxf.framework.bean;

public class RespCommon {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
