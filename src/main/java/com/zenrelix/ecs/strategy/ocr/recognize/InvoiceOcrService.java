package com.zenrelix.ecs.strategy.ocr.recognize;

import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;

import org.springframework.web.multipart.MultipartFile;

/**
 * 处理识别发票 抽象策略类
 *
 */
public interface InvoiceOcrService {
    /**
     * 识别发票
     * @param file      待识别的文件
     * @param suffix    文件后缀 如：.jpg .png
     * @param prevHandleImage   是否优化处理图片
     */
    EcsInvoiceInfoVO ocr(MultipartFile file, String suffix,Boolean prevHandleImage) throws Exception;
}
