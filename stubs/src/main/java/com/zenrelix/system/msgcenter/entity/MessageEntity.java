// Stand-in for the message centre's sent-message record, on the stand-in table BASE_MESSAGE (one row per recipient).
package com.zenrelix.system.msgcenter.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("BASE_MESSAGE")
public class MessageEntity {
    @TableId("ID")
    private String id;
    /** 接收人 */
    @TableField("USER_ID")
    private String userId;
    @TableField("TYPE_NAME")
    private String typeName;
    @TableField("TEMPLATE_CODE")
    private String templateCode;
    @TableField("TITLE")
    private String title;
    @TableField("CONTENT")
    private String content;
    @TableField("APP_URL")
    private String appUrl;
    @TableField("PC_URL")
    private String pcUrl;
    @TableField("TERM_TYPE")
    private String termType;
    @TableField("TERM_TYPE_DESC")
    private String termTypeDesc;
    @TableField("OTHER_KEY")
    private String otherKey;
    @TableField("CREATOR_TIME")
    private Date creatorTime;
}
