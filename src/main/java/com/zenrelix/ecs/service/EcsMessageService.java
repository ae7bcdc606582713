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
    void sendAuditMessage(String id, String userId, String creatorUserName, Supplier<String> titleSupplier, Supplier<String> contentSupplier);

    /**
     * 审核消息
     */
    void sendAuditMessage(List<String> userIds, String title, String content, String creatorUser, Map<String, String> params, Map<String, String> otherKey);

    /**
     * Sends a print notice for one record to several users. Unlike the audit overloads, one map
     * supplies all link parameters and there is no creatorUser argument.
     */
    void sendPrintMessage(List<String> userIds, String title, String content, Map<String, String> params);

    /**
     * 推送收单消息
     *
     * @param type           类型
     * @param userIds        用户ID
     * @param title          标题
     * @param content        内容
     * @param params         替换数据
     * @param desc           描述
     */
    void sendCashierMessage(String type, List<String> userIds,String title, String content, Map<String, String> params, String desc);

    /**
     * 推送发票收取消息
     *
     * @param userIds        用户ID
     * @param titleSupplier  标题
     * @param contentSupplier 内容
     */
    void sendReceiveInvoiceMessage(List<String> userIds, Supplier<String> titleSupplier, Supplier<String> contentSupplier);

    /**
     * 推送借款消息
     *
     * @param userIds        用户ID
     * @param titleSupplier  标题
     * @param contentSupplier 内容
     */
    void sendLoanMessage(List<String> userIds, Supplier<String> titleSupplier, Supplier<String> contentSupplier);

    /**
     * Takes the same arguments in the same order as sendCashierMessage: the type as one string,
     * then the userIds list.
     */
    void sendPurchaseMessage(String type, List<String> userIds,String title, String content, Map<String, String> params, String desc);
}
