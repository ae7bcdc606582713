/*
 * Budget list row; closeMark and enabledMark are integer flags, while year and controlType stay
 * strings.
 */
package com.zenrelix.ecs.model.ecsbudget;

import lombok.Data;

@Data
public class EcsBudgetListVO {
    private String id;
    private String companyId;
    private String companyName;
    private String name;
    private String year;
    private String controlType;
    private Integer closeMark;
    private Integer enabledMark;
}
