// Stand-in for the platform's organisation entity (companies and departments), on the stand-in table BASE_ORGANIZE.
package com.zenrelix.system.permission.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("BASE_ORGANIZE")
public class OrganizeEntity {
    @TableId("ID")
    private String id;
    @TableField("PARENT_ID")
    private String parentId;
    /** company / department */
    @TableField("CATEGORY")
    private String category;
    @TableField("ENCODE")
    private String enCode;
    @TableField("FULL_NAME")
    private String fullName;
    @TableField("SHORT_NAME")
    private String shortName;
    @TableField("MANAGER_ID")
    private String managerId;
    /** 所属公司 */
    @TableField("ORGANIZE_ID")
    private String organizeId;
    /** 上级及自身id，逗号分隔 */
    @TableField("ORGANIZE_ID_TREE")
    private String organizeIdTree;
    @TableField("DESCRIPTION")
    private String description;
    @TableField("SORT_CODE")
    private Long sortCode;
    @TableField("ENABLED_MARK")
    private Integer enabledMark;
    @TableField("DELETE_MARK")
    private Integer deleteMark;
    @TableField("CREATOR_TIME")
    private Date creatorTime;
    @TableField("CREATOR_USER_ID")
    private String creatorUserId;
}
