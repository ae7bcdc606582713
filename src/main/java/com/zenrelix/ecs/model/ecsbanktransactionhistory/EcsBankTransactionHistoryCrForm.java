package com.zenrelix.ecs.model.ecsbanktransactionhistory;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 企业银行交易流水
 */
@Data
public class EcsBankTransactionHistoryCrForm {

    /**
     * companyId
     * 所属公司
     */
    @JsonProperty("companyId")
    @ApiModelProperty(value = "所属公司", required = false)
    private String companyId;

    /**
     * accDtlId
     * 系统交易流水号
     */
    @JsonProperty("accDtlId")
    @ApiModelProperty(value = "系统交易流水号", required = false)
    private String accDtlId;

    /**
     * accountNo
     * 账号
     */
    @JsonProperty("accountNo")
    @ApiModelProperty(value = "账号", required = false)
    private String accountNo;

    /**
     * accountName
     * 账户名称
     */
    @JsonProperty("accountName")
    @ApiModelProperty(value = "账户名称", required = false)
    private String accountName;

    /**
     * balance
     * 账户余额
     */
    @JsonProperty("balance")
    @ApiModelProperty(value = "账户余额", required = false)
    private String balance;

    /**
     * bankName
     * 本方所属银行
     */
    @JsonProperty("bankName")
    @ApiModelProperty(value = "本方所属银行", required = false)
    private String bankName;

    /**
     * bnkSrlNum
     * 银行流水号
     */
    @JsonProperty("bnkSrlNum")
    @ApiModelProperty(value = "银行流水号", required = false)
    private String bnkSrlNum;

    /**
     * dataSource
     * 数据来源
     */
    @JsonProperty("dataSource")
    @ApiModelProperty(value = "数据来源", required = false)
    private String dataSource;

    /**
     * extendRemark
     * 扩展字段
     */
    @JsonProperty("extendRemark")
    @ApiModelProperty(value = "扩展字段", required = false)
    private String extendRemark;

    /**
     * externalBatNum
     * 外部请求批次号
     */
    @JsonProperty("externalBatNum")
    @ApiModelProperty(value = "外部请求批次号", required = false)
    private String externalBatNum;

    /**
     * externalNum
     * 外部请求流水号
     */
    @JsonProperty("externalNum")
    @ApiModelProperty(value = "外部请求流水号", required = false)
    private String externalNum;

    /**
     * instCode
     * 机构编码
     */
    @JsonProperty("instCode")
    @ApiModelProperty(value = "机构编码", required = false)
    private String instCode;

    /**
     * instName
     * 机构名称
     */
    @JsonProperty("instName")
    @ApiModelProperty(value = "机构名称", required = false)
    private String instName;

    /**
     * lvmsg
     * 附言
     */
    @JsonProperty("lvmsg")
    @ApiModelProperty(value = "附言", required = false)
    private String lvmsg;

    /**
     * openBankName
     * 开户行名称
     */
    @JsonProperty("openBankName")
    @ApiModelProperty(value = "开户行名称", required = false)
    private String openBankName;

    /**
     * oppAccountName
     * 对方账户名称
     */
    @JsonProperty("oppAccountName")
    @ApiModelProperty(value = "对方账户名称", required = false)
    private String oppAccountName;

    /**
     * oppAccountNo
     * 对方账号
     */
    @JsonProperty("oppAccountNo")
    @ApiModelProperty(value = "对方账号", required = false)
    private String oppAccountNo;

    /**
     * oppOpenBankName
     * 对方开户行名称
     */
    @JsonProperty("oppOpenBankName")
    @ApiModelProperty(value = "对方开户行名称", required = false)
    private String oppOpenBankName;

    /**
     * organization
     * 所属组织
     */
    @JsonProperty("organization")
    @ApiModelProperty(value = "所属组织", required = false)
    private String organization;

    /**
     * originalSrlNum
     * 原始银行流水号
     */
    @JsonProperty("originalSrlNum")
    @ApiModelProperty(value = "原始银行流水号", required = false)
    private String originalSrlNum;

    /**
     * purpose
     * 用途
     */
    @JsonProperty("purpose")
    @ApiModelProperty(value = "用途", required = false)
    private String purpose;

    /**
     * rmrk
     * 备注
     */
    @JsonProperty("rmrk")
    @ApiModelProperty(value = "备注", required = false)
    private String rmrk;

    /**
     * sumTranNo
     * 系统交易流水号
     */
    @JsonProperty("sumTranNo")
    @ApiModelProperty(value = "系统交易流水号", required = false)
    private String sumTranNo;

    /**
     * smy
     * 摘要
     */
    @JsonProperty("smy")
    @ApiModelProperty(value = "摘要", required = false)
    private String smy;

    /**
     * tranAmount
     * 交易金额
     */
    @JsonProperty("tranAmount")
    @ApiModelProperty(value = "交易金额", required = false)
    private String tranAmount;

    /**
     * tranDate
     * 交易日期
     */
    @JsonProperty("tranDate")
    @ApiModelProperty(value = "交易日期", required = false)
    private String tranDate;

    /**
     * tranTime
     * 交易时间
     */
    @JsonProperty("tranTime")
    @ApiModelProperty(value = "交易时间", required = false)
    private String tranTime;

    /**
     * tranType
     * 交易类型
     */
    @JsonProperty("tranType")
    @ApiModelProperty(value = "交易类型", required = false)
    private String tranType;
}
