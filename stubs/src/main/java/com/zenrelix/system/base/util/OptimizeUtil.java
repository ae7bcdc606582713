// Stand-in for the platform's OptimizeUtil: the upload file-type check.
package com.zenrelix.system.base.util;

import java.util.Arrays;

public class OptimizeUtil {

    /** Whether the extension is in the comma-separated allow-list (case ignored). */
    public static boolean fileType(String allowList, String fileType) {
        return allowList != null && fileType != null
                && Arrays.stream(allowList.split(",")).anyMatch(t -> t.trim().equalsIgnoreCase(fileType));
    }
}
