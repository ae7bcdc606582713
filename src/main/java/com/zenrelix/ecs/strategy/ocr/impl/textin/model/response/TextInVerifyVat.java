/*
 * Lombok @Data bean for the verification block: code, message, parameters, and a result left
 * untyped as Object.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.model.response;

import lombok.Data;

/**
 * 识别时附带的验真结果（verify_vat=1）
 */
@Data
public class TextInVerifyVat {
    private Integer code;
    private String message;
    private TextInVerifyVatParams params;
    private Object result;
}
