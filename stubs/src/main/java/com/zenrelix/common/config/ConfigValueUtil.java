// Stand-in for the platform's ConfigValueUtil: the file folders and file settings under config.* (folders end with a separator).
package com.zenrelix.common.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import javax.annotation.PostConstruct;
import java.io.File;

@Data
@Component
public class ConfigValueUtil {

    /** The bean, for the static file utilities. */
    private static ConfigValueUtil instance;

    /** Resource root (fonts under Fonts/). */
    @Value("${config.path}")
    private String path;
    @Value("${config.temporaryFilePath}")
    private String temporaryFilePath;
    /** Reimbursement and advance PDFs. */
    @Value("${config.ecsReimbursementFilePath}")
    private String ecsReimbursementFilePath;
    @Value("${config.templateFilePath}")
    private String templateFilePath;
    /** Root of the uploaded files, one folder per file type. */
    @Value("${config.filePath}")
    private String filePath;
    /** Storage engine. */
    @Value("${config.fileType}")
    private String fileType;
    @Value("${config.allowUploadFileType}")
    private String allowUploadFileType;
    @Value("${config.allowPreviewFileType}")
    private String allowPreviewFileType;

    /** Registers the bean and makes the folders, as the platform's server has them. */
    @PostConstruct
    void register() {
        instance = this;
        for (String folder : new String[]{path, temporaryFilePath, ecsReimbursementFilePath, templateFilePath, filePath}) {
            new File(folder).mkdirs();
        }
    }

    public static ConfigValueUtil get() {
        return instance;
    }
}
