package com.zenrelix.ecs.service;

import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

/**
 * 备用金抵冲生成多条-暂无
 *
 */
public interface EcsMarginAdvanceService {
    /**
     * 设置状态
     *
     * @param id
     * @return
     */
    boolean updateEnableMarkById(String id, Integer enableMark, FlowModel flowModel);

}
