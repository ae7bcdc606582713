/*
 * Provides static factories for the parts of an accounting-system voucher: the UfInterface
 * envelope, the VoucherHead, the line explanation text, line Items and auxiliary check lists. Most
 * fields are fixed constants, and only company codes, ids, the preparer and amounts vary.
 * VoucherService takes the objects built here, merges the lines and sends them.
 */
package com.zenrelix.ecs.docking.utils;

import cn.hutool.core.date.DateUtil;

import com.zenrelix.ecs.docking.entity.nc.voucher.Ass;
import com.zenrelix.ecs.docking.entity.nc.voucher.AssItem;
import com.zenrelix.ecs.docking.entity.nc.voucher.Item;
import com.zenrelix.ecs.docking.entity.nc.voucher.UfInterface;
import com.zenrelix.ecs.docking.entity.nc.voucher.VoucherHead;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsRecordsChargesDetailEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class VoucherUtils {

    /**
     * Account "RKJT", bill type "vouchergl" and group "00" are constants, and the organisation
     * code comes from the company's NC code.
     */
    public static UfInterface createUfInterface(EcsCompanyEntity company, String sender) {
        UfInterface ufInterface = new UfInterface();
        ufInterface.setAccount("RKJT");
        ufInterface.setBilltype("vouchergl");
        ufInterface.setGroupcode("00");
        ufInterface.setOrgcode(company.getNcCode());
        ufInterface.setSender(sender);
        return ufInterface;
    }

    /**
     * The year comes from the clock at call time, while the period is the constant "02" and the
     * voucher number is "0".
     */
    public static VoucherHead createVoucherHead(String id, EcsCompanyEntity company, String usered) {
        String ncPrepared = company.getNcPrepared();
        VoucherHead voucherHead = new VoucherHead();
        voucherHead.setPkVouchertype("记账凭证");
        voucherHead.setYear(String.valueOf(DateUtil.year(new Date())));
        voucherHead.setPkSystem("GL");
        // The id is stored as the source key. It is matched against the pk_sourcepk column that
        // OracleDBUtil.queryById uses to read the voucher number.
        voucherHead.setPkSourcePk(id);
        voucherHead.setPkAccountingBook(company.getNcAccountingBook());
        voucherHead.setDiscardFlag("N");
        voucherHead.setPeriod("02");
        voucherHead.setNo("0");
        voucherHead.setAttachment(0);
        voucherHead.setPreparedDate(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        voucherHead.setPkPrepared(usered);
        voucherHead.setSignFlag("N");
        voucherHead.setReserve2("N");
        voucherHead.setPkOrg(company.getNcCode());
        voucherHead.setPkOrgV(company.getNcCode());
        voucherHead.setPkGroup("00");
        return voucherHead;
    }

    /**
     * With name "U1", record type "T" and order number "R9", the result is "U1的T报销,报销单号:R9". A
     * missing name shows up as the text "null".
     */
    public static String generateExplanation(Map<String, Object> userMap, EcsRecordsChargesDetailEntity chargesDetail, EcsRecordsEntity recordsEntity) {
        return userMap.get("name") + "的" + recordsEntity.getRecordType() + "报销" +
                ",报销单号:" + recordsEntity.getOrderNumber();
    }

    /**
     * The local debit and local credit amounts are set equal to the debit and credit amounts,
     * which matches exchange rate "1" and currency CNY. Items that VoucherMerger may merge need
     * non-null amounts.
     */
    public static Item createItem(int detailindex, String explanation, BigDecimal debitAmount,
                                  BigDecimal localDebitAmount, BigDecimal creditAmount, String pkAccasoa) {
        Item item = new Item();
        item.setDetailindex(detailindex);
        item.setExplanation(explanation);
        item.setVerifydate(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        item.setPrice("0");
        item.setExcrate2("1");
        item.setDebitquantity("0");
        item.setDebitamount(debitAmount);
        item.setLocaldebitamount(debitAmount);
        item.setGlobalcreditamount("0");
        item.setGroupdebitamount("0");
        item.setCreditquantity("0");
        item.setCreditamount(creditAmount);
        item.setLocalcreditamount(creditAmount);
        item.setGroupcreditamount("0");
        item.setPk_currtype("CNY");
        item.setPk_accasoa(pkAccasoa);
        return item;
    }

    /**
     * Builds one auxiliary group holding one check item, so VoucherMerger's key for the line
     * becomes "code-type:value".
     */
    public static List<Ass> createAssList(String pkChecktype, String pkCheckvalue) {
        List<Ass> assList = new ArrayList<>();
        Ass ass = new Ass();
        List<AssItem> assItemList = new ArrayList<>();
        assItemList.add(createAssItem(pkChecktype, pkCheckvalue));
        ass.setItems(assItemList);
        assList.add(ass);
        return assList;
    }

    public static AssItem createAssItem(String pkChecktype, String pkCheckvalue) {
        AssItem assItem = new AssItem();
        assItem.setPkChecktype(pkChecktype);
        assItem.setPkCheckvalue(pkCheckvalue);
        return assItem;
    }
}
