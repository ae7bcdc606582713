package com.zenrelix.ecs.utils;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.util.Matrix;

/**
 * pdf绘制工具类
 */
public class PdfDrawUtils {

  // 1英寸等于72点
  public static final float POINTS_PER_INCH = 72;

  // 1毫米对应的点数
  public static final float POINTS_PER_MM = 2.8346457f;

  public static float getPointsMm(float mm) {
    return mm * POINTS_PER_MM;
  }

  /**
   * 直接设置文本
   *
   * @param contentStream contentStream
   * @param x x
   * @param y y
   * @param text text
   * @param color color
   * @param font font
   * @param fontSize fontSize
   * @throws IOException IOException
   */
  public static void drawText(
      final PDPageContentStream contentStream,
      final float x,
      final float y,
      final String text,
      final Color color,
      final PDFont font,
      final float fontSize)
      throws IOException {

    contentStream.setNonStrokingColor(color);
    // 开始写入文本
    contentStream.beginText();
    // 设置字体及大小
    contentStream.setFont(font, fontSize);
    // 设置坐标

    contentStream.newLineAtOffset(x, y);
    // 设置文本内容
    contentStream.showText(text);
    contentStream.endText();
  }

  /**
   * 绘制矩形（非填充）
   *
   * @param contentStream contentStream
   * @param x 矩形左下角x坐标
   * @param y 矩形左下角y坐标
   * @param width 矩形宽度
   * @param height 矩形高度
   * @param color 设置线条颜色
   * @throws IOException IOException
   */
  public static void drawRectangle(
      PDPageContentStream contentStream,
      float x,
      float y,
      float width,
      float height,
      Color color)
      throws IOException {
    // 设置线条颜色
    contentStream.setStrokingColor(color);
    // 添加矩形到路径
    contentStream.addRect(x, y, width, height);
    // 描绘路径（即绘制矩形）
    contentStream.stroke();
  }

  /**
   * 绘制实心矩形
   *
   * @param contentStream contentStream
   * @param x 矩形左下角x坐标
   * @param y 矩形左下角y坐标
   * @param width 矩形宽度
   * @param height 矩形高度
   * @param color 设置填充颜色
   * @throws IOException IOException
   */
  public static void drawFilledRectangle(
      PDPageContentStream contentStream,
      float x,
      float y,
      float width,
      float height,
      Color color)
      throws IOException {
    // 设置填充颜色
    contentStream.setNonStrokingColor(color);
    // 添加矩形到路径
    contentStream.addRect(x, y, width, height);
    // 填充路径（即绘制实心矩形）
    contentStream.fill();
  }

  /**
   * 绘制水平虚线
   *
   * @param contentStream PDPageContentStream对象
   * @param yPosition 虚线的y坐标
   * @param xStart 起点x坐标
   * @param xEnd 终点x坐标
   * @param color 线条颜色
   * @throws IOException IOException
   */
  public static void drawDashedLine(
      PDPageContentStream contentStream, float yPosition, float xStart, float xEnd, Color color)
      throws IOException {
    // 设置线条样式为虚线
    contentStream.setStrokingColor(color);
    contentStream.setLineDashPattern(new float[] {5, 3}, 0);

    // 绘制虚线
    contentStream.moveTo(xStart, yPosition);
    contentStream.lineTo(xEnd, yPosition);
    contentStream.stroke();

    // 重置线条样式为实线，以便其他可能的线条绘制
    contentStream.setLineDashPattern(new float[] {}, 0);
    contentStream.setStrokingColor(Color.BLACK);
  }

  /**
   * 绘制红叉（删除线）
   *
   * @param contentStream contentStream
   * @param startX 线条起始横坐标
   * @param startY 线条起始纵坐标
   * @param width 线条宽度
   * @param height 线条高度
   * @param color 线条颜色
   */
  public static void drawXMark(
      PDPageContentStream contentStream,
      float startX,
      float startY,
      float width,
      float height,
      Color color)
      throws IOException {

    // 设置线条颜色
    contentStream.setStrokingColor(color);
    contentStream.setLineWidth(1);
    // 绘制红叉的第一条线
    contentStream.moveTo(startX, startY);
    contentStream.lineTo(startX + width, startY - height);

    // 绘制红叉的第二条线
    contentStream.moveTo(startX + width, startY);
    contentStream.lineTo(startX, startY - height);

    // 绘制路径
    contentStream.stroke();
  }

