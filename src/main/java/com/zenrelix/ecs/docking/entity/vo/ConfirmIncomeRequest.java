package com.zenrelix.ecs.docking.entity.vo;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class ConfirmIncomeRequest {
    String id;
    String incomeCode; // 回款id
    String contractNumber; // 系统平台合同id
    private String companyId; // 所属公司id（必填）
    private String customerName; // 客户名称-
    private String customerCode; // 客户编码-
    private String contractName; // 合同名称/
    private String contractCode; // 合同编码/
    private String deptId; // 所属部门id（必填）
    private String taxRate; // 税率
    private BigDecimal noTaxAmount; // 不含税金额
    private BigDecimal confirmAmount; // 确认收入金额（必填）
}
