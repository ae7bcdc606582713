/*
 * Holiday-subsidy lookup by company, user and Integer year; it carries no paging fields.
 */
package com.zenrelix.ecs.model.holiday;

import lombok.Data;

/**
 * 假期补贴查询
 */
@Data
public class EcsRecordsHolidayPagination {
    private String companyId;
    private String userId;
    private Integer year;
}