  /**
   * 画箭头
   *
   * @param contentStream contentStream
   * @param startX startX
   * @param startY startY
   * @param length length
   * @param direction direction
   * @param arrowSize arrowSize
   * @throws Exception Exception
   */
  public static void drawArrow(
      PDPageContentStream contentStream,
      float startX,
      float startY,
      float length,
      ArrowDirection direction,
      float arrowSize)
      throws Exception {
    float endX, endY;

    // 根据方向设置末端点的坐标
    switch (direction) {
      case UP:
        endX = startX;
        endY = startY + length;
        break;
      case DOWN:
        endX = startX;
        endY = startY - length;
        break;
      case LEFT:
        endX = startX - length;
        endY = startY;
        break;
      case RIGHT:
        endX = startX + length;
        endY = startY;
        break;
      default:
        throw new IllegalArgumentException("方向错误");
    }

    // 绘制箭头的主干
    contentStream.moveTo(startX, startY);
    contentStream.lineTo(endX, endY);
    contentStream.stroke();

    // 计算箭头两侧的点的坐标
    float wing1X, wing1Y, wing2X, wing2Y;

    switch (direction) {
      case UP:
        wing1X = endX - arrowSize;
        wing1Y = endY - arrowSize;
        wing2X = endX + arrowSize;
        wing2Y = endY - arrowSize;
        break;
      case DOWN:
        wing1X = endX - arrowSize;
        wing1Y = endY + arrowSize;
        wing2X = endX + arrowSize;
        wing2Y = endY + arrowSize;
        break;
      case LEFT:
        wing1X = endX + arrowSize;
        wing1Y = endY - arrowSize;
        wing2X = endX + arrowSize;
        wing2Y = endY + arrowSize;
        break;
      case RIGHT:
        wing1X = endX - arrowSize;
        wing1Y = endY - arrowSize;
        wing2X = endX - arrowSize;
        wing2Y = endY + arrowSize;
        break;
      default:
        wing1X = endX;
        wing1Y = endY;
        wing2X = endX;
        wing2Y = endY;
    }

    // 绘制箭头的两侧
    contentStream.moveTo(endX, endY);
    contentStream.lineTo(wing1X, wing1Y);
    contentStream.stroke();

    contentStream.moveTo(endX, endY);
    contentStream.lineTo(wing2X, wing2Y);
    contentStream.stroke();
  }

  /**
   * 画箭头(另一种类型)
   *
   * @param contentStream contentStream
   * @param startX startX
   * @param startY startY
   * @param length length
   * @param direction direction
   * @param arrowSize arrowSize
   * @throws Exception Exception
   */
  public static void drawArrowByRotate(
      PDPageContentStream contentStream,
      float startX,
      float startY,
      float length,
      ArrowDirection direction,
      float arrowSize)
      throws Exception {

    contentStream.saveGraphicsState();

    // 将坐标原点移动到箭头起点
    contentStream.transform(new Matrix(1, 0, 0, 1, startX, startY));

    switch (direction) {
      case UP:
        // 向上为默认方向，无需变换
        break;
      case DOWN:
        contentStream.transform(new Matrix(1, 0, 0, -1, 0, 0));
        break;
      case LEFT:
        contentStream.transform(new Matrix(0, 1, -1, 0, 0, 0));
        break;
      case RIGHT:
        contentStream.transform(new Matrix(0, -1, 1, 0, 0, 0));
        break;
      default:
        throw new IllegalArgumentException("方向错误");
    }
    contentStream.moveTo(0, 0);
    contentStream.lineTo(0, length);
    contentStream.stroke();

    // 左侧斜线
    contentStream.moveTo(0, length);
    contentStream.lineTo(-arrowSize, length - arrowSize);
    contentStream.stroke();

    // 右侧斜线
    contentStream.moveTo(0, length);
    contentStream.lineTo(arrowSize, length - arrowSize);
    contentStream.stroke();

    contentStream.restoreGraphicsState();
  }

