// Stand-in for the maker's framework (com.zsxf.framework): one ad slot's settings.
package com.zsxf.framework.ad;

public class ReqAdParamBean {
    private String adPlatform;
    private String adAppId;
    private String adKey;
    private String remark;
    private String adCodeId;
    private String adPosition;
    private String adSetting;
    private boolean downloadPopup;
    private boolean reqPermission;

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getRemark() {
        return remark;
    }

    public String getAdCodeId() {
        return adCodeId;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public String getAdSetting() {
        return adSetting;
    }

    public void setDownloadPopup(boolean downloadPopup) {
        this.downloadPopup = downloadPopup;
    }

    public void setReqPermission(boolean reqPermission) {
        this.reqPermission = reqPermission;
    }
}
