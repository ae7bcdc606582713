/*
 * Splits the amount into rounded cents and spells the two fraction digits. It then spells the
 * integer in groups of four digits and collapses runs of zeros with regexes.
 */
package com.zenrelix.ecs.utils;

/**
 * 金额转中文大写，如 1234.5 → 壹仟贰佰叁拾肆元伍角，100 → 壹佰元整
 */
public class ConvertNumberToUpper {

    private static final String[] DIGIT = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] FRACTION = {"角", "分"};
    private static final String[] GROUP = {"元", "万", "亿"};
    private static final String[] UNIT = {"", "拾", "佰", "仟"};

    public static String digitUppercase(double n) {
        String head = n < 0 ? "负" : "";
        // The sign is kept apart, and Math.round rounds half up to whole cents, so 1234.5 gives
        // 123450 cents and an integer part of 1234.
        long cents = Math.round(Math.abs(n) * 100);
        long integer = cents / 100;
        String s = "";
        long[] fraction = {cents / 10 % 10, cents % 10};
        for (int i = 0; i < FRACTION.length; i++) {
            s += (DIGIT[(int) fraction[i]] + FRACTION[i]).replaceAll("(零.)+", "");
        }
        if (s.isEmpty()) {
            s = "整";
        }
        for (int i = 0; i < GROUP.length && integer > 0; i++) {
            String p = "";
            for (int j = 0; j < UNIT.length && integer > 0; j++) {
                p = DIGIT[(int) (integer % 10)] + UNIT[j] + p;
                integer = integer / 10;
            }
            // Trailing zeros are cut, so 100 builds 壹佰零拾零 and keeps 壹佰; a group of all zeros
            // becomes 零.
            s = p.replaceAll("(零.)*零$", "").replaceAll("^$", "零") + GROUP[i] + s;
        }
        // Zeros before 元 are absorbed, leading zeros are removed and inner runs shrink to one 零;
        // zero on its own becomes 零元整.
        return head + s.replaceAll("(零.)*零元", "元").replaceFirst("(零.)+", "")
                .replaceAll("(零.)+", "零").replaceAll("^整$", "零元整");
    }
}
