/*
 * Runs one invoice file through the injected OCR client: recognize returns JSON text, which is
 * mapped into a BaiduResult and passed back to the same client's parse to build the invoice view
 * object. No state is kept between calls.
 */
package com.zenrelix.ecs.strategy.ocr.recognize;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.config.OcrClient;
import com.zenrelix.ecs.strategy.ocr.model.BaiduResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

public class BaiduInvoiceOcrService implements InvoiceOcrService{
    private static final Logger log = LoggerFactory.getLogger(BaiduInvoiceOcrService.class);
    /**
     * The type argument ties parse to BaiduResult, the class the response text is mapped into.
     */
    private final OcrClient<BaiduResult> ocrClient;

    public BaiduInvoiceOcrService(OcrClient<BaiduResult> ocrClient) {
        this.ocrClient = ocrClient;
    }
    @Override
    public EcsInvoiceInfoVO ocr(MultipartFile file,String suffix,Boolean prevHandleImage) throws Exception {
        String recognize = ocrClient.recognize(file,suffix,prevHandleImage);

        BaiduResult wordsResult = JsonUtil.getJsonToBean(recognize, BaiduResult.class);

        return ocrClient.parse(wordsResult);
    }
}
