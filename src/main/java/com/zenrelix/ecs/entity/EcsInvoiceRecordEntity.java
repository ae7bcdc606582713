package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 纸质发票收票记录
 */
@Data
@TableName("ECS_INVOICE_RECORD")
public class EcsInvoiceRecordEntity {

    /** 主键 */
    @TableId("ID")
    private String id;
    /** 报销单ID */
    @TableField("RECORD_ID")
    private String recordId;
    /** 发票ID */
    @TableField("INVOICE_ID")
    private String invoiceId;
    /** 收票状态 0待收票 1已收票 */
    @TableField("INVOICE_STATUS")
    private Integer invoiceStatus;
    /** 存放位置 */
    @TableField("STORAGE_LOCATION")
    private String storageLocation;
    /** 收票人 */
    @TableField("RECEIVED_USER_ID")
    private String receivedUserId;
    /** 收票人姓名 */
    @TableField("RECEIVED_USER_NAME")
    private String receivedUserName;
    /** 收票时间 */
    @TableField("RECEIVED_TIME")
    private Date receivedTime;
    /** 备注 */
    @TableField("REMARK")
    private String remark;

}
