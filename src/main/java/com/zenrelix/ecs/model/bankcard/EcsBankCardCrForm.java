/*
 * Request body for creating a bank card: Jackson binds each JSON key, named the same as its field,
 * and Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.zenrelix.ecs.model.bankcard;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class EcsBankCardCrForm {
    @JsonProperty("cardType")
    private String cardType;
    @JsonProperty("username")
    private String username;
    @JsonProperty("cardNumber")
    private String cardNumber;
    @JsonProperty("accountType")
    private String accountType;
    @JsonProperty("collectionAccount")
    private String collectionAccount;
    @JsonProperty("bankName")
    private String bankName;
    @JsonProperty("bankFirmCode")
    private String bankFirmCode;
    @JsonProperty("remark")
    private String remark;
    /**
     * The visibility settings are plain strings, and this class applies no format or validation to
     * them.
     */
    @JsonProperty("visible")
    private String visible;
    @JsonProperty("visibleType")
    private String visibleType;
    @JsonProperty("visibleDept")
    private String visibleDept;
    @JsonProperty("visibleUser")
    private String visibleUser;
}
