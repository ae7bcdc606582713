/*
 * Creation form for a document mapping record that ties a mapping id and a company to a platform,
 * a type, and a target code and name. enableMark is a String, and @JsonProperty fixes each JSON
 * key to the field name.
 */
package com.zenrelix.ecs.model.ecsplatformmappingrecords;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 系统单据映射 创建表单
 */
@Data
public class EcsPlatformMappingRecordsCrForm {
    @JsonProperty("mappingId")
    private String mappingId;
    @JsonProperty("companyId")
    private String companyId;
    @JsonProperty("platform")
    private String platform;
    @JsonProperty("type")
    private String type;
    @JsonProperty("targetCode")
    private String targetCode;
    @JsonProperty("targetName")
    private String targetName;
    @JsonProperty("enableMark")
    private String enableMark;
}
