package com.zenrelix.ecs.strategy.ocr.impl.aliyun.rules;

import com.zenrelix.ecs.strategy.ocr.InvoiceOcrResultParse;
import com.zenrelix.ecs.strategy.ocr.model.AliyunResult;

/**
 * 阿里云-发票识别结果解析
 */
public interface AliyunInvoiceOcrResultParse extends InvoiceOcrResultParse<AliyunResult> {

}
