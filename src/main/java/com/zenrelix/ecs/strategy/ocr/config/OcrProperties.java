/*
 * Holds the config.ocr settings that OcrConfig reads to pick a provider and build clients. The
 * provider defaults to baidu, and TextIn calls use textInHost as their URL prefix.
 */
package com.zenrelix.ecs.strategy.ocr.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "config.ocr")
public class OcrProperties {
    //OCR提供商
    private String provider = "baidu"; // 默认百度
    private String appId;
    private String accessKey;
    private String accessKeySecret;
    private Integer imageQuality = 300;
    // TextIn 服务地址（识别与验真）
    private String textInHost = "https://api.textin.com";

}
