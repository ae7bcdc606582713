package com.zenrelix.ecs.strategy.ocr.model;

import lombok.Data;

/**
 * 百度多合一识别的一张票据（words_result 的一个元素）
 */
@Data
public class BaiduResult {

    /**
     * 票据类型，如 vat_invoice、train_ticket
     */
    private String type;
    /**
     * 票据字段，保持为 JSON 文本，由各类型的解析器绑定
     */
    private String result;
}
