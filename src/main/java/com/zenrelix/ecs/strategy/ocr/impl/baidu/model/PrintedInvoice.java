package com.zenrelix.ecs.strategy.ocr.impl.baidu.model;

import com.zenrelix.ecs.strategy.ocr.model.BaiduWord;
import lombok.Data;

import java.util.List;

/**
 * 通用机打发票
 */
@Data
public class PrintedInvoice {

    //发票名称
    private List<BaiduWord> invoiceType;

    //服务类型
    private List<BaiduWord> serviceType;

    //发票代码
    private List<BaiduWord> invoiceCode;

    //发票号码
    private List<BaiduWord> invoiceNum;

    //开票日期
    private List<BaiduWord> invoiceDate;

    //销方名称
    private List<BaiduWord> sellerName;

    //销方纳税人识别号
    private List<BaiduWord> sellerRegisterNum;

    //购方名称
    private List<BaiduWord> purchaserName;

    //购方纳税人识别号
    private List<BaiduWord> purchaserRegisterNum;

    //合计金额（小写）
    private List<BaiduWord> amountInFiguers;

    //合计金额（大写）
    private List<BaiduWord> amountInWords;

    //税额
    private List<BaiduWord> totalTax;

    //省份
    private List<BaiduWord> province;

    //城市
    private List<BaiduWord> city;
}
