/*
 * Converts a TextIn OCR result for a digital VAT invoice into an EcsInvoiceInfoVO. Header items
 * become one map, and the product and transport tables become lists of maps. For
 * passenger-transport invoices, the first transport row supplies the journey fields. Totals and
 * amount words come from the header. Product rows are serialised into commodity info, and their
 * names are joined into a summary. That summary then decides deductibility for ordinary invoices
 * and the Chinese type label.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.rules;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.textin.enums.TextInServiceType;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInItem;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInObjectData;
import com.zenrelix.ecs.strategy.ocr.model.ProductInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 增值税数字化普通/电子发票 处理规则
 *
 */
@Component("textin_vat_digital_invoice")
public class VatDigitalInvoiceProcessor implements TextInInvoiceResultParse {

    /**
     * Product-name fragments which, when found as substrings of the summary, make an ordinary
     * invoice's tax deductible.
     */
    private final String[] SHOW_DEDUCTIBLE_TAX = {
            "经营租赁*通行费",
            "运输服务*客运服务费",
            "运输服务*旅客运输费",
            "运输服务*国内机票"
    };

    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList();
        Map<String, String> itemMap = parseResultToMap(itemList);
        List<Map<String, String>> productList = parseResultToList(result.getProduct_list());

        List<Map<String, String>> transportList = parseResultToList(result.getTransport_list());
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        invoice.setServiceTypeCode(result.getKind());
        String nameByCode = TextInServiceType.getNameByCode(result.getKind());
        invoice.setServiceTypeName(nameByCode);
        invoice.setInvoiceOp(result.getType());
        // This value is a placeholder that is overwritten once the category has been derived from
        // invoice_type.
        invoice.setInvoiceType("数电发票");
        invoice.setCipher(null);
        //发票号码
        invoice.setInvoiceNumber(itemMap.get("vat_invoice_number"));
        invoice.setInvoiceCode(null);
        //开票时间
        String date = itemMap.get("vat_invoice_issue_date");
        //解析日期
        date = StringUtils.replaceEach(date, new String[]{" "}, new String[]{""});
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(date));
        invoice.setInvoiceDate(invoiceDate);
        //销方名称
        invoice.setSellerName(itemMap.get("vat_invoice_seller_name"));
        //销方纳税人识别号
        invoice.setSellerTaxCode(itemMap.get("vat_invoice_seller_id"));
        //购方名称
        invoice.setPurchaserName(itemMap.get("vat_invoice_payer_name"));
        //购方纳税人识别号
        invoice.setPurchaserTaxCode(itemMap.get("vat_invoice_rate_payer_id"));
        invoice.setPurchaserBankAccountInfo(null);
        invoice.setPurchaserContactInfo(null);
        String vatInvoiceServiceType = itemMap.getOrDefault("vat_invoice_service_type", "");
        //处理旅客运输增值税数电发票
        if ("旅客运输服务".contains(vatInvoiceServiceType) && !transportList.isEmpty()) {
            //行程数
            invoice.setJourneyNum(transportList.size());
            Map<String, String> firstTransport = transportList.get(0);
            String passengerName = firstTransport.get("vat_invoice_passenger");
            // OCR uses "-" for an empty cell, and it is stored as "" instead.
            if("-".equals(passengerName))
                passengerName = "";
            invoice.setPassengerName(passengerName);
            //乘客身份证号
            String passengerIdNum = firstTransport.get("vat_invoice_user_id");
            if("-".equals(passengerIdNum))
                passengerIdNum = "";
            invoice.setPassengerIdNum(passengerIdNum);
            //乘车时间
            String vatInvoiceDate = firstTransport.getOrDefault("vat_invoice_date", "");
            if(!vatInvoiceDate.isEmpty()) {
                vatInvoiceDate = StringUtils.replaceEach(vatInvoiceDate, new String[]{" "}, new String[]{""});
                invoice.setTravelDate(DateUtil.formatDateTime(DateUtil.parse(vatInvoiceDate)));
            }
            invoice.setDepartureStation(firstTransport.get("vat_invoice_from"));
            //目的地
            invoice.setArrivalStation(firstTransport.get("vat_invoice_to"));
            // The transport type goes into trainNumber because the VO has no more general field
            // for it.
            invoice.setTrainNumber(firstTransport.get("vat_invoice_transport_type"));
            invoice.setSeatType(firstTransport.get("vat_invoice_seat"));
        }

        //合计金额
        invoice.setInvoiceAmountPreTax(replaceAndToBigDecimal(itemMap.get("vat_invoice_total")));
        //合计税额
        invoice.setInvoiceTax(replaceAndToBigDecimal(itemMap.get("vat_invoice_tax_total")));
        //价税合计
        invoice.setInvoiceAmount(replaceAndToBigDecimal(itemMap.get("vat_invoice_total_cover_tax_digits")));
        // The amount in words is taken as printed by OCR, not computed from the total.
        invoice.setInvoiceAmountWords(itemMap.get("vat_invoice_total_cover_tax"));
        String summary = "";
        List<ProductInfo> productInfos = new ArrayList<>();
        String taxRate = "";
        for (Map<String, String> product : productList) {
            ProductInfo productInfo = new ProductInfo();
            productInfo.setProductName(product.get("vat_invoice_product_name"));
            productInfo.setProductType(product.get("vat_invoice_specification"));
            productInfo.setProductUnit(product.get("vat_invoice_unit"));
            productInfo.setProductNum(product.get("vat_invoice_quantity"));
            productInfo.setProductPrice(product.get("vat_invoice_unit_price"));
            productInfo.setProductAmount(product.get("vat_invoice_price"));
            productInfo.setProductTaxRate(product.get("vat_invoice_tax_rate"));
            productInfo.setProductTax(product.get("vat_invoice_tax"));
            // Names are de-duplicated by a substring check on the running summary. Products "AB"
            // then "A" give only "AB;", because "A" is already contained in it.
            if (productInfo.getProductName() != null && !summary.contains(productInfo.getProductName()))
                summary += productInfo.getProductName() + ";";
            // The invoice rate is taken from the first product whose rate is not blank. Rates on
            // later products are ignored.
            if(StringUtils.isBlank(taxRate)){
                taxRate = productInfo.getProductTaxRate();
            }
            productInfos.add(productInfo);
        }
        // "不征税" is normalised to "0%". With no products the rate stays "".
        if("不征税".equals(taxRate)){
            taxRate = "0%";
        }
        invoice.setInvoiceTaxRate(taxRate);
        //商品信息
        invoice.setCommodityInfo(JsonUtil.getObjectToString(productInfos));
        //发票摘要给个汇总
        invoice.setInvoiceSummary(summary);
        //收款人
        invoice.setPayee(null);
        //复核人
        invoice.setReview(null);
        //开票人
        invoice.setDrawer(itemMap.get("vat_invoice_drawer"));
        //根据票种计算是否可以抵扣以及增值税税额
        String invoiceType = itemMap.getOrDefault("invoice_type", "");
        // Any invoice_type containing "专用" is a special invoice. All others, including a missing
        // key, are ordinary.
        String invoiceCategory = invoiceType.contains("专用") ? "专用发票" : "普通发票";
        invoice.setInvoiceType("数电发票(" + invoiceCategory + ")");
        //发票种类
        invoice.setInvoiceKind("电子发票");
        //票种
        invoice.setInvoiceCategory(invoiceCategory);
        //专票可抵扣，普票仅特定项目可抵扣
        if ("专用发票".equals(invoiceCategory)) {
            invoice.setDeductibleTax(invoice.getInvoiceTax());
        } else {
            // An ordinary invoice's tax is deductible only for listed items, e.g. a summary
            // "运输服务*国内机票;" matches. Otherwise the deductible tax is zero.
            boolean showDeductible = Arrays.stream(SHOW_DEDUCTIBLE_TAX).anyMatch(summary::contains);
            if (showDeductible) {
                invoice.setDeductibleTax(invoice.getInvoiceTax());
            } else {
                invoice.setDeductibleTax(BigDecimal.ZERO);
            }
        }
        invoice.setInvoiceOpZh("增值税数电发票");
        // "代订机票" is checked before "客运服务", so a summary containing both is labelled 代订机票.
        if(summary.contains("代订机票"))
            invoice.setInvoiceOpZh("代订机票");
        else if(summary.contains("客运服务"))
            invoice.setInvoiceOpZh("客运服务");
        //开票备注信息
        invoice.setInvoiceRemark(itemMap.get("vat_invoice_total_note"));
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        //校验码
        invoice.setCheckCode(itemMap.get("vat_invoice_correct_code"));
        // invoiceSum mirrors the tax-inclusive total.
        invoice.setInvoiceSum(invoice.getInvoiceAmount());
        String existInvoiceSeal = itemMap.get("exist_manufacture_supervising_seal");
        // Unlike the taxi rule, the seal flag here comes from the supervising-seal key. It becomes
        // true only when that value is exactly "True".
        invoice.setExistInvoiceSeal(false);
        if("True".equals(existInvoiceSeal))
            invoice.setExistInvoiceSeal(true);
        return invoice;
    }

}
