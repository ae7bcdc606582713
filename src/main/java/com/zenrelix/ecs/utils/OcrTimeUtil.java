/*
 * Normalises OCR time text to HH:mm:ss by trimming it and trying four patterns in order, from full
 * seconds down to a bare hour with a trailing colon; the first that parses wins, and null, blank
 * or unparseable input gives null.
 */
package com.zenrelix.ecs.utils;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;

public class OcrTimeUtil {

    /**
     * 支持的时间格式
     */
    private static final List<DateTimeFormatter> formatters = Arrays.asList(
            DateTimeFormatter.ofPattern("HH:mm:ss"),
            DateTimeFormatter.ofPattern("HH:mm:"),
            DateTimeFormatter.ofPattern("HH:mm"),
            DateTimeFormatter.ofPattern("HH:")
    );

    /**
     * 根据ocr识别出来的时间转换为标准格式
     * @param timeString ocr识别出的时间字符串
     * @return HH:mm:ss格式的时间，无法解析时返回null
     */
    public static String convertToStandardTime(String timeString) {
        // 检查输入是否为空或只包含空白字符
        if (timeString == null || timeString.trim().isEmpty()) {
            return null;
        }

        // 去除输入字符串的前后空白字符
        timeString = timeString.trim();

        // 尝试使用不同的格式解析时间字符串
        for (DateTimeFormatter formatter : formatters) {
            try {
                // Missing minutes or seconds default to zero, so 14: gives 14:00:00; HH needs
                // exactly two digits, so 9:30 matches no pattern.
                LocalTime time = LocalTime.parse(timeString, formatter);
                // 如果解析成功，返回标准格式的时间字符串
                return time.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
            } catch (DateTimeParseException ignored) {
                // 忽略解析错误，继续尝试下一个格式
            }
        }

        // 如果所有格式都解析失败，返回null
        return null;
    }
}
