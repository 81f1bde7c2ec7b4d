// Stand-in for the okhttputils library's StringCallback (com.zhy.http.okhttp): receives a request's
// outcome on the main thread, the body as text or the failure.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    /** An I/O failure or an answer outside 2xx. */
    public abstract void onError(Call call, Exception e, int id);

    /** The answer's body (2xx only). */
    public abstract void onResponse(String response, int id);
}
