/*
 * Lombok-generated data holder for one bank card's details. Every field is a string, including the
 * visibility settings and the default flag, so how those values are coded is up to the callers.
 */
package com.zenrelix.ecs.model.bankcard;

import lombok.Data;

/**
 * 银行卡信息
 */
@Data
public class EcsBankCardInfoVO {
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
    private String isDefault;
}
