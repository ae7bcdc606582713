/*
 * Edit form for an account mapping: the detail view's fields without creatorTime, identified by
 * id. Each @JsonProperty pins the JSON key to the field name, so request bodies must use these
 * exact keys.
 */
package com.zenrelix.ecs.model.ecsplatformaccountmapping;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 重要账户映射 修改表单
 */
@Data
public class EcsPlatformAccountMappingUpForm {
    @JsonProperty("id")
    private String id;
    @JsonProperty("deptRecordId")
    private String deptRecordId;
    @JsonProperty("deptRecordName")
    private String deptRecordName;
    @JsonProperty("accountCode")
    private String accountCode;
    @JsonProperty("accountName")
    private String accountName;
    @JsonProperty("ncAccountCode")
    private String ncAccountCode;
    @JsonProperty("ncAccountName")
    private String ncAccountName;
    @JsonProperty("type")
    private String type;
}
