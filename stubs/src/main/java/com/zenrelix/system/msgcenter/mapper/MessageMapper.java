// Stand-in for the message centre's mapper (stand-in table BASE_MESSAGE).
package com.zenrelix.system.msgcenter.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.system.msgcenter.entity.MessageEntity;

public interface MessageMapper extends BaseMapper<MessageEntity> {
}
