package com.zenrelix.ecs.strategy.ocr.model;

import lombok.Data;

/**
 * 百度识别的一个字段值
 */
@Data
public class BaiduWord {

    /**
     * 识别出的文字
     */
    private String word;
}
