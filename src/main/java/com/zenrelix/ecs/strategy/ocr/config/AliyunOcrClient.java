/*
 * Wraps the SDK's asynchronous mixed-invoice recognition client, which the constructor builds once
 * from static credentials and a fixed endpoint. recognize sends a file and returns the first
 * recognized invoice as a JSON string. parse turns an AliyunResult into an EcsInvoiceInfoVO
 * through the injected factory. Both verification methods do nothing, so invoices checked through
 * this client always pass. The owner must call close to release the client.
 */
package com.zenrelix.ecs.strategy.ocr.config;

import com.aliyun.auth.credentials.Credential;
import com.aliyun.auth.credentials.provider.StaticCredentialProvider;
import com.aliyun.sdk.service.ocr_api20210707.AsyncClient;
import com.aliyun.sdk.service.ocr_api20210707.models.RecognizeMixedInvoicesRequest;
import com.aliyun.sdk.service.ocr_api20210707.models.RecognizeMixedInvoicesResponse;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.model.AliyunResult;
import com.zenrelix.ecs.strategy.ocr.parse.InvoiceOcrResultParseFactory;

import darabonba.core.client.ClientOverrideConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.springframework.web.multipart.MultipartFile;

/**
 * 阿里云OCR识别客户端
 */
public class AliyunOcrClient implements OcrClient<AliyunResult> {

    private final AsyncClient client;
    private final InvoiceOcrResultParseFactory<AliyunResult> resultParseFactory;

    public AliyunOcrClient(String accessKey, String accessKeySecret, InvoiceOcrResultParseFactory<AliyunResult> resultParseFactory) {
        this.resultParseFactory = resultParseFactory;
        // Credentials are fixed at construction, so using a different key requires building a new
        // client.
        StaticCredentialProvider provider = StaticCredentialProvider.create(Credential.builder()
                .accessKeyId(accessKey)
                .accessKeySecret(accessKeySecret)
                .build());
        // Configure the Client
        this.client = AsyncClient.builder()
                .credentialsProvider(provider)
                // Client-level configuration rewrite, can set Endpoint, Http request parameters, etc.
                .overrideConfiguration(ClientOverrideConfiguration.create()
                        // Endpoint
                        .setEndpointOverride("ocr-api.cn-hangzhou.aliyuncs.com")
                )
                .build();
    }

    @Override
    public String recognize(MultipartFile file, String suffix, Boolean prevHandleImage) throws IOException, ExecutionException, InterruptedException {
        RecognizeMixedInvoicesResponse response;
        try (InputStream inputStream = file.getInputStream()) {
            RecognizeMixedInvoicesRequest build = RecognizeMixedInvoicesRequest.builder().body(inputStream).build();
            // get() blocks until the call completes. It sits inside the try-with-resources so the
            // input stream stays open while the SDK reads the request body.
            CompletableFuture<RecognizeMixedInvoicesResponse> mixedInvoices = this.client.recognizeMixedInvoices(build);
            response = mixedInvoices.get();
        }

        String data = response.getBody().getData();
        // The response data is a JSON string whose subMsgs entry holds one element per invoice
        // found. Only the first element is kept and re-serialized, so a file with several invoices
        // yields one result. A missing subMsgs key or an empty list throws instead of returning
        // null.
        Map<String, Object> stringObjectMap = JsonUtil.stringToMap(data);
        String subMsgs = stringObjectMap.get("subMsgs").toString();
        List<AliyunResult> jsonToList = JsonUtil.getJsonToList(subMsgs, AliyunResult.class);
        AliyunResult aliyunResult = jsonToList.get(0);
        return JsonUtil.getObjectToString(aliyunResult);
    }

    @Override
    public void verification(EcsInvoiceInfoVO invoice) {
        // 阿里的验真暂不处理
    }

    @Override
    public String verification(String invoiceCode, String invoiceNumber, String invoiceDate, String invoiceType, String checkCode, String totalAmount) {
        // 阿里的验真暂不处理
        return "";
    }

    @Override
    public EcsInvoiceInfoVO parse(AliyunResult aliyunResult) throws DataException {
        // Parsing is delegated to the factory given in the constructor.
        return resultParseFactory.parse(aliyunResult);
    }

    public void close() {
        if (this.client != null) {
            this.client.close();
        }
    }

    public AsyncClient getClient() {
        return client;
    }

    public InvoiceOcrResultParseFactory<AliyunResult> getResultParseFactory() {
        return resultParseFactory;
    }
}
