// Stands in for the platform's common library class com.zenrelix.common.util.treeutil.ListToTreeUtil.
package com.zenrelix.common.util.treeutil;

import cn.hutool.core.bean.BeanUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ListToTreeUtil {
    /** The matching nodes together with all their ancestors (by "id"/"parentId" properties) taken from the whole list. */
    public static <T> Object treeWhere(List<T> data, List<T> dataAll) {
        Map<Object, T> all = new LinkedHashMap<>();
        for (T node : dataAll) {
            all.put(BeanUtil.getProperty(node, "id"), node);
        }
        Map<Object, T> result = new LinkedHashMap<>();
        for (T node : data) {
            T current = node;
            while (current != null && !result.containsKey(BeanUtil.getProperty(current, "id"))) {
                result.put(BeanUtil.getProperty(current, "id"), current);
                current = all.get(BeanUtil.getProperty(current, "parentId"));
            }
        }
        return new ArrayList<>(result.values());
    }
}
