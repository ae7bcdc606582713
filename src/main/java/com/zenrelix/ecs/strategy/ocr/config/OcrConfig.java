/*
 * Wires the OCR pipeline as three chained Spring beans chosen by the configured provider. The
 * provider string picks a result-parse factory, the factory's concrete class picks the client, and
 * the client's concrete class picks the invoice OCR service. Each bean depends on the one built
 * before it, so the provider value in OcrProperties alone decides the whole chain. A provider
 * matching none of the branches leaves no factory, and the chain stops with an exception when the
 * client bean is built.
 */
package com.zenrelix.ecs.strategy.ocr.config;

import com.zenrelix.ecs.strategy.ocr.parse.AliyunOcrResultParseFactory;
import com.zenrelix.ecs.strategy.ocr.parse.BaiduOcrResultParseFactory;
import com.zenrelix.ecs.strategy.ocr.parse.InvoiceOcrResultParseFactory;
import com.zenrelix.ecs.strategy.ocr.parse.TextInOcrResultParseFactory;
import com.zenrelix.ecs.strategy.ocr.recognize.AliyunInvoiceOcrService;
import com.zenrelix.ecs.strategy.ocr.recognize.BaiduInvoiceOcrService;
import com.zenrelix.ecs.strategy.ocr.recognize.InvoiceOcrService;
import com.zenrelix.ecs.strategy.ocr.recognize.TextInInvoiceOcrService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * OCR服务配置类
 * 集中管理OCR相关的Bean初始化
 */
@Configuration
public class OcrConfig {

    /**
     * 初始化OCR结果解析工厂
     * @param ocrProperties OCR配置参数
     * @param applicationContext Spring应用上下文
     * @return 对应的OCR结果解析工厂实现
     */
    @Bean
    public InvoiceOcrResultParseFactory<?> ocrResultParseFactory(
            OcrProperties ocrProperties,
            ApplicationContext applicationContext) {
        // The baidu and aliyun checks are case-sensitive, while the textin check below ignores
        // case, so a provider of TEXTIN still selects TextIn.
        if ("baidu".equals(ocrProperties.getProvider())) {
            return new BaiduOcrResultParseFactory(applicationContext);
        } else if ("aliyun".equals(ocrProperties.getProvider())) {
            return new AliyunOcrResultParseFactory(applicationContext);
        } else if ("textin".equalsIgnoreCase(ocrProperties.getProvider())) {
            return new TextInOcrResultParseFactory(applicationContext);
        }
        // An unrecognised or null provider yields no factory, and the optional injection below
        // lets ocrClient receive it and throw IllegalStateException.
        return null;
    }

    /**
     * 初始化OCR客户端
     * @param ocrProperties OCR配置参数
     * @param ocrResultParseFactory OCR结果解析工厂
     * @return 对应的OCR客户端实现
     */
    @Bean
    public OcrClient<?> ocrClient(
            OcrProperties ocrProperties,
            @Autowired(required = false) InvoiceOcrResultParseFactory<?> ocrResultParseFactory) {

        // The client type follows the factory's runtime class, and each client takes a different
        // subset of the credentials: Baidu uses app id, key and secret, while Aliyun uses key and
        // secret.
        if (ocrResultParseFactory instanceof BaiduOcrResultParseFactory) {
            return new BaiduOcrClient(
                    ocrProperties.getAppId(),
                    ocrProperties.getAccessKey(),
                    ocrProperties.getAccessKeySecret(),
                    (BaiduOcrResultParseFactory) ocrResultParseFactory);
        } else if (ocrResultParseFactory instanceof AliyunOcrResultParseFactory) {
            return new AliyunOcrClient(
                    ocrProperties.getAccessKey(),
                    ocrProperties.getAccessKeySecret(),
                    (AliyunOcrResultParseFactory) ocrResultParseFactory);
        } else if (ocrResultParseFactory instanceof TextInOcrResultParseFactory) {
            // TextIn receives appId, not accessKey, as its first argument, which that client sends
            // as its app-id header, together with the secret and the configured host.
            return new TextInOcrClient(
                    ocrProperties.getAppId(),
                    ocrProperties.getAccessKeySecret(),
                    ocrProperties.getTextInHost(),
                    (TextInOcrResultParseFactory) ocrResultParseFactory);
        }
        throw new IllegalStateException("No suitable OcrResultParseFactory found");
    }

    /**
     * 初始化OCR服务
     * @param ocrClient OCR客户端
     * @return 对应的OCR服务实现
     */
    @Bean
    public InvoiceOcrService invoiceOcrService(OcrClient<?> ocrClient) {
        // The service choice follows the client's runtime class, so each client built above maps
        // to its matching service here.
        if (ocrClient instanceof AliyunOcrClient) {
            return new AliyunInvoiceOcrService((AliyunOcrClient) ocrClient);
        } else if (ocrClient instanceof BaiduOcrClient) {
            return new BaiduInvoiceOcrService((BaiduOcrClient) ocrClient);
        } else if (ocrClient instanceof TextInOcrClient) {
            return new TextInInvoiceOcrService((TextInOcrClient) ocrClient);
        }
        throw new IllegalArgumentException("Unsupported OcrClient implementation");
    }
}
