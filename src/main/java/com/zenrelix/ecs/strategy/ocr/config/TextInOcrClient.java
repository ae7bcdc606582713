/*
 * Calls the TextIn HTTP service to recognize invoice images and to verify invoices, then maps the
 * results through a parse factory. recognize posts the raw file bytes, optionally enhanced first,
 * and returns the response body. The field-based verification posts a JSON body and returns the
 * raw response. The invoice-based verification picks fields by invoice type and calls the
 * field-based one, then turns the answer into either a verified status on the invoice or an
 * InvoiceValidateException. Both HTTP calls share one RestTemplate and authenticate with the same
 * app id and secret headers, and both return null instead of throwing when anything fails.
 */
package com.zenrelix.ecs.strategy.ocr.config;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.textin.enums.TextInInvalidMarkEnum;
import com.zenrelix.ecs.strategy.ocr.impl.textin.enums.TextinVerifyCodeEnum;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInObjectData;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.verify.VerifyResponse;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.verify.VerifyResult;
import com.zenrelix.ecs.strategy.ocr.parse.InvoiceOcrResultParseFactory;
import com.zenrelix.ecs.utils.ImageEnhancer;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

public class TextInOcrClient implements OcrClient<TextInObjectData>{


    private static final Logger log = LoggerFactory.getLogger(TextInOcrClient.class);

    // 识别与验真地址，前缀取自 config.ocr.textInHost（默认 https://api.textin.com）
    private final String url;
    private final String VERIFY_VAT_URL;    // 发票验真地址


    private final InvoiceOcrResultParseFactory<TextInObjectData> resultParseFactory;
    private final RestTemplate restTemplate;
    private final String appId;
    private final String secretCode;




    /**
     * The host is joined directly to fixed paths, so a trailing slash on it would double the
     * separator; accessKey here becomes the app-id header value.
     */
    public TextInOcrClient(String accessKey, String accessKeySecret, String host, InvoiceOcrResultParseFactory<TextInObjectData> resultParseFactory) {
        this.url = host + "/ai/service/v1/bill_recognize_v2?merge_digital_elec_invoice=1&verify_vat=1";
        this.VERIFY_VAT_URL = host + "/robot/v1.0/api/verify_vat";
        this.appId = accessKey;
        this.secretCode = accessKeySecret;
        this.resultParseFactory = resultParseFactory;
        this.restTemplate = new RestTemplate();
    }



    @Override
    public String recognize(MultipartFile file, String suffix, Boolean prevHandleImage) throws IOException, ExecutionException, InterruptedException {
        try {
            byte[] bytes = file.getBytes();
            // prevHandleImage is unboxed here, so a null flag raises inside the try and the method
            // returns null; an IOException from enhancement instead falls back to the unprocessed
            // bytes.
            if (prevHandleImage){
                try {
                    bytes = ImageEnhancer.processFile(file, suffix);
                } catch (IOException e) {
                    // 处理异常
                    bytes = file.getBytes();
                }
            }
            // 设置请求头
            HttpHeaders headers = new HttpHeaders();
            headers.set("Content-Type", "application/octet-stream");
            headers.set("x-ti-app-id", appId);
            headers.set("x-ti-secret-code", secretCode);

            // 创建请求体
            HttpEntity<byte[]> request = new HttpEntity<>(bytes, headers);

            // 发送POST请求并获取响应
            ResponseEntity<String> response = restTemplate.postForEntity(url, request, String.class);
            return response.getBody();
        } catch (Exception e) {
            // 处理异常
            log.error("TextInOcrClient recognize error", e);
            // Every failure, including HTTP errors raised by RestTemplate, is logged and mapped to
            // null, so callers must check for null rather than rely on the declared exceptions.
            return null;
        }
    }

    @Override
    public String verification(String invoiceCode, String invoiceNumber, String invoiceDate, String invoiceType, String checkCode, String totalAmount) {
        try {
            // 更新请求头
            HttpHeaders headers = new HttpHeaders();
            headers.set("Content-Type", "application/json");
            headers.set("x-ti-app-id", appId);
            headers.set("x-ti-secret-code", secretCode);

            // 构建请求参数
            Map<String, Object> params = new HashMap<>();
            params.put("invoice_code", invoiceCode);
            params.put("invoice_no", invoiceNumber);
            // Dates longer than eight characters are parsed and re-emitted as yyyyMMdd; values of
            // eight characters or fewer, and blanks, are sent as given.
            if (StringUtils.isNotBlank(invoiceDate) && invoiceDate.length() > 8) {
                invoiceDate = DateUtil.format(DateUtil.parseDate(invoiceDate), "yyyyMMdd");
            }
            params.put("invoice_date", invoiceDate);
            params.put("invoice_sum", totalAmount);
            // Only the last six characters of a longer check code are sent, so a 20-character code
            // is cut from index 14; codes of six or fewer characters, blanks and null pass as
            // given.
            if (StringUtils.isNotBlank(checkCode) && checkCode.length() > 6) {
                checkCode = checkCode.substring(checkCode.length() - 6);
            }
            params.put("verify_code", checkCode); // 校验码

            // 创建请求实体
            HttpEntity<Map<String, Object>> request = new HttpEntity<>(params, headers);

            // 发送POST请求并获取响应
            ResponseEntity<String> response = restTemplate.postForEntity(VERIFY_VAT_URL, request, String.class);
            return response.getBody();
        } catch (Exception e) {
            // 处理异常
            log.error("TextInOcrClient recognize error", e);
            return null;
        }
    }

