package com.zenrelix.ecs.strategy.ocr.model;

import lombok.Data;

import java.util.Map;

/**
 * 阿里云混贴发票识别的一张票据（subMsgs 的一个元素）
 */
@Data
public class AliyunResult {

    /**
     * 序号
     */
    private Integer index;
    /**
     * 票据类型编码，如 invoice、train_ticket
     */
    private String op;
    /**
     * 票据类型名称，如 增值税发票
     */
    private String type;
    /**
     * 识别结果，data 为票据字段
     */
    private Map<String, Object> result;
}
