package com.zenrelix.ecs.strategy.ocr.impl.textin.model.verify;

import lombok.Data;

/**
 * TextIn 发票验真结果
 */
@Data
public class VerifyResult {
    /**
     * 查验状态码，001 为成功
     */
    private String code;
    private String message;
    /**
     * 作废标志：N 未作废，Y 已作废，H 已冲红，7 部分冲红，8 全额冲红
     */
    private String invalid_mark;
}
