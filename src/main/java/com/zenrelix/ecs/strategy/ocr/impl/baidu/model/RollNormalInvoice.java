/*
 * Holds the recognized contents of a roll-type general invoice. Each header field, such as code,
 * number, date, parties, tax and totals, is a list of BaiduWord items. The final four fields hold
 * commodity line data as BaiduRowWord lists.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.model;

import com.zenrelix.ecs.strategy.ocr.model.BaiduRowWord;
import com.zenrelix.ecs.strategy.ocr.model.BaiduWord;
import lombok.Data;

import java.util.List;

@Data
public class RollNormalInvoice {

    //发票种类名称
    private List<BaiduWord> invoiceType;

    //发票代码
    private List<BaiduWord> invoiceCode;

    //发票号码
    private List<BaiduWord> invoiceNum;

    //机器编号
    private List<BaiduWord> machineNum;

    //机器代码
    private List<BaiduWord> machineCode;

    //开票日期
    private List<BaiduWord> invoiceDate;

    //购方名称
    private List<BaiduWord> purchaserName;

    //购方纳税人识别号
    private List<BaiduWord> purchaserRegisterNum;

    //销方名称
    private List<BaiduWord> sellerName;

    //销方纳税人识别号
    private List<BaiduWord> sellerRegisterNum;

    //发票税额
    private List<BaiduWord> totalTax;

    //合计金额（大写）
    private List<BaiduWord> amountInWords;

    //合计金额（小写）
    private List<BaiduWord> amountInFiguers;

    //收款人
    private List<BaiduWord> payee;

    //校验码
    private List<BaiduWord> checkCode;

    //省份
    private List<BaiduWord> province;

    //城市
    private List<BaiduWord> city;

    //以下四个为商品行信息
    private List<BaiduRowWord> commodityName;
    /**
     * Like commodityName, this uses BaiduRowWord rather than BaiduWord because it belongs to the
     * commodity rows.
     */
    private List<BaiduRowWord> commodityNum;
    private List<BaiduRowWord> commodityPrice;
    private List<BaiduRowWord> commodityAmount;
}
