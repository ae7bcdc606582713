// Stand-in for the Aliyun async OCR request of RecognizeMixedInvoices (artifact alibabacloud-ocr_api20210707, not served here).
package com.aliyun.sdk.service.ocr_api20210707.models;

import java.io.InputStream;

/**
 * The builder the code uses; the stand-in client sends nothing, so the body is not kept.
 */
public class RecognizeMixedInvoicesRequest {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder body(InputStream body) {
            return this;
        }

        public RecognizeMixedInvoicesRequest build() {
            return new RecognizeMixedInvoicesRequest();
        }
    }
}
