/*
 * Converts a Baidu OCR result into an EcsInvoiceInfoVO by looking up a parser bean named after the
 * result's type, delegating to it, and tagging the output with its OCR source.
 */
package com.zenrelix.ecs.strategy.ocr.parse;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.rules.BaiduInvoiceOcrResultParse;
import com.zenrelix.ecs.strategy.ocr.model.BaiduResult;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 百度OCR识别结果解析
 */
@Component
public class BaiduOcrResultParseFactory implements InvoiceOcrResultParseFactory<BaiduResult> {

    /**
     * Spring容器
     */
    private final ApplicationContext applicationContext;

    public BaiduOcrResultParseFactory(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public EcsInvoiceInfoVO parse(BaiduResult invoiceResult) throws DataException {
        // A type of "x" resolves to the bean "baidu_x"; getBean throws if no such bean exists or
        // it has another type.
        final String type = "baidu" + "_" + invoiceResult.getType();
        BaiduInvoiceOcrResultParse parseService = applicationContext
                .getBean(type, BaiduInvoiceOcrResultParse.class);

        EcsInvoiceInfoVO ecsInvoiceInfoVo = parseService.parse(invoiceResult);
        // A null parse means the invoice kind is unsupported, so it becomes a DataException.
        if (ecsInvoiceInfoVo == null) {
            throw new DataException("暂不支持该发票");
        }
        ecsInvoiceInfoVo.setOcrSource("baidu");
        return ecsInvoiceInfoVo;
    }

}
