// Stands in for the platform's common library class com.zenrelix.common.util.DateUtil (hutool's DateUtil plus a few helpers).
package com.zenrelix.common.util;

import java.util.Date;

public class DateUtil extends cn.hutool.core.date.DateUtil {
    public static String dateNow(String pattern) {
        return format(new Date(), pattern);
    }

    public static Integer getNowYear() {
        return thisYear();
    }

    public static Date getNowDate() {
        return new Date();
    }

    public static String dateFormat(Date date) {
        return formatDateTime(date);
    }

    public static String getNow() {
        return now();
    }
}
