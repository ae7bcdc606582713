/*
 * Decodes an image file and reads its EXIF orientation from the JPEG APP1 segment. It finds that
 * segment by walking the image metadata tree, parses the TIFF structure by hand, and redraws the
 * image rotated upright. processImage2 separately flattens an image onto opaque white RGB. Reading
 * the orientation never throws: every failure, and any missing orientation, yields 1, which means
 * no rotation.
 */
package com.zenrelix.ecs.utils;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * 图片方向纠正与打印前处理
 */
public class TransformImageUtil {

    /**
     * Reads the image and turns it upright by its EXIF orientation (1, 3, 6, 8).
     */
    public static BufferedImage correctImageOrientation(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        int orientation = readOrientation(file);
        // Only the pure rotations map to quarter turns (6→1, 3→2, 8→3); the mirrored values 2, 4,
        // 5 and 7, and 1, leave the image as decoded.
        int quarterTurns = orientation == 6 ? 1 : orientation == 3 ? 2 : orientation == 8 ? 3 : 0;
        if (image == null || quarterTurns == 0) {
            return image;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        // Odd turns swap the sides, so a 4000×3000 photo with orientation 6 becomes 3000×4000.
        boolean swap = quarterTurns % 2 == 1;
        BufferedImage rotated = new BufferedImage(swap ? h : w, swap ? w : h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rotated.createGraphics();
        AffineTransform at = new AffineTransform();
        // These steps apply to points in reverse: the source centre moves to the origin, rotates
        // by the quarter turns, then lands on the new image's centre.
        at.translate(rotated.getWidth() / 2.0, rotated.getHeight() / 2.0);
        at.quadrantRotate(quarterTurns);
        at.translate(-w / 2.0, -h / 2.0);
        g.drawImage(image, at, null);
        g.dispose();
        return rotated;
    }

    /**
     * Redraws the image as opaque RGB on white, the form the PDF embeds best.
     */
    public static BufferedImage processImage2(BufferedImage image) {
        if (image == null) {
            return null;
        }
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        // Filling with white first makes transparent pixels white instead of the black that a new
        // RGB image starts with.
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return rgb;
    }

    /** EXIF orientation of a JPEG (APP1 marker), 1 when absent. */
    private static int readOrientation(File file) {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                return 1;
            }
            ImageReader reader = readers.next();
            try {
            reader.setInput(in);
            if (!"jpeg".equalsIgnoreCase(reader.getFormatName())) {
                return 1;
            }
            Node root = reader.getImageMetadata(0).getAsTree("javax_imageio_jpeg_image_1.0");
            // A null name makes findChild return the first child, so this loop walks every marker
            // under markerSequence.
            for (Node n = findChild(findChild(root, "markerSequence"), null); n != null; n = n.getNextSibling()) {
                NamedNodeMap attrs = n.getAttributes();
                Node tag = attrs == null ? null : attrs.getNamedItem("MarkerTag");
                if ("unknown".equals(n.getNodeName()) && tag != null && "225".equals(tag.getNodeValue())) {
                    Object data = ((IIOMetadataNode) n).getUserObject();
                    if (data instanceof byte[]) {
                        return exifOrientation((byte[]) data);
                    }
                }
            }
            } finally {
                reader.dispose();
            }
        } catch (Exception e) {
            return 1;
        }
        return 1;
    }

    private static Node findChild(Node parent, String name) {
        if (parent == null) {
            return null;
        }
        Node n = parent.getFirstChild();
        while (n != null && name != null && !name.equals(n.getNodeName())) {
            n = n.getNextSibling();
        }
        return n;
    }

    private static int exifOrientation(byte[] b) {
        // Fourteen bytes cover the six-byte Exif header plus the eight-byte TIFF header that
        // follows it.
        if (b.length < 14 || b[0] != 'E' || b[1] != 'x' || b[2] != 'i' || b[3] != 'f') {
            return 1;
        }
        int t = 6;
        // II means little-endian, and anything else is read as big-endian. The IFD offset counts
        // from the TIFF start at 6; an offset past the array throws, and readOrientation turns
        // that into 1.
        boolean le = b[t] == 'I';
        int ifd = t + readInt(b, t + 4, 4, le);
        int count = readInt(b, ifd, 2, le);
        for (int i = 0; i < count; i++) {
            int e = ifd + 2 + i * 12;
            if (e + 12 > b.length) {
                break;
            }
            // 0x0112 is the Orientation tag, and its short value sits eight bytes into the
            // twelve-byte entry.
            if (readInt(b, e, 2, le) == 0x0112) {
                return readInt(b, e + 8, 2, le);
            }
        }
        return 1;
    }

    private static int readInt(byte[] b, int off, int len, boolean le) {
        int v = 0;
        for (int i = 0; i < len; i++) {
            // Big-endian bytes are shifted in as they come, and little-endian ones from the last
            // byte back, so 12 01 read as little-endian gives 0x0112.
            int by = b[le ? off + len - 1 - i : off + i] & 0xff;
            v = (v << 8) | by;
        }
        return v;
    }
}
