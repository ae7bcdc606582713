package com.zenrelix.ecs.model.ecspaymentcategories;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class PaymentCategoriesVO {
    // 申请人ID
    private String applyUesrId;
    // 费用所属公司ID
    private String companyId;
    // 报销公司ID
    private String reimbCompany;
    // 源头ID  财务打款的Id
    private String sourceId;
    // 源头单号 财务打款的源头单号
    private String sourceNumber;
    // 源头审核人单号
    private String sourceAuditNumber;
    // 来源类型
    private String recordType;
    // 报销单号/流程标题
    private String title;
    // 账号类型
    private String bankAccountType;
    // 支付金额
    private BigDecimal payAmount;
    // 收款人账户名
    private String rcvAccName;
    // 收款账号
    private String bankCardNo;
    // 收款人开户行ID
    private String bankFirmCode;

}
