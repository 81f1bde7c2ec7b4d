// Stand-in for the maker's framework (com.zsxf.framework): a page of episodes with the total.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.VideoExtBean;

import java.util.List;

public class RespVideoExtBean extends RespCommon {
    private String total;
    private List<VideoExtBean> rows;

    public String getTotal() {
        return total;
    }

    public List<VideoExtBean> getRows() {
        return rows;
    }
}
