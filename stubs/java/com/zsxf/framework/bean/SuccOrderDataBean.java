// Stand-in for the maker's framework (com.zsxf.framework): a page of paid orders.
package com.zsxf.framework.bean;

import java.util.List;

public class SuccOrderDataBean extends RespCommon {
    private String total;
    private List<SuccOrderBean> rows;

    public String getTotal() {
        return total;
    }

    public List<SuccOrderBean> getRows() {
        return rows;
    }
}
