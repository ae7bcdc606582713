/*
 * Holds one object recognized in a TextIn OCR response, as a Lombok data class with generated
 * getters and setters. The nested lists group TextInItem entries into rows, for example stamps, QR
 * codes, products and transport entries.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.model.response;

import lombok.Data;

import java.util.List;

@Data
public class TextInObjectData {

    private List<List<TextInItem>> stampList;
    private int imageAngle;
    private int rotatedImageWidth;
    private int rotatedImageHeight;
    private List<List<TextInItem>> qrCodeList;
    private String kind;
    private String kindDescription;
    private List<Integer> position;
    private List<TextInItem> itemList;
    private List<List<TextInItem>> product_list;
    private List<List<TextInItem>> flight_data_list;
    private List<List<TextInItem>> transport_list;
    private TextInVerifyVat verifyVat;
    private String type;
    private String typeDescription;
    private String fileMd5;

}
