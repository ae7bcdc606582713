/*
 * Lists five standard types (city level, special-case city, special-case department, employee,
 * employee level), each with a label and a camel-case relation-type key.
 */
package com.zenrelix.ecs.enums;

public enum StandardTypeEnum {
    /**
     * 城市等级
     */
    CITY_LEVEL("城市等级", "cityLevel"),
    /**
     * 城市
     */
    PROVINCE("特例城市", "province"),
    /**
     * 部门
     */
    ORGANIZATION("特例部门", "organization"),
    /**
     * 员工
     */
    EMPLOYEE("员工", "employee"),
    /**
     * 员工等级
     */
    EMPLOYEE_LEVEL("员工等级", "employeeLevel")
    ;

    private final String desc;

    /**
     * No method resolves a constant from this key, so going from key to constant means scanning
     * values().
     */
    private final String relationType;


    StandardTypeEnum(String desc, String relationType) {
        this.desc = desc;
        this.relationType = relationType;
    }

    public String getDesc() {
        return desc;
    }

    public String getRelationType() {
        return relationType;
    }
}
