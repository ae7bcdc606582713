/*
 * Decodes a Base64 string into zip bytes, writes them to a temporary file, then extracts the
 * entries under an output directory and returns the files written. decodeAndUnzip owns the temp
 * file and deletes it in finally, whether extraction succeeds or throws. unzip streams entries one
 * at a time through a shared 1 KB buffer and closes each entry before reading the next.
 */
package com.zenrelix.ecs.utils;

import com.aliyun.apache.hc.client5.http.utils.Base64;
import com.zenrelix.common.util.XSSEscape;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压Base64字符串为zip文件并提取其中的文件
 */
public class Base64ToFileUtil {

    /**
     * 解压Base64字符串为zip文件并提取其中的文件
     *
     * @param base64String Base64编码的zip文件内容
     * @param outputDir    解压后的文件输出目录
     * @return 提取后的文件列表
     * @throws IOException 读写异常
     */
    public static List<File> decodeAndUnzip(String base64String, String outputDir) throws IOException {
        // 1. 将Base64字符串解码为字节数组
        byte[] zipBytes = Base64.decodeBase64(base64String);

        // 2. 使用一个临时文件来存储解码后的zip内容
        File tempZipFile = File.createTempFile("temp", ".zip");

        try {
            // 使用try-with-resources确保文件输出流正确关闭
            try (FileOutputStream fos = new FileOutputStream(tempZipFile)) {
                fos.write(zipBytes);
            }

            // 3. 解压缩zip文件
            List<File> extractedFiles = unzip(tempZipFile.getAbsolutePath(), outputDir);

            return extractedFiles;
        } finally {
            tempZipFile.delete();
        }
    }

    /**
     * 解压缩zip文件为指定路径的文件夹
     *
     * @param zipFilePath zip文件路径
     * @param destDir     解压后的文件夹路径
     * @return 解压后的所有文件列表
     * @throws IOException 读写异常
     */
    private static List<File> unzip(String zipFilePath, String destDir) throws IOException {

        byte[] buffer = new byte[1024];
        List<File> extractedFiles = new ArrayList<>();

        // 使用try-with-resources确保ZipInputStream正确关闭
        try (ZipInputStream zis = new ZipInputStream(Files.newInputStream(Paths.get(zipFilePath)))) {
            ZipEntry zipEntry;
            while ((zipEntry = zis.getNextEntry()) != null) {
                // Each entry name is normalized and rejected if it is absolute or starts by
                // climbing upward. A name like ../x throws before anything is written, while
                // a/../b normalizes to b and passes.
                Path entryPath = Paths.get(zipEntry.getName()).normalize();
                if (entryPath.getRoot() != null || entryPath.startsWith("..")) {
                    throw new IOException("压缩包条目路径非法: " + zipEntry.getName());
                }
                // The target path is built by plain string concatenation of destDir and the raw
                // entry name, so destDir needs a trailing separator for entries to land inside it.
                File newFile = new File(XSSEscape.escapePath(destDir + zipEntry.getName()));
                // Directory entries only create folders and are not added to the returned list,
                // which holds regular files alone.
                if (zipEntry.isDirectory()) {
                    newFile.mkdirs();
                    zis.closeEntry();
                    continue;
                }
                // 创建文件夹（如果不存在）
                new File(newFile.getParent()).mkdirs();

                // 使用try-with-resources确保FileOutputStream正确关闭
                try (FileOutputStream fos = new FileOutputStream(newFile)) {
                    int len;
                    // Copies the current entry in chunks of up to 1024 bytes until the stream
                    // reports the end of that entry.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    // 添加到文件列表
                    extractedFiles.add(newFile);
                }
                zis.closeEntry();
            }
        }

        // 返回解压后的文件
        return extractedFiles;
    }
}
