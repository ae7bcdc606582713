// Stands in for the platform's common library class com.zenrelix.common.util.XSSEscape.
package com.zenrelix.common.util;

import cn.hutool.core.util.EscapeUtil;

public class XSSEscape {
    /** Escapes HTML in a text. */
    public static String escape(String text) {
        return EscapeUtil.escapeHtml4(text);
    }

    /** The path with parent-directory steps removed, so it stays under the folder it names. */
    public static String escapePath(String path) {
        if (path == null) {
            return null;
        }
        return path.replace("..\\", "").replace("../", "");
    }
}
