/*
 * Defines a single record kind, the trip record, with its display label and the relation-type key
 * "trip"; it has no lookup by key.
 */
package com.zenrelix.ecs.enums;

public enum RecordTypeEnum {
    /**
     * 出差记录
     */
    TRIP("出差记录", "trip")
    ;

    private final String desc;

    private final String relationType;

    RecordTypeEnum(String desc, String relationType) {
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
