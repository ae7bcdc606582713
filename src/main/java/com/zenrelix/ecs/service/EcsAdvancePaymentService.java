package com.zenrelix.ecs.service;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.ecs.docking.entity.vo.PaymentVO;
import com.zenrelix.ecs.entity.EcsAdvancePaymentEntity;
import com.zenrelix.ecs.enums.BudgetRecordOperateTypeEnum;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentCrForm;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentPagination;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentUpForm;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsUploadVO;
import com.zenrelix.ecs.model.records.EcsRecordsPaymentVO;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

import java.util.List;
import java.util.Map;

/**
 * 付款单据
 *
 */
public interface EcsAdvancePaymentService extends IService<EcsAdvancePaymentEntity> {

    /**
     * 列表
     *
     * @param ecsAdvancePaymentPagination 关键字
     * @return
     */
    List<EcsAdvancePaymentEntity> getList(EcsAdvancePaymentPagination ecsAdvancePaymentPagination);

    /**
     * 列表
     *
     * @param ecsAdvancePaymentPagination 关键词
     * @param dataType                状态标识
     * @return
     */
    List<EcsAdvancePaymentEntity> getTypeList(EcsAdvancePaymentPagination ecsAdvancePaymentPagination, String dataType);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsAdvancePaymentEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(EcsAdvancePaymentEntity entity);

    /**
     * 创建
     *
     * @param mainId
     * @param advancePaymentCrForm 表单对象
     */
    void create(String mainId, EcsAdvancePaymentCrForm advancePaymentCrForm) throws DataException;

    /**
     * 更新
     *
     * @param id     主键值
     * @param advancePaymentUpForm 表单对象
     * @return
     */
    boolean update(String id, EcsAdvancePaymentUpForm advancePaymentUpForm) throws DataException;

    /**
     * 查看PDF
     *
     * @param id
     * @return
     */
    DownloadVO generatePDF(String id);

    /**
     * The same signature appears on DailyExpensesService, EcsBudgetAdjustService and
     * EcsCompanyAdvanceService. It takes the workflow FlowModel along with the new enabled mark.
     */
    boolean updateEnableMarkById(String id, Integer enabledMark, FlowModel flowModel);

    /**
     * 批量复核
     *
     * @param ids
     */
    void batchReview(List<String> ids);

    /**
     * 批量打回
     *
     * @param ecsRecordsPaymentVO
     * @return
     */
    ActionResult<?> batchReviewPayment(EcsRecordsPaymentVO ecsRecordsPaymentVO);

    /**
     * 根据用户获取对应的账户
     *
     * @param entity
     * @param type
     * @return
     */
    List<String> getUserIdsByReimbCompany(EcsAdvancePaymentEntity entity, String type);
    /**
     * 根据 recordId
     * @param recordId
     * @return
     */
    List<EcsAdvancePaymentEntity> getAdvanceList(String recordId);

    /**
     * 预算占用和释放
     *
     * @param recordId
     * @param operateType
     */
    @DSTransactional
    void advanceApproval(String recordId, BudgetRecordOperateTypeEnum operateType);

    /**
     * Looked up by bill id, not by entity. The result is the PaymentVO type from the docking
     * package, not an entity of this service.
     */
    PaymentVO getPaymentInfo(String billId);

    /**
     * 根据状态查询
     * @param pagination
     * @return
     */
    List<Map<String, Object>> countByState(EcsAdvancePaymentPagination pagination);

    /**
     * Takes the same pagination type as countByState and getUserAdvanceList. It returns a loose
     * map, so callers read values by key.
     */
    Map<String, Object> getSummaryInformation(EcsAdvancePaymentPagination pagination);

    /**
     * Uses the same EcsAdvancePaymentPagination argument as getList, but under the pagination
     * name shared with the two methods above.
     */
    List<EcsAdvancePaymentEntity> getUserAdvanceList(EcsAdvancePaymentPagination pagination);


    /**
     * 查看对应的申请单PDF
     *
     * @param id
     * @return
     */
    EcsUploadVO getAdvancePDF(String id);

    /**
     * 更新单据状态
     *
     * @param id
     */
    void updatePaymentStateById(String id);

    /**
     * The type argument is a boxed Integer, so a caller may pass null. The result is an untyped
     * map.
     */
    Map<String, Object> getApprovedByCode(String taskId, Integer type);

    /**
     * The counterpart of getApprovedByCode, keyed by the same task id. It also takes a boxed
     * Integer type.
     */
    Map<String, Object> getApprovedByUser(String taskId, Integer type);
}
