// Stands in for the platform's common library class com.zenrelix.common.util.ServletUtils.
package com.zenrelix.common.util;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ServletUtils {
    /** The header of the current request; "" when there is no request or no such header. */
    public static String getHeader(String name) {
        if (!(RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes)) {
            return "";
        }
        String value = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest().getHeader(name);
        return value == null ? "" : value;
    }
}