  /**
   * 添加圆形（使用贝塞尔曲线近似圆形）
   *
   * @param contentStream contentStream
   * @param x 圆心x坐标
   * @param y 圆心y坐标
   * @param radius 圆的半径
   * @throws IOException IOException
   */
  public static void addCircle(
      final PDPageContentStream contentStream, final float x, final float y, final float radius)
      throws IOException {
    // 使用贝塞尔曲线近似圆形
    final float k = radius * 0.5522848f;
    contentStream.moveTo(x + radius, y);
    contentStream.curveTo(x + radius, y + k, x + k, y + radius, x, y + radius);
    contentStream.curveTo(x - k, y + radius, x - radius, y + k, x - radius, y);
    contentStream.curveTo(x - radius, y - k, x - k, y - radius, x, y - radius);
    contentStream.curveTo(x + k, y - radius, x + radius, y - k, x + radius, y);
  }

  /**
   * 表格中文本的添加方法
   *
   * @param contentStream contentStream
   * @param text text
   * @param x x
   * @param y y
   * @param width width
   * @param height height
   * @param font font
   * @throws IOException IOException
   */
  public static void drawCellText(
      PDPageContentStream contentStream,
      String text,
      float x,
      float y,
      float width,
      float height,
      PDFont font)
      throws IOException {
    float fontSize = 10;
    float leading = 1.2f * fontSize;
    float textX = x + 2; // 文本左边距
    float textY = y - 15; // 文本顶边距

    contentStream.beginText();
    contentStream.setFont(font, fontSize);
    contentStream.newLineAtOffset(textX, textY);

    String[] lines = text.split("\n");
    for (String line : lines) {
      contentStream.showText(line);
      contentStream.newLineAtOffset(0, -leading);
    }

    contentStream.endText();
  }

  /**
   * 文本居中显示（根据项目业务需求进行拓展）
   *
   * @param contentStream contentStream
   * @param text text
   * @param x x
   * @param y y
   * @param width width
   * @param height height
   * @param font font
   * @param fontSize fontSize
   * @param centerVertically centerVertically
   * @param centerHorizontally centerHorizontally
   * @throws IOException IOException
   */
  private static void centerText(
      PDPageContentStream contentStream,
      String text,
      float x,
      float y,
      float width,
      float height,
      PDFont font,
      float fontSize,
      boolean centerVertically,
      boolean centerHorizontally)
      throws IOException {
    float stringWidth = font.getStringWidth(text) / 1000 * fontSize;
    float stringHeight = font.getStringWidth("中") / 1000 * fontSize;

    // 计算文本居中显示位置
    float textX = x;
    float textY = y;
    if (centerHorizontally) {
      textX = x + (width - stringWidth) / 2;
    }
    if (centerVertically) {
      textY = y + (height - stringHeight) / 2;
    }

    contentStream.beginText();
    contentStream.setFont(font, fontSize);
    contentStream.newLineAtOffset(textX, textY);
    contentStream.showText(text);
    contentStream.endText();
  }

  /**
   * 文本居中显示（水平居中且垂直居中）
   *
   * @param contentStream contentStream
   * @param text text
   * @param x x
   * @param y y
   * @param width width
   * @param height height
   * @param font font
   * @param fontSize fontSize
   * @throws IOException IOException
   */
  public static void centerText(
      final PDPageContentStream contentStream,
      final String text,
      final float x,
      final float y,
      final float width,
      final float height,
      final PDFont font,
      final float fontSize)
      throws IOException {

    centerText(contentStream, text, x, y, width, height, font, fontSize, true, true);
  }

  /**
   * 文本居中显示（水平居中）
   *
   * @param contentStream contentStream
   * @param text text
   * @param x x
   * @param y y
   * @param width width
   * @param height height
   * @param font font
   * @param fontSize fontSize
   * @throws IOException IOException
   */
  public static void rowCenterText(
      final PDPageContentStream contentStream,
      final String text,
      final float x,
      final float y,
      final float width,
      final float height,
      final PDFont font,
      final float fontSize)
      throws IOException {

    centerText(contentStream, text, x, y, width, height, font, fontSize, false, true);
  }

