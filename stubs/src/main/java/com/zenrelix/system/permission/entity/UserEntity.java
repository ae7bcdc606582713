// Stand-in for the platform's user entity, on the stand-in table BASE_USER.
package com.zenrelix.system.permission.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("BASE_USER")
public class UserEntity {
    @TableId("ID")
    private String id;
    @TableField("REAL_NAME")
    private String realName;
    /** 工号 */
    @TableField("CODE")
    private String code;
    /** 所属组织（部门） */
    @TableField("ORGANIZE_ID")
    private String organizeId;
    /** 直属上级 */
    @TableField("MANAGER_ID")
    private String managerId;
    @TableField("IS_ADMINISTRATOR")
    private Integer isAdministrator;
}
