/*
 * Converts an Aliyun OCR result into an EcsInvoiceInfoVO: a parser bean is looked up in the Spring
 * context by a name built from the result's op, the parsing is delegated to it, and the output is
 * tagged with its OCR source.
 */
package com.zenrelix.ecs.strategy.ocr.parse;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.aliyun.rules.AliyunInvoiceOcrResultParse;
import com.zenrelix.ecs.strategy.ocr.model.AliyunResult;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 阿里云,识别结果解析
 *
 */
@Component
public class AliyunOcrResultParseFactory implements InvoiceOcrResultParseFactory<AliyunResult> {

    /**
     * Spring容器
     */
    private final ApplicationContext applicationContext;

    public AliyunOcrResultParseFactory(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public EcsInvoiceInfoVO parse(AliyunResult aliyunResult) throws DataException {
        // An op of "x" resolves to the bean "aliyun_x"; getBean throws if no such bean exists or
        // it has another type.
        final String type = "aliyun" + "_" + aliyunResult.getOp();
        AliyunInvoiceOcrResultParse parseService = applicationContext
                .getBean(type, AliyunInvoiceOcrResultParse.class);

        EcsInvoiceInfoVO ecsInvoiceInfoVo = parseService.parse(aliyunResult);
        if (ecsInvoiceInfoVo == null) {
            throw new DataException("暂不支持该发票");
        }

        ecsInvoiceInfoVo.setOcrSource("aliyun");

        return ecsInvoiceInfoVo;
    }
}
