package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 银行交易历史
 */
@Data
@TableName("ECS_BANK_TRANSACTION_HISTORY")
public class EcsBankTransactionHistoryEntity {

    /**
     * 主键id
     */
    @TableId(value = "ID")
    private String id;

    /**
     * 所属组织
     */
    @TableField(value = "ORGANIZATION")
    private String organization;

    /**
     * 所属公司
     */
    @TableField(value = "COMPANY_ID")
    private String companyId;

    /**
     * 招商银行返回流水号
     */
    @TableField(value = "SUM_TRAN_NO")
    private String sumTranNo;

    /**
     * 交易日期 YYYY-MM-DD
     */
    @TableField(value = "TRAN_DATE")
    private String tranDate;

    /**
     * 交易时间
     */
    @TableField(value = "TRAN_TIME")
    private String tranTime;

    /**
     * 账号
     */
    @TableField(value = "ACCOUNT_NO")
    private String accountNo;

    /**
     * 户名
     */
    @TableField(value = "ACCOUNT_NAME")
    private String accountName;

    /**
     * 开户行名
     */
    @TableField(value = "OPEN_BANK_NAME")
    private String openBankName;

    /**
     * 银行名
     */
    @TableField(value = "BANK_NAME")
    private String bankName;

    /**
     * 机构名
     */
    @TableField(value = "INST_NAME")
    private String instName;

    /**
     * 机构代码
     */
    @TableField(value = "INST_CODE")
    private String instCode;

    /**
     * 对方账户
     */
    @TableField(value = "OPP_ACCOUNT_NO")
    private String oppAccountNo;

    /**
     * 对方户名
     */
    @TableField(value = "OPP_ACCOUNT_NAME")
    private String oppAccountName;

    /**
     * 对方开户行名
     */
    @TableField(value = "OPP_OPEN_BANK_NAME")
    private String oppOpenBankName;

    /**
     * 借贷发生额标志
     */
    @TableField(value = "TRAN_TYPE")
    private String tranType;

    /**
     * 发生金额
     */
    @TableField(value = "TRAN_AMOUNT")
    private BigDecimal tranAmount;

    /**
     * 交易后余额
     */
    @TableField(value = "BALANCE")
    private String balance;

    /**
     * 货币代号
     */
    @TableField(value = "CURRENCY_ID")
    private String currencyID;

    /**
     * 银行业务流水号
     */
    @TableField(value = "BNK_SRL_NUM")
    private String bnkSrlNum;

    /**
     * 长流水号
     */
    @TableField(value = "ORIGINAL_SRL_NUM")
    private String originalSrlNum;

    /**
     * 数据来源
     */
    @TableField(value = "DATA_SOURCE")
    private String dataSource;

    /**
     * 短信明细
     */
    @TableField(value = "LVMSG")
    private String lvmsg;

    /**
     * 摘要
     */
    @TableField(value = "SMY")
    private String smy;

    /**
     * 交易附言
     */
    @TableField(value = "RMRK")
    private String rmrk;

    /**
     * 用途
     */
    @TableField(value = "PURPOSE")
    private String purpose;

    /**
     * 客户流水号
     */
    @TableField(value = "EXTERNAL_NUM")
    private String externalNum;

    /**
     * 外部批次号
     */
    @TableField(value = "EXTERNAL_BAT_NUM")
    private String externalBatNum;

    /**
     * 账户类型/分账户id
     */
    @TableField(value = "ACC_DTL_ID")
    private String accDtlId;

    /**
     * 扩展备注
     */
    @TableField(value = "EXTEND_REMARK")
    private String extendRemark;

    /**
     * 创建人
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    /**
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

}