  /**
   * 文本居中显示（垂直居中）
   *
   * @param contentStream contentStream
   * @param text text
   * @param x x
   * @param y y
   * @param width width
   * @param height height
   * @param font font
   * @param fontSize fontSize
   * @throws IOException IOException
   */
  public static void colCenterText(
      final PDPageContentStream contentStream,
      final String text,
      final float x,
      final float y,
      final float width,
      final float height,
      final PDFont font,
      final float fontSize)
      throws IOException {

    centerText(contentStream, text, x, y, width, height, font, fontSize, true, false);
  }

  /**
   * 文本右对齐
   *
   * @param contentStream contentStream
   * @param text text
   * @param x x
   * @param y y
   * @param width width
   * @param height height
   * @param font font
   * @param fontSize fontSize
   * @param centerVertically centerVertically
   * @throws IOException IOException
   */
  public static void rightAlignText(
      final PDPageContentStream contentStream,
      final String text,
      final float x,
      final float y,
      final float width,
      final float height,
      final PDFont font,
      final float fontSize,
      final boolean centerVertically)
      throws IOException {

    float stringWidth = font.getStringWidth(text) / 1000 * fontSize;

    // 右侧留出3毫米边距
    float textX = x + (width - stringWidth - getPointsMm(3));
    float textY = y;
    if (centerVertically) {
      // 按字体大小近似计算垂直居中的y坐标
      textY = y + (height - fontSize) / 2;
    }
    contentStream.beginText();
    contentStream.setFont(font, fontSize);
    contentStream.newLineAtOffset(textX, textY);
    contentStream.showText(text);
    contentStream.endText();
  }

  /**
   * 绘制自动换行的单元格文本（超出高度则舍弃）
   *
   * @param contentStream contentStream
   * @param text text
   * @param x x
   * @param y y
   * @param width width
   * @param height height
   * @param regularFont regularFont
   * @param fontSize fontSize
   * @throws IOException IOException
   */
  public static void drawWrapCellText(
      PDPageContentStream contentStream,
      String text,
      float x,
      float y,
      float width,
      float height,
      PDFont regularFont,
      float fontSize)
      throws IOException {
    float leading = 1.2f * fontSize;
    float textX = x + 2; // 文本左边距
    float textY = y + height - leading; // 文本顶边距

    // 按宽度拆分文本
    List<String> lines = wrapText(text, regularFont, fontSize, width - 2 * 2);
    // 如果文本可以不换行
    if (lines.size() == 1) {
      // 写入文本

      colCenterText(contentStream, text, textX, y, width, height, regularFont, fontSize);
      return;
    }

    contentStream.beginText();
    contentStream.setFont(regularFont, fontSize);
    contentStream.newLineAtOffset(textX, textY);
    for (String line : lines) {
      if (textY < y) {
        // 文本已经超出单元格底部，停止写入
        break;
      }
      contentStream.showText(line);
      contentStream.newLineAtOffset(0, -leading);
      textY -= leading;
    }
    contentStream.endText();
  }

  /**
   * 将字符串按宽度拆分为多行
   *
   * @param text text
   * @param font font
   * @param fontSize fontSize
   * @param maxWidth maxWidth
   * @return 拆分后的行
   * @throws IOException IOException
   */
  public static List<String> wrapText(String text, PDFont font, float fontSize, float maxWidth)
      throws IOException {
    List<String> lines = new ArrayList<>();
    float textWidth = font.getStringWidth(text) / 1000 * fontSize;
    // 需要的行数
    double rate = Math.ceil(textWidth / (maxWidth - 4));
    if (rate > 1) {
      int start = 0;
      int end = 0;
      // 按比例计算每行的字数
      for (int i = 0; i < rate; i++) {
        end = (int) ((maxWidth - 4) / textWidth * text.length() * (i + 1));
        end = i + 1 >= rate ? text.length() : Math.min(end, text.length());
        lines.add(text.substring(start, end));
        start = end;
      }
    } else {
      lines.add(text);
    }

    return lines;
  }

  /** 定义箭头方向的枚举 */
  public enum ArrowDirection {
    /** 上 */
    UP,
    /** 下 */
    DOWN,
    /** 左 */
    LEFT,
    /** 右 */
    RIGHT
  }
}
