package com.zenrelix.ecs.strategy.ocr.parse;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;

/**
 * OCR识别结果解析
 */
public interface InvoiceOcrResultParseFactory<T> {


    /**
     * 解析发票识别结果
     * @param result 发票信息
     * @return 解析后的发票信息
     */
    EcsInvoiceInfoVO parse(T result) throws DataException;

}
