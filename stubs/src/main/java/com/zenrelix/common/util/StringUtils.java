// Stands in for the platform's common library class com.zenrelix.common.util.StringUtils (commons-lang3 semantics).
package com.zenrelix.common.util;

import java.util.Collection;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
