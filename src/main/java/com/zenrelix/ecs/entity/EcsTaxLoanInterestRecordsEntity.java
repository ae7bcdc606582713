/*
 * Maps one row of ECS_TAX_LOAN_INTEREST_RECORDS for MyBatis-Plus, binding each field to the column
 * named in its annotation, while Lombok's @Data generates getters, setters, equals, hashCode and
 * toString; a row holds a tax loan interest id, a tax type, an amount, a payment period, an upload
 * file string and audit columns.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@TableName("ECS_TAX_LOAN_INTEREST_RECORDS")
@Data
public class EcsTaxLoanInterestRecordsEntity {
    /**
     * ID is the primary key column, typed as a string.
     */
    @TableId("ID")
    private String id;

    @TableField("TAX_LOAN_INTEREST_ID")
    private String taxLoanInterestId;

    @TableField("TAX_TYPE_CODE")
    private String taxTypeCode;

    @TableField("TAX_TYPE_NAME")
    private String taxTypeName;

    @TableField("AMOUNT")
    private BigDecimal amount;

    @TableField("PAY_TAX_START_TIME")
    private Date payTaxStartTime;

    @TableField("PAY_TAX_END_TIME")
    private Date payTaxEndTime;

    @TableField("UPLOAD_FILE")
    private String uploadFile;

    @TableField("CREATOR_TIME")
    private Date creatorTime;

    @TableField("CREATOR_USER_ID")
    private String creatorUserId;

    @TableField("LAST_MODIFY_TIME")
    private Date lastModifyTime;

    @TableField("LAST_MODIFY_USER_ID")
    private String lastModifyUserId;

    /**
     * Integer soft-delete flag, in the same form as DeleteMarkEnum (1 deleted, 0 not deleted).
     */
    @TableField("DELETE_MARK")
    private Integer deleteMark;

    @TableField("DELETE_TIME")
    private Date deleteTime;

    @TableField("DELETE_USER_ID")
    private String deleteUserId;

}
