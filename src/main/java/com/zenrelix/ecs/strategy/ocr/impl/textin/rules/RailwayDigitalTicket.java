/*
 * Turns a TextIn recognition result for an electronic railway ticket into an EcsInvoiceInfoVO.
 * Fields are read from the flattened item map, and the service type follows the result's kind. The
 * refund and rebook amounts then decide the business type and which amount the invoice carries.
 * That chosen amount drives the tax rate, the tax split, the amount in words and the invoice sum.
 * The invoice code and check code are always null, and the seal flag is always true.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.rules;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.textin.enums.TextInServiceType;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInItem;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInObjectData;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("textin_railway_digital_ticket")
public class RailwayDigitalTicket implements TextInInvoiceResultParse {

    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList();
        Map<String, String> itemMap = this.parseResultToMap(itemList);
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        // 票种分类
        invoice.setServiceTypeCode(result.getKind());
        String nameByCode = TextInServiceType.getNameByCode(result.getKind());
        invoice.setServiceTypeName(nameByCode);
        // 票种
        invoice.setInvoiceOp(result.getType());
        invoice.setInvoiceOpZh("火车票(电子发票)");
        invoice.setInvoiceType("火车票(电子发票)");
        // 密文
        invoice.setCipher(null);
        // 发票号码
        invoice.setInvoiceNumber(itemMap.get("number"));
        // 发票代码
        invoice.setInvoiceCode(null);
        // 开票日期
        String date = itemMap.get("date_of_issue");
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(date));
        invoice.setInvoiceDate(invoiceDate);
        // 销售方名称
        invoice.setSellerName(null);
        // 销售方纳税人识别号
        invoice.setSellerTaxCode(null);
        // 购方购买方名称
        invoice.setPurchaserName(itemMap.get("buyer"));
        // 购方纳税人识别号
        invoice.setPurchaserTaxCode(itemMap.get("buyer_tax_id"));
        // 购方开户行和账号
        invoice.setPurchaserBankAccountInfo(null);
        // 购方地址和电话
        invoice.setPurchaserContactInfo(null);
        // 乘车人姓名
        invoice.setPassengerName(itemMap.get("passenger_name"));
        // 乘车人有效身份证件号
        invoice.setPassengerIdNum(itemMap.get("passenger_id"));
        // 出发日时
        String vatInvoiceDate = itemMap.getOrDefault("departure_date", "");
        // When the departure_date key is absent, the empty default leaves the travel date unset.
        // Otherwise DateUtil parses the value and formats it as a date with time.
        if (!vatInvoiceDate.isEmpty()) {
            invoice.setTravelDate(DateUtil.formatDateTime(DateUtil.parse(vatInvoiceDate)));
        }
        // 出发站
        invoice.setDepartureStation(itemMap.get("departure_station"));
        // 到达站
        invoice.setArrivalStation(itemMap.get("arrival_station"));
        // 车次
        invoice.setTrainNumber(itemMap.get("train_number"));
        // 席别
        invoice.setSeatType(itemMap.get("class"));
        // 乘车金额
        invoice.setInvoiceAmount(replaceAndToBigDecimal(itemMap.get("price")));
        // 乘车人退票金额
        invoice.setRefund(replaceAndToBigDecimal(itemMap.get("refund")));
        // 乘车人改签金额
        invoice.setRebook(replaceAndToBigDecimal(itemMap.get("rebook")));
        // 业务种类
        invoice.setBusinessType(itemMap.get("type_of_business"));
        // 根据款项设置 业务种类
        if (BigDecimal.ZERO.compareTo(invoice.getRefund()) != 0) {
            // The refund is checked first, so a ticket with both amounts non-zero is treated as a
            // refund. When both are zero, the recognised business type and the fare stay as read.
            invoice.setBusinessType("退票");
            invoice.setInvoiceAmount(invoice.getRefund());
        } else if (BigDecimal.ZERO.compareTo(invoice.getRebook()) != 0) {
            invoice.setBusinessType("改签");
            invoice.setInvoiceAmount(invoice.getRebook());
        }
        // 税率
        invoice.setInvoiceTaxRate("9%");
        // The rate is 9% by default and 6% whenever the business type is 退票. That includes a 退票
        // type read from OCR with a zero refund.
        if ("退票".equals(invoice.getBusinessType())) {
            invoice.setInvoiceTaxRate("6%");
        }
        // For example, a fare of 109.00 gives rate 0.09, pre-tax 100.00 and tax 9.00. A refund of
        // 10.60 gives rate 0.06, pre-tax 10.00 and tax 0.60.
        BigDecimal taxRate = new BigDecimal(invoice.getInvoiceTaxRate().replace("%", ""))
                .divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
        // 不含税价
        BigDecimal preTaxAmount = invoice.getInvoiceAmount().divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP);
        invoice.setInvoiceAmountPreTax(preTaxAmount);
        // 税额
        invoice.setInvoiceTax(invoice.getInvoiceAmount().subtract(preTaxAmount));
        // The tax, the amount in words and the invoice sum are all computed after the
        // refund/rebook swap. They therefore describe the amount finally chosen, not the original
        // fare.
        invoice.setDeductibleTax(invoice.getInvoiceTax());
        // 价税合计
        invoice.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoice.getInvoiceAmount().doubleValue()));
        // 摘要 - 出发站 - 终点站
        String summary = concatNonNull(invoice.getDepartureStation(), " - ", invoice.getArrivalStation());
        // Stations are joined with " - ". A missing station is left out.
        invoice.setInvoiceSummary(summary);
        // 收款人
        invoice.setPayee(null);
        // 复核
        invoice.setReview(null);
        // 开票人
        invoice.setDrawer(null);
        // 发票种类
        invoice.setInvoiceKind("电子发票");
        // 发票子类
        invoice.setInvoiceCategory("专用发票");
        // 扩展字段
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        // 发票校验码
        invoice.setCheckCode(null);
        // 发票金额合计 - 价税合计
        invoice.setInvoiceSum(invoice.getInvoiceAmount());
        // 发票印章
        invoice.setExistInvoiceSeal(true);
        // The seal flag was set true unconditionally, and the summary joins only the stations that
        // were read.
        return invoice;
    }
}
