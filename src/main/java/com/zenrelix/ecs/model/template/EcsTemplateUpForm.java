/*
 * Update counterpart of the template create form, carrying the same JSON-bound fields plus the id
 * of the template being changed; Lombok @Data generates its accessors and equality.
 */
package com.zenrelix.ecs.model.template;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class EcsTemplateUpForm {
    private String id;
    @JsonProperty("companyId")
    private String companyId;
    @JsonProperty("templateName")
    private String templateName;
    @JsonProperty("description")
    private String description;
    @JsonProperty("visibleRange")
    private String visibleRange;
    @JsonProperty("visible")
    private String visible;
    @JsonProperty("enableMark")
    private Integer enableMark;
    @JsonProperty("formData")
    private String formData;
}