    //验证发票
    @Override
    public void verification(EcsInvoiceInfoVO invoice) throws InvoiceValidateException {
        // Only the five listed invoiceOp values trigger a call; any other value, including null,
        // leaves the response empty, so the method returns without setting a verify status or
        // throwing.
        String invoiceOp = invoice.getInvoiceOp();
        String jsonObject = "";
        // 按发票类型调用验真接口
        if ("vat_digital_invoice".equals(invoiceOp) || "railway_digital_ticket".equals(invoiceOp) || "flight_digital_ticket".equals(invoiceOp)) {
            String invoiceNumber = invoice.getInvoiceNumber();
            String invoiceDate = invoice.getInvoiceDate();
            String invoiceType = invoice.getInvoiceType();
            BigDecimal invoiceSum = invoice.getInvoiceSum();
            // Digital invoices and tickets send no invoice code or check code and use invoiceSum
            // rather than the pre-tax amount; that sum must be non-null because toString is called
            // on it.
            jsonObject = verification(null,invoiceNumber,invoiceDate,invoiceType,null,invoiceSum.toString());
        } else if ("vat_invoice".equals(invoiceOp)) {
            String invoiceCode = invoice.getInvoiceCode();
            String invoiceNumber = invoice.getInvoiceNumber();
            String invoiceDate = invoice.getInvoiceDate();
            String invoiceType = invoice.getInvoiceType();
            String checkCode = invoice.getCheckCode();
            BigDecimal invoiceSum = invoice.getInvoiceAmountPreTax();
            // vat_invoice sends the code, the check code and the pre-tax amount as invoice_sum.
            jsonObject = verification(invoiceCode,invoiceNumber,invoiceDate,invoiceType,checkCode,invoiceSum.toString());
        } else if ("vat_volume_invoice".equals(invoiceOp)) {
            String invoiceCode = invoice.getInvoiceCode();
            String invoiceNumber = invoice.getInvoiceNumber();
            String invoiceDate = invoice.getInvoiceDate();
            String invoiceType = invoice.getInvoiceType();
            String checkCode = invoice.getCheckCode();
            BigDecimal invoiceSum = invoice.getInvoiceAmountPreTax();
            // For vat_volume_invoice the invoice_sum field is sent as null.
            jsonObject = verification(invoiceCode,invoiceNumber,invoiceDate,invoiceType,checkCode,null);
        }

        if (StringUtils.isNotBlank(jsonObject)) {
            try {
                VerifyResponse verifyResponse = JsonUtil.getJsonToBean(jsonObject, VerifyResponse.class);
                VerifyResult result = verifyResponse.getResult();
                String code = result.getCode(); // 状态码
                TextinVerifyCodeEnum textinVerifyCodeEnum = TextinVerifyCodeEnum.fromCode(code);
                // 查验成功时才继续校验发票状态
                if (!TextinVerifyCodeEnum.SUCCESS.equals(textinVerifyCodeEnum)) {
                    // Any status other than SUCCESS stops here, with the enum's description in the
                    // message.
                    throw new InvoiceValidateException("发票验真失败："+textinVerifyCodeEnum.getDesc());
                }
                // 发票有效性校验
                TextInInvalidMarkEnum markEnum = TextInInvalidMarkEnum.fromCode(result.getInvalid_mark());
                // Marks Y, H, SEVEN, EIGHT and EMPTY count as invalid and throw with the mark's
                // description; every other mark sets the invoice as verified, with status 1 and
                // the current time.
                switch (markEnum) {
                    case Y:
                    case H:
                    case SEVEN:
                    case EIGHT:
                    case EMPTY:
                        TextInInvalidMarkEnum textInInvalidMarkEnum = TextInInvalidMarkEnum.fromCode(result.getInvalid_mark());
                        throw new InvoiceValidateException("发票验真失败：发票"+textInInvalidMarkEnum.getDesc());
                    default:
                        //校验通过
                        invoice.setVerifyStatus(1);
                        invoice.setVerifyTime(new Date());
                }
            } catch (InvoiceValidateException e) {
                // Validation errors are rethrown unchanged so their specific message survives; any
                // other failure, such as unparseable JSON or a missing result, is replaced by a
                // generic one.
                log.error("发票验真失败:{}",JsonUtil.getObjectToString(invoice));
                throw e;
            } catch (Exception e) {
                log.error("发票验真失败:{},{}",JsonUtil.getObjectToString(invoice),e.getMessage());
                throw new InvoiceValidateException("发票验真失败！");
            }
        }
    }

    // 判断是否为需要重试的错误
    private boolean isRetryableError(String code) {
        // Only INCOMPLETE_REQUEST counts as retryable; every other code, including null, returns
        // false.
        return TextinVerifyCodeEnum.INCOMPLETE_REQUEST.getCode().equals(code);
    }

    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        // Parsing is delegated entirely to the factory supplied by OcrConfig.
        return this.resultParseFactory.parse(result);
    }
}
