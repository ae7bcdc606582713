// Stands in for the platform's common library class com.zenrelix.common.util.RandomUtil (ids).
package com.zenrelix.common.util;

import cn.hutool.core.util.IdUtil;

public class RandomUtil {
    /** A unique id for primary keys and file names. */
    public static String uuId() {
        return IdUtil.getSnowflakeNextIdStr();
    }
}
