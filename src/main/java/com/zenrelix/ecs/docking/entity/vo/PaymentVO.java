package com.zenrelix.ecs.docking.entity.vo;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class PaymentVO {
    private String encode;  // 系统平台付款id
    private String sourceModule; // 单据类型（必填）
    private String sourceId; // 单据来源id（必填）
    private String title;  // 流程标题
    private String sourceCode; // 业务编号（合同编码）（必填）
    private String pypartyAccnum;   // 付款方银行账户（付款单位银行账号）
    private String rcvpyAccnum; // 收款方银行账号（收款单位银行账号）（必填）
    private String rcvpyAccnm;  // 收款方名称（收款单位全称）（必填）
    private String bankFirmCode;    // 收款方开户行联行号（必填）
    private String pyAccTp; // 收款方账户类型01-对公 02-对私
    /**
     * The Lombok-generated equals treats 10.0 and 10.00 as different amounts, because
     * BigDecimal.equals compares scale as well as value.
     */
    private BigDecimal amt; // 金额（没有保证金，付款金额=付款申请金额）
    private String pscpt;   // 用途（必填）
}
