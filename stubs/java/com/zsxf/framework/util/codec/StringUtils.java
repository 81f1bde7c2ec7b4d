// Stand-in for the maker's framework (com.zsxf.framework): string comparison.
package com.zsxf.framework.util.codec;

import android.text.TextUtils;

public class StringUtils {

    /** True when both are null or both hold the same characters. */
    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
