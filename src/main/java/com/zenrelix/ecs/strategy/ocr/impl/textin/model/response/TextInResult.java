/*
 * Wraps a TextIn OCR result as a list of recognized TextInObjectData objects.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.model.response;

import lombok.Data;

import java.util.List;

@Data
public class TextInResult {
    private List<TextInObjectData> objectList;
}
