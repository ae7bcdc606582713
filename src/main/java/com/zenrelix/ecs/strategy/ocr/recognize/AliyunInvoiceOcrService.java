/*
 * Sends an invoice file to the OCR client, maps the returned JSON text into an AliyunResult and
 * hands that to the same client's parse step, so recognize runs before parse and both use the one
 * injected client.
 */
package com.zenrelix.ecs.strategy.ocr.recognize;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.config.OcrClient;
import com.zenrelix.ecs.strategy.ocr.model.AliyunResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 *  阿里云OCR解析
 *
 */
public class AliyunInvoiceOcrService implements InvoiceOcrService {
    private static final Logger log = LoggerFactory.getLogger(AliyunInvoiceOcrService.class);

    /**
     * Typed to AliyunResult so that parse accepts exactly the object type the response JSON is
     * mapped into.
     */
    private final OcrClient<AliyunResult> ocrClient;

    public AliyunInvoiceOcrService(OcrClient<AliyunResult> ocrClient) {
        this.ocrClient = ocrClient;
    }

    @Override
    public EcsInvoiceInfoVO ocr(MultipartFile file, String suffix,Boolean prevHandleImage) throws Exception{
        String data = ocrClient.recognize(file,suffix,prevHandleImage);

        // 将阿里云返回的数据 转成结果集
        AliyunResult aliyunResult = JsonUtil.getJsonToBean(data, AliyunResult.class);
        // 格式化 结构
        return ocrClient.parse(aliyunResult);
    }
}
