/*
 * List row for a platform organization mapping with exactly the detail view's fields and types.
 * Because each @JsonProperty equals the field name, list and detail responses share identical JSON
 * keys.
 */
package com.zenrelix.ecs.model.ecsplatformmapping;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Date;
import lombok.Data;

/**
 * 平台组织映射 列表
 */
@Data
public class EcsPlatformMappingListVO {
    @JsonProperty("id")
    private String id;
    @JsonProperty("parentId")
    private String parentId;
    @JsonProperty("sourceId")
    private String sourceId;
    @JsonProperty("sourceCode")
    private String sourceCode;
    @JsonProperty("sourceName")
    private String sourceName;
    @JsonProperty("type")
    private String type;
    @JsonProperty("description")
    private String description;
    @JsonProperty("enableMark")
    private String enableMark;
    @JsonProperty("creatorTime")
    private Date creatorTime;
}
