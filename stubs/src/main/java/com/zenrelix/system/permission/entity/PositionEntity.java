// Stand-in for the platform's position entity, on the stand-in table BASE_POSITION.
package com.zenrelix.system.permission.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("BASE_POSITION")
public class PositionEntity {
    @TableId("ID")
    private String id;
    @TableField("FULL_NAME")
    private String fullName;
}
