// Stand-in for the maker's framework (com.zsxf.framework): the order request (new order, or a page
// of paid orders).
package com.zsxf.framework.bean.req;

public class ReqOrderBean {
    private String appId;
    private String token;
    private String productId;
    private int payType;
    private String channelNumber;
    private String pageIndex;
    private String pageSize;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
