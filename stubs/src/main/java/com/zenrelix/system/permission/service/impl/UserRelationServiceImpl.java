// Stand-in for the platform's user relation service, on the stand-in table BASE_USER_RELATION.
package com.zenrelix.system.permission.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.system.permission.entity.UserRelationEntity;
import com.zenrelix.system.permission.mapper.UserRelationMapper;
import com.zenrelix.system.permission.service.UserRelationService;
import org.springframework.stereotype.Service;

import java.util.List;

@Service
public class UserRelationServiceImpl extends ServiceImpl<UserRelationMapper, UserRelationEntity> implements UserRelationService {

    @Override
    public List<UserRelationEntity> getListByObjectId(String objectId) {
        return list(Wrappers.<UserRelationEntity>lambdaQuery().eq(UserRelationEntity::getObjectId, objectId));
    }
}
