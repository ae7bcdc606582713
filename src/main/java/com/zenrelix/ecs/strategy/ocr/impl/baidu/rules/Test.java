/*
 * Simulates page layout for invoice files. getData builds a list of paper train tickets followed
 * by electronic other invoices, calculateThePage assigns each file a page number and half flag,
 * and print1 and print2 echo those values comma-separated. main separately prints the split of a
 * sample string.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.rules;

import com.zenrelix.ecs.model.pdf.EcsRecordPdfInvoiceFileVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Test {

    public static void main(String[] args) {
        String line="*123*123";
        // Splitting on a literal "*" keeps the leading empty string, so this prints "[, 123,
        // 123]".
        String[] split = line.split("\\*");
        System.out.println(Arrays.toString(split));
    }

    public static void print1(List<EcsRecordPdfInvoiceFileVO> allFiles){
        for (EcsRecordPdfInvoiceFileVO allFile : allFiles) {
            System.out.print(allFile.getCurrentPage()+",");
        }
    }

    public static void print2(List<EcsRecordPdfInvoiceFileVO> allFiles){
        for (EcsRecordPdfInvoiceFileVO allFile : allFiles) {
            System.out.print(allFile.getHalf()+",");
        }
    }

    public static List<EcsRecordPdfInvoiceFileVO> getData(int total,int trainCount){
        List<EcsRecordPdfInvoiceFileVO> list=new ArrayList<>(total);
        for (int i = 0; i < total; i++) {
            EcsRecordPdfInvoiceFileVO invoiceFile=new EcsRecordPdfInvoiceFileVO();
            // The first trainCount entries become paper train tickets; the rest are electronic
            // "other" invoices.
            if (i<trainCount){
                invoiceFile.setInvoiceType("火车票");
                invoiceFile.setInvoiceKind("纸质");
            }else{
                invoiceFile.setInvoiceType("其他");
                invoiceFile.setInvoiceKind("电子");
            }
            list.add(invoiceFile);
        }
        return list;
    }


    // A page holds four units: a paper train ticket takes one unit, any other invoice takes two.
    public static void calculateThePage(List<EcsRecordPdfInvoiceFileVO> allFiles){
        int currentPage=1;
        int half=0;
        for (int i=0;i< allFiles.size();i++) {
            EcsRecordPdfInvoiceFileVO invoiceFile = allFiles.get(i);
            int score;
            // The kind is only read for train tickets, so a train-ticket file needs a non-null
            // kind.
            if ("火车票".equals(invoiceFile.getInvoiceType())&&invoiceFile.getInvoiceKind().contains("纸质")){
                score=1;
            }else{
                score=2;
            }
            if (half+score>4){
                currentPage++;
                half=0;
            }
            invoiceFile.setCurrentPage(currentPage);
            half+=score;
            // A file that ends at 2 units gets flag 1. When a page reaches 3 units, the earlier
            // file takes the flag instead: a train ticket then an other invoice gives half 1 and
            // then 3, so the train ticket is flagged 1 and the other 0.
            invoiceFile.setHalf((half==2)?1:0);
            if (half==3){
                // Reaching 3 units needs at least two files on this page, so index i-1 always
                // exists here.
                allFiles.get(i-1).setHalf(1);
                invoiceFile.setHalf(0);
            }
            if (half==4){
                half=0;
                currentPage++;
            }
        }
    }

}
