/*
 * Converts a TextIn recognition object into an EcsInvoiceInfoVO: a parser bean named from the
 * object's type does the work and the output is tagged "textin".
 */
package com.zenrelix.ecs.strategy.ocr.parse;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInObjectData;
import com.zenrelix.ecs.strategy.ocr.impl.textin.rules.TextInInvoiceResultParse;

import org.springframework.context.ApplicationContext;

/**
 * 合合识别结果解析
 */
public class TextInOcrResultParseFactory implements InvoiceOcrResultParseFactory<TextInObjectData> {

    /**
     * Spring容器
     */
    private final ApplicationContext applicationContext;

    public TextInOcrResultParseFactory(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData objectData) throws DataException {
        // A type of "x" resolves to the bean "textin_x"; getBean throws if it is missing or of
        // another type.
        final String type = "textin" + "_" + objectData.getType();
        TextInInvoiceResultParse parseService = applicationContext
                .getBean(type, TextInInvoiceResultParse.class);
        EcsInvoiceInfoVO ecsInvoiceInfoVo = parseService.parse(objectData);
        // Callers never receive null: an unparsed invoice raises a DataException instead.
        if (ecsInvoiceInfoVo == null) {
            throw new DataException("暂不支持该发票");
        }
        ecsInvoiceInfoVo.setOcrSource("textin");
        return ecsInvoiceInfoVo;
    }
}
