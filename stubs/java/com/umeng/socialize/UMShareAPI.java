// Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize): a plain sign-in/share stand-in.
// No platform app is reached; revoking an authorization (deleteOauth) always completes.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Revokes the app's authorization on that platform: reports onStart, then onComplete. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, UMAuthListener.ACTION_DELETE, Collections.emptyMap());
    }
}
