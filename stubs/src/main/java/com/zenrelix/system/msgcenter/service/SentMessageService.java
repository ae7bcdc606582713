// Stand-in for the platform's message centre: a message is stored, one row per recipient, instead of being pushed to PC and app.
package com.zenrelix.system.msgcenter.service;

import com.zenrelix.system.msgcenter.entity.MessageEntity;
import com.zenrelix.system.msgcenter.mapper.MessageMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Date;

@Service
public class SentMessageService {

    @Autowired
    private MessageMapper messageMapper;

    /** Stores the message for each of the comma-separated users. */
    public void send(String toUserIds, MessageEntity message) {
        for (String userId : toUserIds.split(",")) {
            if (!userId.trim().isEmpty()) {
                message.setId(null);
                message.setUserId(userId.trim());
                message.setCreatorTime(new Date());
                messageMapper.insert(message);
            }
        }
    }
}
