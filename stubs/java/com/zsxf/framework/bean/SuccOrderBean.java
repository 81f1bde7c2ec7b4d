// Stand-in for the maker's framework (com.zsxf.framework): one paid order of the purchase marquee.
package com.zsxf.framework.bean;

public class SuccOrderBean {
    private String userName;
    private String times;
    private String name;

    public String getUserName() {
        return userName;
    }

    public String getTimes() {
        return times;
    }

    public String getName() {
        return name;
    }
}
