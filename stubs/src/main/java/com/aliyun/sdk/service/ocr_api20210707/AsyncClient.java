// Stand-in for the Aliyun async OCR client (artifact alibabacloud-ocr_api20210707, not served here): every recognition fails.
package com.aliyun.sdk.service.ocr_api20210707;

import com.aliyun.auth.credentials.provider.ICredentialProvider;
import com.aliyun.sdk.service.ocr_api20210707.models.RecognizeMixedInvoicesRequest;
import com.aliyun.sdk.service.ocr_api20210707.models.RecognizeMixedInvoicesResponse;

import darabonba.core.client.ClientOverrideConfiguration;

import java.util.concurrent.CompletableFuture;

/**
 * It keeps the builder the code uses; a call cannot reach the Aliyun cloud from here, so every
 * recognition completes exceptionally.
 */
public class AsyncClient implements AutoCloseable {

    private AsyncClient() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public CompletableFuture<RecognizeMixedInvoicesResponse> recognizeMixedInvoices(RecognizeMixedInvoicesRequest request) {
        CompletableFuture<RecognizeMixedInvoicesResponse> future = new CompletableFuture<>();
        future.completeExceptionally(new UnsupportedOperationException("Aliyun OCR is not reachable from this build (stand-in client)"));
        return future;
    }

    @Override
    public void close() {
    }

    public static class Builder {
        public Builder credentialsProvider(ICredentialProvider provider) {
            return this;
        }

        public Builder overrideConfiguration(ClientOverrideConfiguration configuration) {
            return this;
        }

        public AsyncClient build() {
            return new AsyncClient();
        }
    }
}
