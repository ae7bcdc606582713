// Stands in for the platform's common library class com.zenrelix.common.base.UserInfo (the signed-in user).
package com.zenrelix.common.base;

import lombok.Data;

@Data
public class UserInfo {
    private String id;
    private String userId;
    private String realName;
    private Boolean isAdministrator = false;
    /** the user's company */
    private String organizeId;
    private String departmentId;
}
