package com.zenrelix.ecs.service;

import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

/**
 * 票据接收表—暂无
 *
 */
public interface EcsReceiveService {
    /**
     * 设置状态
     *
     * @param id
     * @return
     */
    boolean updateEnableMarkById(String id, Integer enableMark, FlowModel flowModel);

}
