// Stand-in for the platform's province service, on the stand-in table BASE_PROVINCE.
package com.zenrelix.system.base.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.system.base.entity.ProvinceEntity;
import com.zenrelix.system.base.mapper.ProvinceMapper;
import com.zenrelix.system.base.service.ProvinceService;
import org.springframework.stereotype.Service;

@Service
public class ProvinceServiceImpl extends ServiceImpl<ProvinceMapper, ProvinceEntity> implements ProvinceService {
}
