/*
 * Holds one recognition result as named fields, each a list of words: the header, party and amount
 * fields hold BaiduWord lists and the Commodity fields hold BaiduRowWord lists. The class has no
 * logic; Lombok @Data generates its getters, setters, equals, hashCode and toString from these
 * fields.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.model;

import com.zenrelix.ecs.strategy.ocr.model.BaiduRowWord;
import com.zenrelix.ecs.strategy.ocr.model.BaiduWord;
import lombok.Data;

import java.util.List;

/*
 * 百度增值税发票识别结果
 */
@Data
public class VatInvoice {
    // 服务类型
    private List<BaiduWord> ServiceType;
    /**
     * Lombok derives accessor names from each field name, so InvoiceTypeOrg gets getInvoiceTypeOrg
     * and setInvoiceTypeOrg, and renaming a field renames its accessors too. No field has an
     * initializer, so each stays null until set.
     */
    private List<BaiduWord> InvoiceTypeOrg;
    private List<BaiduWord> InvoiceType;
    private List<BaiduWord> InvoiceTag;
    private List<BaiduWord> InvoiceCode;
    private List<BaiduWord> InvoiceNum;
    private List<BaiduWord> InvoiceCodeConfirm;
    private List<BaiduWord> InvoiceNumConfirm;
    private List<BaiduWord> CheckCode;
    private List<BaiduWord> InvoiceNumDigit;
    private List<BaiduWord> InvoiceDate;
    private List<BaiduWord> PurchaserName;
    private List<BaiduWord> PurchaserRegisterNum;
    private List<BaiduWord> PurchaserAddress;
    private List<BaiduWord> PurchaserBank;
    private List<BaiduWord> Password;
    // 省
    private List<BaiduWord> Province;
    // 市
    private List<BaiduWord> City;
    private List<BaiduWord> SheetNum;
    private List<BaiduWord> Agent;
    private List<BaiduWord> SellerName;
    private List<BaiduWord> SellerRegisterNum;
    private List<BaiduWord> SellerAddress;
    private List<BaiduWord> SellerBank;
    private List<BaiduWord> TotalAmount;
    private List<BaiduWord> TotalTax;
    private List<BaiduWord> AmountInWords;
    private List<BaiduWord> AmountInFiguers;
    private List<BaiduWord> Payee;
    private List<BaiduWord> Checker;
    private List<BaiduWord> NoteDrawer;
    private List<BaiduWord> Remarks;
    /**
     * Every field from here down holds BaiduRowWord rather than BaiduWord, so code reading these
     * lists works with a different element type than for the fields above.
     */
    private List<BaiduRowWord> CommodityName;
    private List<BaiduRowWord> CommodityType;
    private List<BaiduRowWord> CommodityUnit;
    private List<BaiduRowWord> CommodityNum;
    private List<BaiduRowWord> CommodityPrice;
    private List<BaiduRowWord> CommodityAmount;
    private List<BaiduRowWord> CommodityTaxRate;
    private List<BaiduRowWord> CommodityTax;
    private List<BaiduRowWord> CommodityPlateNum;
    private List<BaiduRowWord> CommodityVehicleType;
    private List<BaiduRowWord> CommodityStartDate;
    private List<BaiduRowWord> CommodityEndDate;
}
