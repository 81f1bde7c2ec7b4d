// Stand-in for the maker's framework (com.zsxf.framework): emptiness checks.
package com.zsxf.framework.util;

import java.util.Collection;

public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        return obj == null
                || obj instanceof CharSequence && ((CharSequence) obj).length() == 0
                || obj instanceof Collection && ((Collection<?>) obj).isEmpty();
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
