// Stand-in for the platform's bill-number rule entity, on the stand-in table BASE_BILL_RULE.
package com.zenrelix.system.base.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("BASE_BILL_RULE")
public class BillRuleEntity {
    @TableId("ID")
    private String id;
    @TableField("ENCODE")
    private String enCode;
    @TableField("PREFIX")
    private String prefix;
    @TableField("DATE_FORMAT")
    private String dateFormat;
    /** 流水号位数 */
    @TableField("DIGIT")
    private Integer digit;
    /** 最后发出的流水号 */
    @TableField("THIS_NUMBER")
    private Long thisNumber;
}
