/*
 * Holds the input fields for a bank record. Jackson maps each field to a JSON key spelled the same
 * as the field, and Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.zenrelix.ecs.model.ecsskbankinfo;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class EcsSkBankInfoCrForm  {
    /** 银行编号 */
    @JsonProperty("bankCode")
    private String bankCode;
    /** 银行名称 */
    @JsonProperty("bankName")
    private String bankName;
    /** 运营城市id */
    @JsonProperty("areaId")
    private String areaId;
    /** 运营城市 */
    @JsonProperty("areaName")
    private String areaName;
    /** 分行准开户行名 */
    @JsonProperty("openBankName")
    private String openBankName;
    /** 银行总分行代号 */
    @JsonProperty("bankFirmCode")
    private String bankFirmCode;

}
