// Stands in for the platform's common library class com.zenrelix.common.util.PinYinUtil (hutool pinyin over pinyin4j).
package com.zenrelix.common.util;

import cn.hutool.extra.pinyin.PinyinUtil;

public class PinYinUtil {
    /** The first letter of each character's pinyin, e.g. "财务部" gives "cwb"; other characters stay as they are. */
    public static String getFirstSpell(String text) {
        return text == null ? null : PinyinUtil.getFirstLetter(text, "");
    }
}
