package com.zenrelix.ecs.strategy.ocr.model;

import lombok.Data;

import java.util.List;

/**
 * 百度多合一响应参数
 */
@Data
public class BaiduMultipleResult {

    /**
     * 唯一的log id，用于问题定位
     */
    private String log_id;
    /**
     * pdf文件页数，若请求类型画pdf，则返回该字段
     */
    private String pdf_file_size;
    /**
     * 识别结果数，表示word_result的元素个数
     */
    private String words_result_num;
    /**
     * 百度识别结果
     */
    private List<BaiduResult> words_result;
}
