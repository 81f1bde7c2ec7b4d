// Stand-in for the maker's framework (com.zsxf.framework) ad service: there are no ads, so every
// request reports that no ad is available.
package com.zsxf.framework.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class AdCommonUtils {

    public static void sendAdRequest(ReqAdParamBean param, Context context, Activity activity,
                                     ViewGroup container, AdCallBackListener listener) {
        listener.fail("no ad");
    }
}
