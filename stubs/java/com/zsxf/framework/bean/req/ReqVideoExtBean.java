// Stand-in for the maker's framework (com.zsxf.framework): the episode list request (series,
// paging).
package com.zsxf.framework.bean.req;

public class ReqVideoExtBean {
    private String appId;
    private String videoId;
    private String pageIndex;
    private String pageSize;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
