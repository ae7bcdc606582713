/*
 * Turns OCR-read date text into a LocalDate by trying an ordered list of patterns, first strictly
 * and then leniently, and passing the first success through adjustYear to pull implausible years
 * back. If both passes fail, a short run of year digits is expanded by correctYear and the whole
 * parse restarts on the rewritten text; otherwise the static error strategy sets the result. The
 * formatter list, the year it was built for and the strategy are static and shared by all callers.
 */
package com.zenrelix.ecs.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

/**
 * 日期解析工具，优先将模糊日期（不准确的日期字符串）解析为日期对象。
 */
@Component
public class OcrDateUtil {

    // 默认的日期格式
    private static final List<DateTimeFormatter> DEFAULT_FORMATTERS = buildDefaultFormatters();

    // 年份模糊匹配的正则表达式
    private static final Pattern YEAR_PATTERN = Pattern.compile("\\d{1,4}"); // 匹配1到4位数字作为年份
    private static final Pattern LAST_YEAR_PATTERN = Pattern.compile("\\d{1,3}$"); // 月/日/年中末尾的短年份

    // 当前可用的日期格式列表
    private static List<DateTimeFormatter> formatters = DEFAULT_FORMATTERS;

    // 当前格式列表中默认年份所对应的年份
    private static volatile int formattersYear = LocalDate.now().getYear();

    // 错误处理策略
    private static ErrorHandlingStrategy errorHandlingStrategy = ErrorHandlingStrategy.RETURN_NULL;

    // 错误处理策略枚举
    public enum ErrorHandlingStrategy {
        THROW_EXCEPTION, // 抛出异常
        RETURN_NULL, // 返回null
        ATTEMPT_GUESS // 尝试猜测解析
    }

    /**
     * Each new instance resets the shared static formatter list and error strategy; parseDate is
     * static and works without an instance.
     */
    public OcrDateUtil() {
        formatters = DEFAULT_FORMATTERS;
        errorHandlingStrategy = ErrorHandlingStrategy.RETURN_NULL; // 默认为返回null
    }

