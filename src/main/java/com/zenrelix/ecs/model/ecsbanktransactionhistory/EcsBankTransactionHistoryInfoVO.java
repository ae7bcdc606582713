/*
 * Carries one bank transaction history record, covering our own account, the counterparty, the
 * amount, the balance, date and time, serial numbers and descriptive text, as a flat value object.
 * Every field is a String, so amounts, balances, dates and times pass through exactly as text,
 * with no parsing, rounding or format check. Each @JsonProperty repeats its field's own name, so
 * the JSON keys equal the Java names and renaming a field leaves the wire format unchanged. The
 * @ApiModelProperty labels only describe fields in the Swagger API docs and have no effect on
 * serialization. The class holds no logic and depends on no other type in the program.
 */
package com.zenrelix.ecs.model.ecsbanktransactionhistory;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class EcsBankTransactionHistoryInfoVO {
    /**
     * 主键ID
     */
    @JsonProperty("id")
    @ApiModelProperty("主键")
    private String id;

    /**
     * 公司id
     */
    @JsonProperty("companyId")
    @ApiModelProperty("所属公司")
    private String companyId;

    /**
     * 系统交易流水号
     */
    @JsonProperty("accDtlId")
    @ApiModelProperty("系统交易流水号")
    private String accDtlId;

    /**
     * 银行账号
     */
    @JsonProperty("accountNo")
    @ApiModelProperty("账号")
    private String accountNo;

    /**
     * 账户名称
     */
    @JsonProperty("accountName")
    @ApiModelProperty("账户名称")
    private String accountName;

    /**
     * 账户余额
     */
    @JsonProperty("balance")
    @ApiModelProperty("账户余额")
    private String balance;

    /**
     * 本方所属银行
     */
    @JsonProperty("bankName")
    @ApiModelProperty("本方所属银行")
    private String bankName;

    /**
     * 银行交易流水号
     */
    @JsonProperty("bnkSrlNum")
    @ApiModelProperty("银行流水号")
    private String bnkSrlNum;

    /**
     * 数据来源
     */
    @JsonProperty("dataSource")
    @ApiModelProperty("数据来源")
    private String dataSource;

    /**
     * 扩展字段
     */
    @JsonProperty("extendRemark")
    @ApiModelProperty("扩展字段")
    private String extendRemark;

    /**
     * 外部请求批次号
     */
    @JsonProperty("externalBatNum")
    @ApiModelProperty("外部请求批次号")
    private String externalBatNum;

    /**
     * 外部请求流水号
     */
    @JsonProperty("externalNum")
    @ApiModelProperty("外部请求流水号")
    private String externalNum;

    /**
     * 机构编码
     */
    @JsonProperty("instCode")
    @ApiModelProperty("机构编码")
    private String instCode;

    /**
     * 机构名称
     */
    @JsonProperty("instName")
    @ApiModelProperty("机构名称")
    private String instName;

    /**
     * 附言
     */
    @JsonProperty("lvmsg")
    @ApiModelProperty("附言")
    private String lvmsg;

    /**
     * 开户行名称
     */
    @JsonProperty("openBankName")
    @ApiModelProperty("开户行名称")
    private String openBankName;

    /**
     * 对方账户名称
     */
    @JsonProperty("oppAccountName")
    @ApiModelProperty("对方账户名称")
    private String oppAccountName;

    /**
     * 对方银行账户
     */
    @JsonProperty("oppAccountNo")
    @ApiModelProperty("对方账号")
    private String oppAccountNo;

    /**
     * 对方开户行名称
     */
    @JsonProperty("oppOpenBankName")
    @ApiModelProperty("对方开户行名称")
    private String oppOpenBankName;

    /**
     * 所属组织
     */
    @JsonProperty("organization")
    @ApiModelProperty("所属组织")
    private String organization;

    /**
     * 原始银行交易流水号
     */
    @JsonProperty("originalSrlNum")
    @ApiModelProperty("原始银行流水号")
    private String originalSrlNum;

    /**
     * 用途
     */
    @JsonProperty("purpose")
    @ApiModelProperty("用途")
    private String purpose;

    /**
     * 备注
     */
    @JsonProperty("rmrk")
    @ApiModelProperty("备注")
    private String rmrk;

    /**
     * 系统交易流水号
     */
    @JsonProperty("sumTranNo")
    @ApiModelProperty("系统交易流水号")
    private String sumTranNo;

    /**
     * 摘要
     */
    @JsonProperty("smy")
    @ApiModelProperty("摘要")
    private String smy;

    /**
     * 交易金额
     */
    @JsonProperty("tranAmount")
    @ApiModelProperty("交易金额")
    private String tranAmount;

    /**
     * 交易日期
     */
    @JsonProperty("tranDate")
    @ApiModelProperty("交易日期")
    private String tranDate;

    /**
     * 交易时间
     */
    @JsonProperty("tranTime")
    @ApiModelProperty("交易时间")
    private String tranTime;

    /**
     * 交易类型
     */
    @JsonProperty("tranType")
    @ApiModelProperty("交易类型")
    private String tranType;
}
