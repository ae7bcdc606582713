// Stand-in for the platform's user relation entity (a user's roles and positions), on the stand-in table BASE_USER_RELATION.
package com.zenrelix.system.permission.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("BASE_USER_RELATION")
public class UserRelationEntity {
    @TableId("ID")
    private String id;
    @TableField("USER_ID")
    private String userId;
    /** Role / Position */
    @TableField("OBJECT_TYPE")
    private String objectType;
    @TableField("OBJECT_ID")
    private String objectId;
}
