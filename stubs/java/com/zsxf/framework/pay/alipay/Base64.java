// Stand-in for the maker's framework (com.zsxf.framework): standard Base64, handed on to Android's.
package com.zsxf.framework.pay.alipay;

public class Base64 {

    /** Standard Base64 with padding and no line breaks. */
    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
