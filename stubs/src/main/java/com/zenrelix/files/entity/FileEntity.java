// Stand-in for the platform file module's file record, on the stand-in table BASE_FILE.
package com.zenrelix.files.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("BASE_FILE")
public class FileEntity {
    @TableId("FILE_ID")
    private String fileId;
    @TableField("URL")
    private String url;
    /** 文件类型，如 annex */
    @TableField("FILE_TYPE")
    private String fileType;
    @TableField("SECOND_FILE_PATH")
    private String secondFilePath;
    @TableField("ENGINE")
    private String engine;
    @TableField("BUCKET")
    private String bucket;
    /** 原文件名 */
    @TableField("FILE_NAME")
    private String fileName;
    /** 存储文件名 */
    @TableField("OBJ_NAME")
    private String objName;
    @TableField("SUFFIX")
    private String suffix;
    @TableField("SIZE_INFO")
    private String sizeInfo;
    /** 本地存储路径 */
    @TableField("STORAGE_PATH")
    private String storagePath;
    @TableField("FILE_DIGEST")
    private String fileDigest;
    @TableField("MODULAR")
    private String modular;
    @TableField("THUMBNAIL")
    private String thumbnail;
    @TableField("FILE_VERSION_ID")
    private String fileVersionId;
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;
}
