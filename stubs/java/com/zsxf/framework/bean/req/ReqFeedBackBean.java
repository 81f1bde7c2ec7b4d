// Stand-in for the maker's framework (com.zsxf.framework): a new feedback entry of the signed-in
// user.
package com.zsxf.framework.bean.req;

public class ReqFeedBackBean {
    private String appId;
    private String token;
    private String opinion;
    private String phone;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
