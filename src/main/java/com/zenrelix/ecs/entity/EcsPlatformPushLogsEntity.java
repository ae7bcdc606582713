/*
 * Maps one row of ECS_PLATFORM_PUSH_LOGS to an object, recording one call to an external platform:
 * the source record, the request URL, method and body, and the response body, HTTP status and
 * time, plus a status and retry count.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 平台推送日志
 */
@Data
@TableName("ECS_PLATFORM_PUSH_LOGS")
public class EcsPlatformPushLogsEntity {
    @TableId("ID")
    private String id;
    @TableField("PLATFORM")
    private String platform;
    @TableField("SOURCE_MODULE")
    private String sourceModule;
    @TableField("SOURCE_ID")
    private String sourceId;
    @TableField("CODE")
    private String code;
    @TableField("TITLE")
    private String title;
    @TableField("REQUEST_DATA")
    private String requestData;
    @TableField("REQUEST_METHOD")
    private String requestMethod;
    @TableField("REQUEST_URL")
    private String requestUrl;
    @TableField("SOURCE_IP")
    private String sourceIp;
    @TableField("RESPONSE_DATA")
    private String responseData;
    /**
     * The HTTP status is numeric, while the outcome status below is a string.
     */
    @TableField("RESPONSE_STATUS")
    private Integer responseStatus;
    @TableField("RESPONSE_TIME")
    private Date responseTime;
    @TableField("STATUS")
    private String status;
    @TableField("RETRIES")
    private Integer retries;
    /**
     * This field is not marked for fill, so the audit handler skips it and the writer must set it.
     */
    @TableField("CREATOR_TIME")
    private Date creatorTime;
}
