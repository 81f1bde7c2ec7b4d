// Stand-in for the TopOn (AnyThink) ad SDK's ATSDK (com.anythink): a plain ad stand-in; it takes the
// settings and reaches no ad network.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setPersonalizedAdStatus(int status) {
    }
}
