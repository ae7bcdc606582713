// Stand-in for the platform's dictionary item entity, on the stand-in table BASE_DICTIONARY.
package com.zenrelix.system.base.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("BASE_DICTIONARY")
public class DictionaryDataEntity {
    @TableId("ID")
    private String id;
    /** 字典分类 */
    @TableField("TYPE_CODE")
    private String typeCode;
    /** 值 */
    @TableField("ENCODE")
    private String enCode;
    @TableField("FULL_NAME")
    private String fullName;
}
