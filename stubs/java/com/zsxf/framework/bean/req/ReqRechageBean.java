// Stand-in for the maker's framework (com.zsxf.framework): the product list request.
package com.zsxf.framework.bean.req;

public class ReqRechageBean {
    private String appId;
    private String useType;
    private String token;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
