/*
 * Lombok @Data bean for one recognised field: key, value, description, and its position as a list
 * of integers.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.model.response;

import lombok.Data;

import java.util.List;

/**
 * TextIn 识别的一个字段
 */
@Data
public class TextInItem {
    private String key;
    private String value;
    private String description;
    private List<Integer> position;
}
