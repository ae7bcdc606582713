/*
 * Lombok @Data tree node in which id and parentId share type T and children are nested
 * TreeEntry<T> nodes.
 */
package com.zenrelix.ecs.utils;

import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * 树节点（id、父id、名称、扩展字段、子节点）
 */
@Data
public class TreeEntry<T> {
    private T id;
    private T parentId;
    private CharSequence name;
    private Map<String, Object> extra;
    private List<TreeEntry<T>> children;
}
