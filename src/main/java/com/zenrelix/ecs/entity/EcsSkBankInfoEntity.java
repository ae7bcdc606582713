/*
 * Maps one row of ECS_SK_BANK_INFO to an object holding bank codes, names, the area, the branch
 * name and the firm code. Its @Excel annotations let EasyPOI read and write the same fields as
 * spreadsheet columns.
 */
package com.zenrelix.ecs.entity;

import cn.afterturn.easypoi.excel.annotation.Excel;
import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 司库银行联行号信息
 */
@Data
@TableName("ECS_SK_BANK_INFO")
public class EcsSkBankInfoEntity {
    @TableId("ID")
    private String id;
    /** 银行编号 */
    @Excel(name = "银行编号")
    @TableField("BANK_CODE")
    private String bankCode;
    /** 银行名称 */
    @Excel(name = "银行名称")
    @TableField("BANK_NAME")
    private String bankName;
    /** 运营城市id */
    @Excel(name = "运营城市id")
    @TableField("AREA_ID")
    private String areaId;
    /** 运营城市 */
    @Excel(name = "运营城市")
    @TableField("AREA_NAME")
    private String areaName;
    /** 分行准开户行名 */
    @Excel(name = "分行准开户行名")
    @TableField("OPEN_BANK_NAME")
    private String openBankName;
    /** 银行总分行代号 */
    @Excel(name = "银行总分行代号")
    @TableField("BANK_FIRM_CODE")
    private String bankFirmCode;
    /**
     * The creator fields are not in the sheet. They are filled on insert while null.
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;
}
