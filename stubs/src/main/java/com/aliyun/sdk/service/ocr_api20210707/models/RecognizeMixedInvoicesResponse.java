package com.aliyun.sdk.service.ocr_api20210707.models;

/**
 * Stand-in for the Aliyun async OCR response of RecognizeMixedInvoices (artifact
 * alibabacloud-ocr_api20210707, not served here): the body's data is the recognition JSON text.
 */
public class RecognizeMixedInvoicesResponse {

    private final Body body;

    public RecognizeMixedInvoicesResponse(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private final String data;

        public Body(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }
    }
}
