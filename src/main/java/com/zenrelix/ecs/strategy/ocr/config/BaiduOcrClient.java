/*
 * Wraps the Baidu AipOcr client for invoice recognition and verification. recognize picks the PDF
 * or image endpoint by suffix and returns the first recognized invoice as JSON text, and parse
 * hands a BaiduResult to the injected factory. verification(invoice) decides from invoiceOp
 * whether and how to verify. It maps the Chinese invoice type to the service's type code and picks
 * which amount to send. It then calls vatInvoiceVerification and lets checkResult turn the reply
 * into a pass or an InvoiceValidateException.
 */
package com.zenrelix.ecs.strategy.ocr.config;

import com.baidu.aip.ocr.AipOcr;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.model.BaiduResult;
import com.zenrelix.ecs.strategy.ocr.parse.InvoiceOcrResultParseFactory;
import com.zenrelix.ecs.strategy.validate.enums.BaiduVerifyResultEnum;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.web.multipart.MultipartFile;

/**
 * 百度OCR识别客户端
 */
public class BaiduOcrClient implements OcrClient<BaiduResult> {

    private final AipOcr client;
    private final InvoiceOcrResultParseFactory<BaiduResult> resultParseFactory;

    public BaiduOcrClient(String appId, String accessKey, String accessKeySecret, InvoiceOcrResultParseFactory<BaiduResult> resultParseFactory) {
        this.resultParseFactory = resultParseFactory;
        // The AipOcr client is built once here and reused for every call.
        this.client = new AipOcr(appId, accessKey, accessKeySecret);
    }

    @Override
    public String recognize(MultipartFile file, String suffix, Boolean prevHandleImage) throws IOException, ExecutionException, InterruptedException {

        JSONObject jsonObject;
        // Only the first PDF page is recognized, since the page number is fixed at 1. Any suffix
        // other than pdf, in any letter case, is sent as an image.
        if ("pdf".equalsIgnoreCase(suffix)) {
            jsonObject = this.client.multipleInvoicePdf(file.getBytes(), 1, null);
        } else {
            jsonObject = this.client.multipleInvoice(file.getBytes(), null);
        }
        // A reply without words_result returns null. Otherwise the field is cast to a JSONArray
        // and only its first invoice is returned.
        Object multipleWordsResult = jsonObject.opt("words_result");
        if(multipleWordsResult == null) {
            return null;
        } else {
            Object o = ((JSONArray)multipleWordsResult).get(0);
            return o.toString();
        }
    }

    @Override
    public String verification(String invoiceCode, String invoiceNumber, String invoiceDate, String invoiceType, String checkCode, String totalAmount) {
        // Returns the raw JSON reply as text for checkResult to inspect, without checking it here.
        return this.client.vatInvoiceVerification(invoiceCode, invoiceNumber, invoiceDate, invoiceType, checkCode, totalAmount).toString();
    }

    @Override
    public void verification(EcsInvoiceInfoVO invoice) throws InvoiceValidateException {
        String invoiceOp = invoice.getInvoiceOp();
        String invoiceKind = invoice.getInvoiceKind();
        // Ops other than these two, and other than an electronic train_ticket, get no verification
        // call and pass silently. Since invoiceOp cannot match both conditions, at most one check
        // runs.
        if ("vat_invoice".equals(invoiceOp) || "invoice".equals(invoiceOp)) {
            baiduVerification(invoice);
        }
        // Electronic train tickets always use the type elec_train_ticket_invoice and the total
        // amount, whatever their invoiceType, so getInvoiceAmount must not be null here.
        if ("train_ticket".equals(invoiceOp) && "电子发票".equals(invoiceKind)) {
            BigDecimal invoiceAmount = invoice.getInvoiceAmount();
            String checkCode = invoice.getCheckCode();
            String invoiceType = "elec_train_ticket_invoice";
            // The stored date is parsed and sent as yyyyMMdd.
            String invoiceDate = DateUtil.format(DateUtil.parseDate(invoice.getInvoiceDate()), "yyyyMMdd");
            String invoiceNumber = invoice.getInvoiceNumber();
            String invoiceCode = invoice.getInvoiceCode();
            String jsonObject = verification(invoiceCode, invoiceNumber, invoiceDate, invoiceType, checkCode, invoiceAmount.toString());
            checkResult(jsonObject);
        }
    }

    public void baiduVerification(EcsInvoiceInfoVO invoice) throws InvoiceValidateException {
        BigDecimal invoiceAmount = invoice.getInvoiceAmount();
        BigDecimal invoiceAmountPreTax = invoice.getInvoiceAmountPreTax();
        // The amount depends on the mapped type. For example, 增值税专用发票 maps to special_vat_invoice
        // and sends the pre-tax amount, and 电子发票(普通发票) maps to elec_invoice_normal and sends the
        // total. 增值税普通发票 maps to normal_invoice, for which no amount is chosen, so null is passed
        // on.
        String verificationInvoiceAmount = getVerificationInvoiceAmount(getVerificationInvoiceType(invoice.getInvoiceType()),
                invoiceAmount, invoiceAmountPreTax);
        String checkCode = invoice.getCheckCode();
        // An unknown invoiceType maps to an empty string, which is still sent to the service.
        String invoiceType = getVerificationInvoiceType(invoice.getInvoiceType());
        String invoiceDate = DateUtil.format(DateUtil.parseDate(invoice.getInvoiceDate()), "yyyyMMdd");
        String invoiceNumber = invoice.getInvoiceNumber();
        String invoiceCode = invoice.getInvoiceCode();
        String jsonObject = verification(invoiceCode, invoiceNumber, invoiceDate, invoiceType, checkCode, verificationInvoiceAmount);
        checkResult(jsonObject);
    }

