// Stand-in for the maker's framework (com.zsxf.framework): the sign-in request.
package com.zsxf.framework.bean.req;

public class ReqLoginBean {
    private String appId;
    private String loginType;
    private String openId;
    private String nickName;
    private String avatar;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
