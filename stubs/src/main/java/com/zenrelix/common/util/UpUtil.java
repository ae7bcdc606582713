// Stand-in for the platform's UpUtil: the files of the current multipart request.
package com.zenrelix.common.util;

import cn.hutool.core.io.FileUtil;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.support.StandardMultipartHttpServletRequest;

import javax.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.List;

public class UpUtil {

    public static List<MultipartFile> getFileAll() {
        List<MultipartFile> files = new ArrayList<>();
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        HttpServletRequest request = attributes == null ? null : attributes.getRequest();
        if (request instanceof MultipartHttpServletRequest) {
            ((MultipartHttpServletRequest) request).getMultiFileMap().values().forEach(files::addAll);
        } else if (request != null && StringUtils.startsWithIgnoreCase(request.getContentType(), "multipart/")) {
            new StandardMultipartHttpServletRequest(request).getMultiFileMap().values().forEach(files::addAll);
        }
        return files;
    }

    /** Extension of the original file name, without the dot, in lower case. */
    public static String getFileType(MultipartFile file) {
        return FileUtil.extName(file.getOriginalFilename()).toLowerCase();
    }
}
