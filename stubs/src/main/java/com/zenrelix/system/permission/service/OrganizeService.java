// Stand-in for the platform's organisation service.
package com.zenrelix.system.permission.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.system.permission.entity.OrganizeEntity;

import java.util.List;

public interface OrganizeService extends IService<OrganizeEntity> {

    OrganizeEntity getInfo(String id);

    /** Adds the organisation and its ancestors to organizeIds, the organisation itself first. */
    void getOrganizeIdTree(String organizeId, List<String> organizeIds);
}
