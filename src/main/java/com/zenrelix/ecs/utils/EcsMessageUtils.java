/*
 * Builds a MessageEntity from the template, URL and terminal fields, then passes it with the
 * recipient ids to the injected SentMessageService in a single send call.
 */
package com.zenrelix.ecs.utils;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.system.msgcenter.entity.MessageEntity;
import com.zenrelix.system.msgcenter.service.SentMessageService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Hands expense-control messages to the message centre.
 */
@Component
public class EcsMessageUtils {

    @Autowired
    private SentMessageService sentMessageService;

    /**
     * Sends the message (keys "title" and "content") of the template to the comma-separated users.
     */
    public void sendMessageNew(String taskCode, String sendCode, Map<String, String> keys, String sendConfigId, String appUrl, String pcUrl,
                               String toUserIds, String termType, String termTypeDesc, Map<String, String> otherKey) {
        MessageEntity message = new MessageEntity();
        message.setTypeName(taskCode);
        message.setTemplateCode(sendCode);
        // Only the title and content entries of keys are read. A missing entry leaves that field
        // null, and a null keys map throws.
        message.setTitle(keys.get("title"));
        message.setContent(keys.get("content"));
        message.setAppUrl(appUrl);
        message.setPcUrl(pcUrl);
        message.setTermType(termType);
        message.setTermTypeDesc(termTypeDesc);
        // Extra keys travel as one JSON string, or as null when none are given.
        message.setOtherKey(otherKey == null ? null : JsonUtil.getObjectToString(otherKey));
        sentMessageService.send(toUserIds, message);
    }
}
