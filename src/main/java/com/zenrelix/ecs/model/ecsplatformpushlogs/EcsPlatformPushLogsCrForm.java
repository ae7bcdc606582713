/*
 * Request body for creating a platform push log, with Jackson keys equal to the field names and
 * Lombok accessors; it has no id or creatorTime, unlike the info and list views.
 */
package com.zenrelix.ecs.model.ecsplatformpushlogs;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Date;
import lombok.Data;

/**
 * 平台推送日志 创建表单
 */
@Data
public class EcsPlatformPushLogsCrForm {
    @JsonProperty("platform")
    private String platform;
    @JsonProperty("sourceModule")
    private String sourceModule;
    @JsonProperty("sourceId")
    private String sourceId;
    @JsonProperty("code")
    private String code;
    @JsonProperty("title")
    private String title;
    @JsonProperty("requestData")
    private String requestData;
    @JsonProperty("requestMethod")
    private String requestMethod;
    @JsonProperty("requestUrl")
    private String requestUrl;
    @JsonProperty("sourceIp")
    private String sourceIp;
    @JsonProperty("responseData")
    private String responseData;
    /**
     * Held as an Integer here, while the push-log pagination filter holds responseStatus as a
     * String.
     */
    @JsonProperty("responseStatus")
    private Integer responseStatus;
    @JsonProperty("responseTime")
    private Date responseTime;
    @JsonProperty("status")
    private String status;
    @JsonProperty("retries")
    private Integer retries;
}
