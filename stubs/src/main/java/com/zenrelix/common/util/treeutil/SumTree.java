// Stands in for the platform's common library class com.zenrelix.common.util.treeutil.SumTree (a tree node).
package com.zenrelix.common.util.treeutil;

import lombok.Data;

import java.util.List;

@Data
public class SumTree<T> {
    private String id;
    private String parentId;
    private Boolean hasChildren;
    private List<SumTree<T>> children;
}
