// Stand-in for the platform's province/area entity, on the stand-in table BASE_PROVINCE.
package com.zenrelix.system.base.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("BASE_PROVINCE")
public class ProvinceEntity {
    @TableId("ID")
    private String id;
    @TableField("PARENT_ID")
    private String parentId;
    @TableField("FULL_NAME")
    private String fullName;
    /** 城市等级 */
    @TableField("CITY_LEVEL")
    private Integer cityLevel;
    @TableField("SORT_CODE")
    private Long sortCode;
    @TableField("DELETE_MARK")
    private Integer deleteMark;
}
