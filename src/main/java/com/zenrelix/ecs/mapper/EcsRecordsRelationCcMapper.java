/*
 * Mapper for record CC entries, adding a list query by user id and a map-driven list query with a
 * matching count query.
 */
package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsRecordsRelationCcEntity;
import com.zenrelix.ecs.entity.EcsRecordsRelationEntity;
import com.zenrelix.ecs.model.relationcc.EcsRecordsRelationCcInfoVO;

import java.util.List;
import java.util.Map;

/**
 * 凭证-相关人抄送表
 *
 */
public interface EcsRecordsRelationCcMapper extends BaseMapper<EcsRecordsRelationCcEntity> {


    List<EcsRecordsRelationEntity> selectNonReimbList(String userId);

    /**
     * Paired with selectNonReimbListCount, which takes the same map type; passing one map to both
     * keeps a page and its total built from the same filters.
     */
    List<EcsRecordsRelationCcInfoVO> selectNonReimbListNew(Map<String, Object> pageMap);

    long selectNonReimbListCount(Map<String, Object> pageMap);
}
