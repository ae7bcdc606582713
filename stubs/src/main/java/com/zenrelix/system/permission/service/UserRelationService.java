// Stand-in for the platform's user relation service.
package com.zenrelix.system.permission.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.system.permission.entity.UserRelationEntity;

import java.util.List;

public interface UserRelationService extends IService<UserRelationEntity> {

    /** The users linked to a role or position. */
    List<UserRelationEntity> getListByObjectId(String objectId);
}