    /**
     * A response that does not parse to an object, or has no VerifyResult, is rejected. Only
     * VerifyResult "0001" passes. Any other code throws with the message looked up from
     * BaiduVerifyResultEnum.
     */
    private void checkResult(String result) throws InvoiceValidateException {
        JSONObject jsonObject = JsonUtil.getJsonToBean(result, JSONObject.class);
        if (jsonObject == null) {
            throw new InvoiceValidateException("你提交的发票，有未通过验真，请重新提交");
        }
        // 不为空，判断验真是否成功
        if (!jsonObject.has("VerifyResult")) {
            throw new InvoiceValidateException("你提交的发票，有未通过验真，请重新提交");
        }
        String verifyResult = jsonObject.optString("VerifyResult");
        if ("0001".equals(verifyResult)) {
            return;
        }
        String nameByCode = BaiduVerifyResultEnum.getNameByCode(verifyResult);
        throw new InvoiceValidateException(nameByCode);
    }

    /**
     * 根据发票类型获取验真信息中的发票类型
     *
     * @param invoiceType
     * @return java.lang.String
     *
     **/
    private String getVerificationInvoiceType(String invoiceType) {
        // Both labels in each pair map to the same code. Matching is exact, so any other spelling,
        // including full-width brackets, falls through to an empty string.
        if ("普通发票".equals(invoiceType) || "增值税普通发票".equals(invoiceType)) {
            return "normal_invoice";
        } else if ("专用发票".equals(invoiceType) || "增值税专用发票".equals(invoiceType)) {
            return "special_vat_invoice";
        } else if ("电子普通发票".equals(invoiceType) || "增值税普通发票(电子)".equals(invoiceType)) {
            return "elec_normal_invoice";
        } else if ("增值税普通发票(卷式)".equals(invoiceType)) {
            return "roll_normal_invoice";
        } else if ("电子专用发票".equals(invoiceType) || "增值税电子专用发票".equals(invoiceType)) {
            return "elec_special_vat_invoice";
        } else if ("通行费电子普票".equals(invoiceType) || "通行费增值税电子普通发票".equals(invoiceType)) {
            return "toll_elec_normal_invoice";
        } else if ("区块链发票".equals(invoiceType) || "区块链电子发票".equals(invoiceType)) {
            return "blockchain_invoice";
        } else if ("电子发票(专用发票)".equals(invoiceType) || "全电发票(专用发票)".equals(invoiceType)) {
            return "elec_invoice_special";
        } else if ("电子发票(普通发票)".equals(invoiceType) || "全电发票(普通发票)".equals(invoiceType)) {
            return "elec_invoice_normal";
        } else if ("货运运输业增值税专用发票".equals(invoiceType)) {
            return "special_freight_transport_invoice";
        } else if ("机动车销售发票".equals(invoiceType)) {
            return "motor_vehicle_invoice";
        } else if ("二手车销售发票".equals(invoiceType)) {
            return "used_vehicle_invoice";
        }
        return "";
    }

    /**
     * 获取验真时的金额
     *
     * @param invoiceType
     * @param invoiceAmount
     * @param preTaxAmount
     * @return java.lang.String
     *
     **/
    private String getVerificationInvoiceAmount(String invoiceType, BigDecimal invoiceAmount, BigDecimal preTaxAmount) {
        // The four special-invoice codes send the pre-tax amount, and used vehicles and the two
        // elec_invoice codes send the total. Every other code, including an empty one, yields
        // null. The chosen BigDecimal must be non-null, or toString throws.
        if ("special_vat_invoice".equals(invoiceType)
                || "elec_special_vat_invoice".equals(invoiceType)
                || "special_freight_transport_invoice".equals(invoiceType)
                || "motor_vehicle_invoice".equals(invoiceType)) {
            return preTaxAmount.toString();
        } else if ("used_vehicle_invoice".equals(invoiceType)) {
            return invoiceAmount.toString();
        } else if ("elec_invoice_special".equals(invoiceType)
                || "elec_invoice_normal".equals(invoiceType)) {
            return invoiceAmount.toString();
        }
        return null;
    }

    @Override
    public EcsInvoiceInfoVO parse(BaiduResult baiduResult) throws DataException {
        // Parsing is delegated to the factory given in the constructor.
        return resultParseFactory.parse(baiduResult);
    }

    public AipOcr getClient() {
        return client;
    }

    public InvoiceOcrResultParseFactory<BaiduResult> getResultParseFactory() {
        return resultParseFactory;
    }
}
