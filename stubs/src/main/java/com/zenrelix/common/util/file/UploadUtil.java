// Stand-in for the platform's UploadUtil: the local-disk storage engine.
package com.zenrelix.common.util.file;

import com.zenrelix.common.util.FilePathUtil;
import org.springframework.web.multipart.MultipartFile;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class UploadUtil {

    /** Copies a local file into the folder of the type (e.g. "temporary") as objectName. */
    public static void uploadFile(String engine, String localFilePath, String folder, String objectName) {
        try {
            Path source = Paths.get(localFilePath).toAbsolutePath().normalize();
            Path target = Paths.get(FilePathUtil.getFilePath(folder), objectName).toAbsolutePath().normalize();
            if (!source.equals(target)) {
                Files.createDirectories(target.getParent());
                Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stores an upload at filePath + secondFilePath + fileName. */
    public static void uploadFile(String engine, String bucket, String fileName, MultipartFile file, String filePath, String secondFilePath) {
        try {
            File target = new File(filePath + secondFilePath, fileName);
            target.getParentFile().mkdirs();
            file.transferTo(target.getAbsoluteFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
