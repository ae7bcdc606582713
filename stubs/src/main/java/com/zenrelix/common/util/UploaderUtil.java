// Stand-in for the platform's UploaderUtil: download and image URLs served by the stand-in file endpoints (FileController).
package com.zenrelix.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class UploaderUtil {

    /** Download URL of "owner#relative path#type" (type Temporary or EcsReimbursement). */
    public static String uploaderFile(String token) {
        return uploaderFile("/api/file/Download?encryption=", token);
    }

    /** The URL prefix followed by the token, Base64url-encoded. */
    public static String uploaderFile(String urlPrefix, String token) {
        return urlPrefix + Base64.getUrlEncoder().withoutPadding().encodeToString(token.getBytes(StandardCharsets.UTF_8));
    }

    /** Image URL of a stored file. */
    public static String uploaderImg(String apiUrl, String fileName) {
        return apiUrl + fileName;
    }

    /** The token of a URL made by uploaderFile. */
    public static String decode(String encryption) {
        return new String(Base64.getUrlDecoder().decode(encryption), StandardCharsets.UTF_8);
    }
}
