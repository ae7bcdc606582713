package com.zenrelix.ecs.docking.entity.sk.history;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class ResRow {
    /**银行流水号.*/
    private String sumTranNo;
    /**交易日期.*/
    private String tranDate;
    /**交易时间.*/
    private String tranTime;
    /**关联账户.*/
    private String accountNo;
    /**关联账户名称.*/
    private String accountName;
    /**开户行.*/
    private String openBankName;
    /**银行简称.*/
    private String bankName;
    /**金融机构名称.*/
    private String instName;
    /**金融机构号.*/
    private String instCode;
    /**金融机构行号.*/
    private String insId;
    /**对方账户.*/
    private String oppAccountNo;
    /**对方户名.*/
    private String oppAccountName;
    /**对方开户行.*/
    private String oppOpenBankName;
    /**交易类型.*/
    private String tranType;
    /**交易金额.*/
    private BigDecimal tranAmount;
    /**余额.*/
    private String balance;
    /**币种.*/
    private String currencyID;
    /**银行流水号.*/
    private String bnkSrlNum;
    /**原银行流水号.*/
    private String originalSrlNum;
    /**数据来源.*/
    private String dataSource;
    /**交易附言.*/
    private String lvmsg;
    /**摘要.*/
    private String smy;
    /**备注.*/
    private String rmrk;
    /**用途.*/
    private String purpose;
    /**外部系统流水号.*/
    private String externalNum;
    /**外部系统批次号.*/
    private String externalBatNum;
    /**银行流明细id.*/
    private String accDtlId;
    /**扩展备注.*/
    private String extendRemark;
    /**记账日期.*/
    private String accountingDate;
    /**交易银行代码.*/
    private String bnkCd;
    /**开户机构.*/
    private String opnacctBrId;
}
