/*
 * Declares only an enabled-mark update by id and FlowModel, and extends no IService.
 */
package com.zenrelix.ecs.service;

import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

/**
 * 借款申请
 *
 */
public interface EcsCompanyAdvanceService{

    boolean updateEnableMarkById(String id, Integer enabledMark, FlowModel flowModel);
}
