/*
 * Lombok @Data bean for the verify envelope: code, message and one VerifyResult.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.model.verify;

import lombok.Data;

/**
 * TextIn 发票验真响应
 */
@Data
public class VerifyResponse {
    private int code;
    private String message;
    private VerifyResult result;
}
