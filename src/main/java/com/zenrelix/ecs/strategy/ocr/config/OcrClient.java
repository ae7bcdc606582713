package com.zenrelix.ecs.strategy.ocr.config;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.springframework.web.multipart.MultipartFile;

/**
 * OCR client interface
 */
public interface OcrClient<T> {

    /**
     * 识别发票
     * @param file          图片或者pdf文件
     * @param suffix
     * @return              识别结果，JSON字符串
     */
    String recognize(MultipartFile file, String suffix, Boolean prevHandleImage) throws IOException, ExecutionException, InterruptedException;

    /**
     * 发票验真
     *
     * @param invoiceCode   发票代码
     * @param invoiceNumber 发票号码
     * @param invoiceDate   开票日期
     * @param invoiceType   发票类型
     * @param checkCode     校验码 后六位
     * @param totalAmount   发票金额
     **/
    String verification(String invoiceCode,String invoiceNumber,String invoiceDate,String invoiceType,String checkCode,String totalAmount);

    /**
     * 发票验真
     *
     * @param invoice
     **/
    void verification(EcsInvoiceInfoVO invoice) throws InvoiceValidateException;

    /**
     * 解析发票识别结果
     *
     * @param ocrResult
     * @return EcsInvoiceInfoVO
     *
     **/
    EcsInvoiceInfoVO parse(T ocrResult) throws DataException;

}
