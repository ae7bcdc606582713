/*
 * Lombok @Data bean for one page, holding only its TextInResult.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.model.response;

import lombok.Data;

/**
 * TextIn 识别结果的一页
 */
@Data
public class TextInPage {
    private TextInResult result;
}
