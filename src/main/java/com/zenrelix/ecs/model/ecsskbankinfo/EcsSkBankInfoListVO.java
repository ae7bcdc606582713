/*
 * Bank info row for list output, serialised by Jackson under keys equal to the field names: bank
 * code and name, area id and name, opening bank name and bankFirmCode.
 */
package com.zenrelix.ecs.model.ecsskbankinfo;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 司库银行信息 列表
 */
@Data
public class EcsSkBankInfoListVO {
    @JsonProperty("id")
    private String id;
    @JsonProperty("bankCode")
    private String bankCode;
    @JsonProperty("bankName")
    private String bankName;
    @JsonProperty("areaId")
    private String areaId;
    @JsonProperty("areaName")
    private String areaName;
    @JsonProperty("openBankName")
    private String openBankName;
    @JsonProperty("bankFirmCode")
    private String bankFirmCode;
}
