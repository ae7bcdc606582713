/*
 * Reads the upload's bytes and, when they decode as an image, redraws them in grayscale, raises
 * the contrast and re-encodes the result as JPEG or PNG.
 */
package com.zenrelix.ecs.utils;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.springframework.web.multipart.MultipartFile;

/**
 * 识别前的图片预处理：转灰度并提高对比度。PDF 与无法解码的文件原样返回。
 */
public class ImageEnhancer {

    public static byte[] processFile(MultipartFile file, String suffix) throws IOException {
        byte[] bytes = file.getBytes();
        // A null suffix and OFD files also skip processing.
        if (suffix == null || "pdf".equalsIgnoreCase(suffix) || "ofd".equalsIgnoreCase(suffix)) {
            return bytes;
        }
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(bytes));
        if (source == null) {
            return bytes;
        }
        BufferedImage gray = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = gray.createGraphics();
        g.drawImage(source, 0, 0, null);
        g.dispose();
        // Each sample becomes 1.2×v−15, clamped to 0–255, so 100 turns into 105 and 230 into 255.
        BufferedImage enhanced = new RescaleOp(1.2f, -15f, null).filter(gray, null);
        // Any suffix other than jpg or jpeg is written as PNG.
        String format = "jpg".equalsIgnoreCase(suffix) || "jpeg".equalsIgnoreCase(suffix) ? "jpg" : "png";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(enhanced, format, out);
        return out.toByteArray();
    }
}
