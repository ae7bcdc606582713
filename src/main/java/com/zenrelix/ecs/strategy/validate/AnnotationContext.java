/*
 * Collects the results of validating one invoice: messages in annotations, flagged field keys in
 * errorFields, and free key-value metadata. The handlers and strategies run by one execute call
 * all share and add to it.
 */
package com.zenrelix.ecs.strategy.validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注解上下文
 *
 */
public class AnnotationContext {

    private final List<String> annotations = new ArrayList<>();

    private final Map<String, Object> metaData = new HashMap<>();

    private final List<String> errorFields = new ArrayList<>();

    public void addAnnotation(String annotation) {
        annotations.add(annotation);
    }

    public void addMetaData(String key, Object value) {
        metaData.put(key, value);
    }

    public Object getMetaData(String key) {
        return metaData.get(key);
    }

    public void addErrorFields(String annotation) {
        errorFields.add(annotation);
    }

    /**
     * Returns the backing list itself, so entries added twice stay twice and caller changes show
     * here.
     */
    public List<String> getAnnotations() {
        return annotations;
    }

    public List<String> getErrorFields() {
        return errorFields;
    }
}
