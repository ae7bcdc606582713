package com.zenrelix.ecs.service;

import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

/**
 * 家属随迁离职内容表
 */
public interface EcsFamilyLeaveService {
    /**
     * 设置状态
     *
     * @param id
     * @return
     */
    boolean updateEnableMarkById(String id, Integer enableMark, FlowModel flowModel);

}
