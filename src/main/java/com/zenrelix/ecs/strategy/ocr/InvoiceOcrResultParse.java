/*
 * Declares the parse contract for one OCR result type, plus shared helpers that turn OCR amount
 * text into numbers.
 */
package com.zenrelix.ecs.strategy.ocr;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;

import java.math.BigDecimal;

public interface InvoiceOcrResultParse<T> {

    /**
     * Each entry pairs by index with an empty string in replaceArr, so currency signs, 元,
     * asterisks, spaces and ASCII or full-width commas are deleted; ￥1,234.50元 becomes 1234.50.
     */
    public static final String[] searchArr = new String[]{"￥", "¥", "元", "*", " ", ",", "，"};
    public static final String[] replaceArr = new String[]{"", "", "", "", "", "", ""};

    EcsInvoiceInfoVO parse(T ocrResult) throws DataException;

    /**
     * 替换金额（金额里有一些特殊符号）
     * @param origin
     * @return
     */
    default String replaceAmount(String origin) {
        if (StringUtils.isBlank(origin)) {
            return "0";
        }
        return StringUtils.replaceEach(origin, searchArr, replaceArr);
    }

    default BigDecimal replaceAndToBigDecimal(String origin) {
        // Text that is blank after stripping becomes 0. Any other non-numeric leftover makes the
        // BigDecimal constructor throw NumberFormatException.
        String s = replaceAmount(origin);
        return StringUtils.isBlank(s) ? new BigDecimal("0") : new BigDecimal(s);
    }

}
