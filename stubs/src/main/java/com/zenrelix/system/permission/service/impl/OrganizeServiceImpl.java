// Stand-in for the platform's organisation service, on the stand-in table BASE_ORGANIZE.
package com.zenrelix.system.permission.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.mapper.OrganizeMapper;
import com.zenrelix.system.permission.service.OrganizeService;
import org.springframework.stereotype.Service;

import java.util.List;

@Service
public class OrganizeServiceImpl extends ServiceImpl<OrganizeMapper, OrganizeEntity> implements OrganizeService {

    @Override
    public OrganizeEntity getInfo(String id) {
        return id == null ? null : getById(id);
    }

    @Override
    public void getOrganizeIdTree(String organizeId, List<String> organizeIds) {
        OrganizeEntity organize = getInfo(organizeId);
        if (organize != null && !organizeIds.contains(organize.getId())) {
            organizeIds.add(organize.getId());
            getOrganizeIdTree(organize.getParentId(), organizeIds);
        }
    }
}
