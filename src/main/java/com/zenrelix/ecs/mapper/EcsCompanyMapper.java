package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyListVO;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyPagination;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 公司
 *
 */
public interface EcsCompanyMapper extends BaseMapper<EcsCompanyEntity> {
    /**
     * 查询公司列表
     *
     * @param query 查询对象
     * @return 公司信息列表
     */
    List<EcsCompanyListVO> getCompanyCommonList(@Param("query") EcsCompanyPagination query);
}
