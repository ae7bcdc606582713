/*
 * Employee archive tied to a system user through userId, together with the employee's name.
 */
package com.zenrelix.ecs.model.hrms.archive;

import lombok.Data;

/**
 * 员工档案
 */
@Data
public class HrmsEmployeeArchiveInfoVO {
    private String id;
    /** 系统用户id */
    private String userId;
    /** 姓名 */
    private String name;
}
