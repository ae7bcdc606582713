// Stand-in for the Aliyun async OCR response of RecognizeMixedInvoices (artifact alibabacloud-ocr_api20210707, not served here).
package com.aliyun.sdk.service.ocr_api20210707.models;

/**
 * The accessors the code reads: the body's data is the recognition JSON text. The stand-in client
 * never completes with a response.
 */
public class RecognizeMixedInvoicesResponse {

    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private String data;

        public String getData() {
            return data;
        }
    }
}
