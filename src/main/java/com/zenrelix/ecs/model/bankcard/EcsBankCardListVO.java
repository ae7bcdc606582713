/*
 * Row of a bank card list: the card fields of the detail view plus the creator's id, name and
 * creation time, with accessors from Lombok @Data.
 */
package com.zenrelix.ecs.model.bankcard;

import lombok.Data;

import java.util.Date;

/**
 * 银行卡列表
 */
@Data
public class EcsBankCardListVO {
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
    private String creatorUserId;
    private String creatorUserName;
    /**
     * This is the only non-string field, a java.util.Date.
     */
    private Date creatorTime;
}
