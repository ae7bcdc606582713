// Stands in for the platform's common library class com.zenrelix.common.util.treeutil.newtreeutil.TreeDotUtils.
package com.zenrelix.common.util.treeutil.newtreeutil;

import com.zenrelix.common.util.treeutil.SumTree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TreeDotUtils {
    /** Builds a forest by id/parentId, keeping list order; a node whose parent is not in the list is a root. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T extends SumTree> List<SumTree<T>> convertListToTreeDotFilter(List<T> list) {
        Map<String, SumTree> byId = new LinkedHashMap<>();
        for (T node : list) {
            node.setChildren(null);
            node.setHasChildren(false);
            byId.put(node.getId(), node);
        }
        List<SumTree<T>> roots = new ArrayList<>();
        for (T node : list) {
            SumTree parent = node.getParentId() == null || node.getParentId().equals(node.getId()) ? null : byId.get(node.getParentId());
            if (parent == null) {
                roots.add(node);
            } else {
                if (parent.getChildren() == null) {
                    parent.setChildren(new ArrayList<>());
                }
                parent.getChildren().add(node);
                parent.setHasChildren(true);
            }
        }
        return roots;
    }
}
