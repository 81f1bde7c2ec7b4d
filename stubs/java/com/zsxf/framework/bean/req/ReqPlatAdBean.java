// Stand-in for the maker's framework (com.zsxf.framework): the splash-ad slot request.
package com.zsxf.framework.bean.req;

public class ReqPlatAdBean {
    private String appId;
    private String adType;
    private String adsenseCode;
    private String channelNumber;
    private String appCode;
    private String deviceNo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdsenseCode(String adsenseCode) {
        this.adsenseCode = adsenseCode;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
