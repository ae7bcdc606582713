/*
 * Lombok @Data bean for the response envelope: status code, message, duration and the recognised
 * pages.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.model.response;

import lombok.Data;

import java.util.List;

/**
 * TextIn 票据识别响应
 */
@Data
public class TextInResponse {
    private int code;
    private String message;
    private Integer duration;
    private List<TextInPage> pages;
}
