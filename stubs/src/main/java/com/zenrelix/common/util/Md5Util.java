// Stands in for the platform's common library class com.zenrelix.common.util.Md5Util.
package com.zenrelix.common.util;

import cn.hutool.crypto.SecureUtil;
import org.springframework.web.multipart.MultipartFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class Md5Util {
    public static String getMd5(MultipartFile file) {
        try (InputStream in = file.getInputStream()) {
            return SecureUtil.md5(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String getStringMd5(String text) {
        return SecureUtil.md5(text);
    }
}
