/*
 * Recognizes an invoice through the injected OCR client and maps the JSON reply into a
 * TextInResponse. It then takes the first object of the first page as the only invoice to parse.
 * Before parsing, it stamps the uploaded file's MD5 onto that object. After parsing, it copies the
 * object's verification data, serialized as JSON, onto the result.
 */
package com.zenrelix.ecs.strategy.ocr.recognize;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.Md5Util;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.config.OcrClient;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInObjectData;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInPage;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInResponse;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 *  textin发票识别service
 *
 */
public class TextInInvoiceOcrService implements InvoiceOcrService{
    private static final Logger log = LoggerFactory.getLogger(TextInInvoiceOcrService.class);
    private final OcrClient<TextInObjectData> ocrClient;

    public TextInInvoiceOcrService(OcrClient<TextInObjectData> ocrClient) {
        this.ocrClient = ocrClient;
    }

    @Override
    public EcsInvoiceInfoVO ocr(MultipartFile file,String suffix,Boolean prevHandleImage) throws Exception {
        String recognize = ocrClient.recognize(file,suffix,prevHandleImage);

        TextInResponse wordsResult = JsonUtil.getJsonToBean(recognize, TextInResponse.class);

        // Only the first page and, below, its first object are used, and further pages or objects
        // are ignored; an empty pages or object list makes get(0) throw IndexOutOfBoundsException.
        TextInResult result = ((TextInPage) wordsResult.getPages().get(0)).getResult();
        List<TextInObjectData> objectList = result.getObjectList();
        TextInObjectData textInObjectData = objectList.get(0);

        //设置文件md5
        textInObjectData.setFileMd5(Md5Util.getMd5(file));
        EcsInvoiceInfoVO parse = ocrClient.parse(textInObjectData);
        parse.setVerifyJson(JsonUtil.getObjectToString(textInObjectData.getVerifyVat()));
        return parse;
    }
}
