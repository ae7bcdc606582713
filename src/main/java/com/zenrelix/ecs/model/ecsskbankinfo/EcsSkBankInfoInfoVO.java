/*
 * Returns one bank record to callers. It has the same six fields as EcsSkBankInfoCrForm plus the
 * record id, and Jackson writes each one under a JSON key matching its field name.
 */
package com.zenrelix.ecs.model.ecsskbankinfo;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class EcsSkBankInfoInfoVO {
    /** id */
    @JsonProperty("id")
    private String id;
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
