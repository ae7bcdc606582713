package com.aliyun.sdk.service.ocr_api20210707.models;

import java.io.InputStream;

/**
 * Stand-in for the Aliyun async OCR request of RecognizeMixedInvoices (artifact
 * alibabacloud-ocr_api20210707, not served here): the file body only.
 */
public class RecognizeMixedInvoicesRequest {

    private final InputStream body;

    private RecognizeMixedInvoicesRequest(InputStream body) {
        this.body = body;
    }

    public static Builder builder() {
        return new Builder();
    }

    public InputStream getBody() {
        return body;
    }

    public static class Builder {
        private InputStream body;

        public Builder body(InputStream body) {
            this.body = body;
            return this;
        }

        public RecognizeMixedInvoicesRequest build() {
            return new RecognizeMixedInvoicesRequest(body);
        }
    }
}
