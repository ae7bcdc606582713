/*
 * Form for editing a bank card: the same string fields as the detail view, but with no field for
 * the default-card flag.
 */
package com.zenrelix.ecs.model.bankcard;

import lombok.Data;

/**
 * 银行卡修改表单
 */
@Data
public class EcsBankCardUpForm {
    private String id;
    private String cardType;
    private String username;
    private String cardNumber;
    private String accountType;
    private String collectionAccount;
    private String bankName;
    private String bankFirmCode;
    private String remark;
    private String visible;
    private String visibleType;
    private String visibleDept;
    private String visibleUser;
}
