/*
 * Shared helpers for the TextIn rule classes, which all implement parse from InvoiceOcrResultParse
 * for TextInObjectData. The helpers turn OCR key/value item lists into maps, or into a list of
 * maps for table-like sections, and concatenate strings while skipping nulls.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.rules;

import cn.hutool.core.collection.CollUtil;

import com.zenrelix.ecs.strategy.ocr.InvoiceOcrResultParse;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInItem;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInObjectData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface TextInInvoiceResultParse extends InvoiceOcrResultParse<TextInObjectData> {

    /**
     * A null or empty list yields an empty HashMap that callers may still read with get or
     * getOrDefault. If a key is repeated, the later item's value overwrites the earlier one.
     */
    default Map<String, String> parseResultToMap(List<TextInItem> list) {
        Map<String, String> map = new HashMap<>();
        if (CollUtil.isEmpty(list)) {
            return map;
        }
        for (TextInItem item : list) {
            map.put(item.getKey(), item.getValue());
        }
        return map;
    }

    /**
     * Returns one map per row, in the same order as the input. An empty row produces an empty map
     * rather than being dropped.
     */
    default List<Map<String, String>> parseResultToList(List<List<TextInItem>> list) {
        if (CollUtil.isEmpty(list)) {
            return new ArrayList<>();
        }
        List<Map<String, String>> result = new ArrayList<>();
        for (List<TextInItem> items : list) {
            Map<String, String> resultMap = parseResultToMap(items);
            result.add(resultMap);
        }
        return result;
    }

    /**
     * A null varargs array gives "". Null parts are skipped, so ("A", "-", null) gives "A-".
     */
    default String concatNonNull(String... strings) {
        StringBuilder result = new StringBuilder();
        if (strings == null) {
            return result.toString();
        }
        for (String part : strings) {
            if (part != null) {
                result.append(part);
            }
        }
        return result.toString();
    }

}
