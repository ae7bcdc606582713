// Stand-in for the platform's position service: a user's positions are his Position relations.
package com.zenrelix.system.permission.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.system.permission.entity.PositionEntity;
import com.zenrelix.system.permission.entity.UserRelationEntity;
import com.zenrelix.system.permission.mapper.PositionMapper;
import com.zenrelix.system.permission.mapper.UserRelationMapper;
import com.zenrelix.system.permission.service.PositionService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Service
public class PositionServiceImpl extends ServiceImpl<PositionMapper, PositionEntity> implements PositionService {

    @Autowired
    private UserRelationMapper userRelationMapper;

    @Override
    public List<PositionEntity> getListByUserId(String userId) {
        List<String> ids = userRelationMapper.selectList(Wrappers.<UserRelationEntity>lambdaQuery()
                .eq(UserRelationEntity::getUserId, userId).eq(UserRelationEntity::getObjectType, "Position"))
                .stream().map(UserRelationEntity::getObjectId).collect(Collectors.toList());
        return ids.isEmpty() ? new ArrayList<>() : listByIds(ids);
    }
}
