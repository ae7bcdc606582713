/*
 * Request body Jackson binds from JSON for creating a template: owning company, name, description,
 * visibility settings, an enable flag and form data, with accessors, equals, hashCode and toString
 * generated by Lombok @Data.
 */
package com.zenrelix.ecs.model.template;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class EcsTemplateCrForm {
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
    /**
     * A boxed Integer, so an absent key stays null rather than defaulting to zero.
     */
    @JsonProperty("enableMark")
    private Integer enableMark;
    /**
     * Held as one string; nothing here parses or checks its contents.
     */
    @JsonProperty("formData")
    private String formData;
}
