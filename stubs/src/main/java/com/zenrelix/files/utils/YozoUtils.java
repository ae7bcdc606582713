// Plain stand-in for the Yozo document-preview client: no preview service is reached; every upload is refused.
package com.zenrelix.files.utils;

import org.springframework.stereotype.Component;

import java.io.InputStream;

@Component
public class YozoUtils {

    public String uploadFileInPreview(InputStream inputStream, String fileName) {
        return "{\"message\":\"预览服务未接入\",\"data\":{}}";
    }
}
