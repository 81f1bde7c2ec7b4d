// Stand-in for the maker's framework (com.zsxf.framework): the outcome of an Alipay payment.
package com.zsxf.framework.pay.alipay;

public interface NotifyListener {
    void success(Object result);

    void error(Object result);
}
