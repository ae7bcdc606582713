package com.zenrelix.ecs.service;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * 报销消息推送表
 *
 */
public interface EcsMessageService {
    /**
     * 审核消息
     */
    void sendAuditMessage(String id, String recordId, String title, Supplier<String> content, Supplier<String> replaceTitleData);

    /**
     * 审核消息
     */
    void sendAuditMessage(List<String> userIds, String recordId, String title, String content, Map<String, String> titleData, Map<String, String> contentData);

    /**
     * Sends a print notice for one record to several users. Unlike the audit overloads, one map
     * supplies all replacement values and there is no separate content argument.
     */
    void sendPrintMessage(List<String> userIds, String recordId, String title, Map<String, String> data);

    /**
     * 推送收单消息
     *
     * @param userIds        用户ID
     * @param recordId       单据ID
     * @param title          标题
     * @param replaceTitle   替换数据
     * @param replaceContent 替换数据
     */
    void sendCashierMessage(String userIds, List<String> csbm,String recordId, String title, Map<String, String> replaceTitle, String replaceContent);

    /**
     * 推送发票收取消息
     *
     * @param userIds        用户ID
     * @param title          标题
     * @param replaceContent 替换数据
     */
    void sendReceiveInvoiceMessage(List<String> userIds, Supplier<String> title, Supplier<String> replaceContent);

    /**
     * 推送借款消息
     *
     * @param userIds        用户ID
     * @param title          标题
     * @param replaceContent 替换数据
     */
    void sendLoanMessage(List<String> userIds, Supplier<String> title, Supplier<String> replaceContent);

    /**
     * Takes the same arguments in the same order as sendCashierMessage: recipients as one string,
     * then the csbm list.
     */
    void sendPurchaseMessage(String userIds, List<String> csbm,String recordId, String title, Map<String, String> replaceTitle, String replaceContent);
}
