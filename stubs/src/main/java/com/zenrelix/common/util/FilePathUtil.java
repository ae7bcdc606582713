// Stand-in for the platform's FilePathUtil: the local folder of a file type.
package com.zenrelix.common.util;

import com.zenrelix.common.config.ConfigValueUtil;

public class FilePathUtil {

    /** temporary, template and ecsreimbursement have their own folders; any other type a folder under config.filePath. Ends with a separator. */
    public static String getFilePath(String type) {
        ConfigValueUtil config = ConfigValueUtil.get();
        switch (type.toLowerCase()) {
            case "temporary":
                return config.getTemporaryFilePath();
            case "template":
                return config.getTemplateFilePath();
            case "ecsreimbursement":
                return config.getEcsReimbursementFilePath();
            default:
                return config.getFilePath() + type.toLowerCase() + "/";
        }
    }
}
