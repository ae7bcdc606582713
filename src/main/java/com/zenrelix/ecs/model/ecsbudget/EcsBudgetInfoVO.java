/*
 * Holds one budget's fields, adding its id, in the same shape as the budget form, including the
 * control-mode list; Lombok's @Data generates the accessors Jackson uses when writing it as JSON.
 */
package com.zenrelix.ecs.model.ecsbudget;

import com.zenrelix.ecs.entity.EcsBudgetControlModeEntity;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;

@Data
public class EcsBudgetInfoVO {
    /**
     * id
     */

    @JsonProperty("id")
    private String id;

    /**
     * 公司id
     */

    @JsonProperty("companyId")
    private String companyId;

    /**
     * 年份
     */

    @JsonProperty("year")
    private String year;

    /**
     * 预算名称
     */

    @JsonProperty("name")
    private String name;

    /**
     * 关闭标识
     */

    @JsonProperty("closeMark")
    private Integer closeMark;

    /**
     * 状态
     */

    @JsonProperty("enabledMark")
    private Integer enabledMark;

    /**
     * 控制方式
     */

    @JsonProperty("controlType")
    private String controlType;


    private List<EcsBudgetControlModeEntity> controlModeEntities;

}
