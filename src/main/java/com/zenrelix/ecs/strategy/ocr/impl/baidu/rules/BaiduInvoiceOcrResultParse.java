/*
 * Base for these OCR result parsers; getWord reduces a recognised field list to its first word.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.rules;

import com.zenrelix.ecs.strategy.ocr.InvoiceOcrResultParse;
import com.zenrelix.ecs.strategy.ocr.model.BaiduResult;
import com.zenrelix.ecs.strategy.ocr.model.BaiduWord;

import java.util.List;

public interface BaiduInvoiceOcrResultParse extends InvoiceOcrResultParse<BaiduResult>{

    default String getWord(List<BaiduWord> baiduWords){
        if (baiduWords==null||baiduWords.isEmpty()){
            return null;
        }
        // Later entries are ignored; a null or empty list, or a null first entry, yields null.
        BaiduWord baiduWord = baiduWords.get(0);
        return baiduWord!=null?baiduWord.getWord():null;
    }

}
