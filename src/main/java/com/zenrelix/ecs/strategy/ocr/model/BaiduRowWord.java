package com.zenrelix.ecs.strategy.ocr.model;

import lombok.Data;

/**
 * 百度识别的商品行字段值，row 为行号（从 1 开始）
 */
@Data
public class BaiduRowWord {

    /**
     * 行号
     */
    private int row;
    /**
     * 识别出的文字
     */
    private String word;
}
