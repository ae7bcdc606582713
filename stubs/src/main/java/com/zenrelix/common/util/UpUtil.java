// Stand-in for the platform's UpUtil: the files of the current multipart request.
package com.zenrelix.common.util;

import cn.hutool.core.io.FileUtil;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

import java.util.ArrayList;
import java.util.List;

public class UpUtil {

    public static List<MultipartFile> getFileAll() {
        List<MultipartFile> files = new ArrayList<>();
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (attributes != null && attributes.getRequest() instanceof MultipartHttpServletRequest) {
            ((MultipartHttpServletRequest) attributes.getRequest()).getMultiFileMap().values().forEach(files::addAll);
        }
        return files;
    }

    /** Extension of the original file name, without the dot, in lower case. */
    public static String getFileType(MultipartFile file) {
        return FileUtil.extName(file.getOriginalFilename()).toLowerCase();
    }
}