    /**
     * 动态构建全面的日期格式列表
     * @return List<DateTimeFormatter>
     */
    private static List<DateTimeFormatter> buildDefaultFormatters() {

        List<DateTimeFormatter> formatters = new ArrayList<>();
        DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder(); // 创建格式化器构建器

        // 定义固定的日期格式字符串列表
        formatters.add(DateTimeFormatter.ofPattern("yyyy年MM月dd日")); // 格式: yyyy年MM月dd日
        formatters.add(DateTimeFormatter.ofPattern("yyyy-MM-dd"));     // 格式: yyyy-MM-dd
        formatters.add(DateTimeFormatter.ofPattern("yyyy/MM/dd"));     // 格式: yyyy/MM/dd
        formatters.add(DateTimeFormatter.ofPattern("yyyyMMdd"));    // 格式: yyyyMMdd
        // Month-first comes before day-first, so an ambiguous 05/10/2024 is read as the tenth of
        // May; dd/MM/yyyy is reached only when the month-first reading is invalid, as in
        // 25/10/2024.
        formatters.add(DateTimeFormatter.ofPattern("MM/dd/yyyy"));     // 格式: MM/dd/yyyy
        formatters.add(DateTimeFormatter.ofPattern("dd/MM/yyyy"));     // 格式: dd/MM/yyyy
        formatters.add(DateTimeFormatter.ofPattern("yyyy年M月d日"));    // 格式: yyyy年M月d日
        formatters.add(DateTimeFormatter.ofPattern("yyyy-M-d"));      // 格式: yyyy-M-d
        formatters.add(DateTimeFormatter.ofPattern("yyyy/M/d"));      // 格式: yyyy/M/d
        formatters.add(DateTimeFormatter.ofPattern("M/d/yyyy"));      // 格式: M/d/yyyy
        formatters.add(DateTimeFormatter.ofPattern("d/M/yyyy"));      // 格式: d/M/yyyy
        formatters.add(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH)); // 格式: MMM dd, yyyy
        formatters.add(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));  // 格式: dd MMM yyyy

        // 为没有年份的日期格式添加默认年份（当前年份）
        builder = new DateTimeFormatterBuilder().appendPattern("MM/dd")
                .parseDefaulting(ChronoField.YEAR, LocalDate.now().getYear()); // 格式: MM/dd
        // The default year is fixed when the formatter is built, which is why parseDate rebuilds
        // the list once the calendar year changes.
        formatters.add(builder.toFormatter());

        builder = new DateTimeFormatterBuilder().appendPattern("M/d")
                .parseDefaulting(ChronoField.YEAR, LocalDate.now().getYear()); // 格式: M/d
        formatters.add(builder.toFormatter());

        // 仅年份的日期格式
        builder = new DateTimeFormatterBuilder().appendPattern("yyyy")
                .parseDefaulting(ChronoField.MONTH_OF_YEAR, 1)
                .parseDefaulting(ChronoField.DAY_OF_MONTH, 1); // 默认月份和日期为1月1日
        formatters.add(builder.toFormatter());

        return formatters; // 返回构建的格式化器列表
    }

    /**
     * 解析日期字符串，优先将日期解析为标准日期格式
     * @param ocrText OCR识别的文本
     * @return 解析后的LocalDate对象
     */
    public static LocalDate parseDate(String ocrText) {
        ocrText = cleanUpOcrText(ocrText);
        int currentYear = LocalDate.now().getYear();
        if (formattersYear != currentYear) {
            formatters = buildDefaultFormatters();
            formattersYear = currentYear;
        }
        for (DateTimeFormatter formatter : formatters) {
            try {
                // STRICT resolving rejects impossible dates such as April 31; because yyyy is
                // year-of-era, STRICT forms a date only with an era, so ERA is defaulted to 1.
                // Passing the formatter's own locale keeps English month names parseable.
                LocalDate date = LocalDate.parse(ocrText, new DateTimeFormatterBuilder().append(formatter)
                        .parseDefaulting(ChronoField.ERA, 1).toFormatter(formatter.getLocale())
                        .withResolverStyle(ResolverStyle.STRICT));
                return adjustYear(date); // 调整年份（包含容错）
            } catch (DateTimeParseException e) {
                // 解析失败，继续尝试下一个格式
            }
        }
        return attemptLenientParsingAndYearCorrection(ocrText); // 进行宽松解析和年份校正
    }

    /**
     * 清理OCR识别的文本，去除非日期相关字符
     * @param ocrText 原始OCR文本
     * @return 清理后的文本
     */
    private static String cleanUpOcrText(String ocrText) {
        // Text containing any Latin letter keeps digits, letters, 年月日, hyphen, slash, space and
        // comma, so forms like Jan 05, 2024 survive; other text also loses spaces and commas, so
        // 2024 年 5 月 10 日 becomes 2024年5月10日. A null input throws NullPointerException here.
        ocrText = ocrText.replaceAll(ocrText.matches("(?s).*\\p{IsLatin}.*")
                ? "[^\\p{IsDigit}\\p{IsLetter}年月日\\-/ ,]" : "[^\\p{IsDigit}\\p{IsLetter}年月日\\-/]", "").trim();
        return ocrText;
    }

    /**
     * 调整年份，包括错位和模糊年份（如23年视为2023年）
     * @param date 解析后的LocalDate对象
     * @return 调整后的LocalDate对象
     */
    private static LocalDate adjustYear(LocalDate date) {
        LocalDate now = LocalDate.now();

        // 处理年份过于模糊的情况，如23年
        if (date.getYear() < 100) {
            // Years below 100, as from 0023-05-10, are placed in the current century: with a
            // current year of 2025, 23 becomes 2023, while 30 gives 2030, which lies ahead and
            // drops to 1930. withYear turns February 29 into February 28 in a non-leap year.
            int currentCentury = now.getYear() / 100 * 100; // 当前世纪的起始年份
            int twoDigitYear = date.getYear(); // 两位数年份
            date = date.withYear(currentCentury + twoDigitYear); // 结合当前世纪

            // 如果调整后的日期在未来
            if (date.isAfter(now)) {
                date = date.minusYears(100); // 调整到之前的世纪
            }

            // 如果仍然在未来日期之后，再提前一年
            if (date.isAfter(now)) {
                date = date.minusYears(1);
            }
        } else if (date.getYear() < now.getYear() - 1) {
            // 年份早于去年：月日未超过今天的视为今年，否则视为去年
            if (date.getMonthValue() <= now.getMonthValue()
                    && (date.getMonthValue() != now.getMonthValue() || date.getDayOfMonth() <= now.getDayOfMonth())) {
                // 使今年的日期替换过旧的日期
                date = date.withYear(now.getYear());
            } else {
                // 将过旧的日期纠正为去年
                date = date.withYear(now.getYear() - 1);
            }
        }

        // Years from last year onward come back unchanged; years two or more back were moved to
        // this year when their month and day are not after today, else to last year, so with today
        // in June an old March 2 becomes this year's and an old September 2 last year's.
        return date;
    }

    /**
     * 尝试使用宽松解析器解析日期，并根据需要进行年份校正
     * @param ocrText 原始OCR文本
     * @return 解析后的LocalDate对象
     */
    private static LocalDate attemptLenientParsingAndYearCorrection(String ocrText) {
        for (DateTimeFormatter formatter : formatters) {
            try {
                // This pass resolves leniently and without the ERA default, so out-of-range fields
                // roll over instead of failing: day 30 of February becomes an early March day and
                // month 13 becomes January of the next year.
                LocalDate date = LocalDate.parse(ocrText, formatter.withResolverStyle(ResolverStyle.LENIENT));
                return adjustYear(date); // 调整年份
            } catch (DateTimeParseException e) {
                // 解析失败，继续尝试下一个格式
            }
        }

        // 匹配年份模糊格式的情况：月/日/短年份（如05/10/24）取最后一组数字，其余取第一组
        Matcher yearMatcher = (ocrText.matches("(0?[1-9]|1[0-2])/\\d{1,2}/\\d{1,3}") ? LAST_YEAR_PATTERN : YEAR_PATTERN).matcher(ocrText);
        // Month/day/short-year text such as 05/10/24 takes its trailing digits as the year; any
        // other text takes its first run of up to four digits, so 24年5月10日 yields 24.
        if (yearMatcher.find()) {
            String yearStr = yearMatcher.group(); // 提取模糊年份
            if (yearStr.length() < 4) {
                int correctedYear = correctYear(Integer.parseInt(yearStr));
                // 只替换匹配到的年份，不替换月日中相同的数字
                String correctedOcrText = ocrText.substring(0, yearMatcher.start()) + correctedYear + ocrText.substring(yearMatcher.end());
                // Only the matched span is replaced before parsing again, so 05/10/24 becomes
                // 05/10/2024 and parses through MM/dd/yyyy.
                return parseDate(correctedOcrText);
            }
        }

        // 根据配置的错误处理策略返回
        switch (errorHandlingStrategy) {
            case THROW_EXCEPTION:
                throw new IllegalArgumentException("无法解析日期: " + ocrText);
            case RETURN_NULL:
                return null; // 返回空值
            case ATTEMPT_GUESS:
                return attemptGuess(ocrText);
            default:
                return null;
        }
    }

    /**
     * 纠正模糊年份
     * @param year 模糊年份
     * @return 纠正后的年份
     */
    private static int correctYear(int year) {
        LocalDate now = LocalDate.now();
        int currentCentury = now.getYear() / 100 * 100; // 获取当前世纪
        // Only the last two digits count, so a run such as 123 is read as 23; with a current year
        // of 2025 that gives 2023, while 45 gives 2045, which lies ahead and becomes 1945.
        int twoDigitYear = year % 100; // 提取两位数年份
        int correctedYear = currentCentury + twoDigitYear; // 结合当前世纪重新构建年份

        // 如果纠正后的年份在未来，则设置为上一个世纪
        if (correctedYear > now.getYear()) {
            correctedYear -= 100;
        }

        // 如果仍然在未来，取当前年份的前一年
        if (correctedYear > now.getYear()) {
            correctedYear = now.getYear() - 1;
        }

        return correctedYear;
    }

    /**
     * 尝试猜测日期（此方法为占位符，具体实现根据需求添加）
     * @param ocrText 日期字符串
     * @return 猜测的日期
     */
    private static LocalDate attemptGuess(String ocrText) {
        return null;
    }
}
