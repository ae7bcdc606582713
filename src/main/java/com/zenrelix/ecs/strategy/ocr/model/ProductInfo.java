package com.zenrelix.ecs.strategy.ocr.model;

import lombok.Data;

/**
 * 百度发票详细返回
 */
@Data
public class ProductInfo {

    /**
     * 货物或应税劳务名称
     */
    private String productName;
    /**
     * 型号
     */
    private String productType;
    /**
     * 单位
     */
    private String productUnit;
    /**
     * 商品数量
     */
    private String productNum;
    /**
     * 商品单价
     */
    private String productPrice;
    /**
     * 商品金额
     */
    private String productAmount;
    /**
     * 商品税率
     */
    private String productTaxRate;
    /**
     * 商品税额
     */
    private String productTax;

}
