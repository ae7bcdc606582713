// Stand-in for the platform's FileUtil: local files as uploads, folders, saving an upload.
package com.zenrelix.common.util;

import org.springframework.web.multipart.MultipartFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class FileUtil {

    /** A local file as an upload (content read at once). */
    public static MultipartFile createFileItem(File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            String contentType = Files.probeContentType(file.toPath());
            return new MultipartFile() {
                public String getName() { return "file"; }
                public String getOriginalFilename() { return file.getName(); }
                public String getContentType() { return contentType; }
                public boolean isEmpty() { return bytes.length == 0; }
                public long getSize() { return bytes.length; }
                public byte[] getBytes() { return bytes; }
                public InputStream getInputStream() { return new ByteArrayInputStream(bytes); }
                public void transferTo(File dest) throws IOException { Files.write(dest.toPath(), bytes); }
            };
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    public static void createDirs(String path) {
        new File(path).mkdirs();
    }

    /** Saves the upload as dir + fileName. */
    public static void upFile(MultipartFile file, String dir, String fileName) throws IOException {
        new File(dir).mkdirs();
        file.transferTo(new File(dir, fileName).getAbsoluteFile());
    }
}
