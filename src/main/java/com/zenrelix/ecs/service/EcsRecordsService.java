package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.ecs.docking.entity.vo.PaymentVO;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsUploadVO;
import com.zenrelix.ecs.model.records.EcsRecordsCrForm;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;
import com.zenrelix.ecs.model.records.EcsRecordsPagination;
import com.zenrelix.ecs.model.records.EcsRecordsPaginationExportModel;
import com.zenrelix.ecs.model.records.EcsRecordsPaymentVO;
import com.zenrelix.ecs.model.records.EcsRecordsUpForm;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

import java.util.List;
import java.util.Map;

/**
 * 报销申请-主
 *
 */
public interface EcsRecordsService extends IService<EcsRecordsEntity> {

    // 获取列表
    List<EcsRecordsEntity> getList(EcsRecordsPagination pagination);

    // 获取列表
    List<EcsRecordsEntity> getTypeList(EcsRecordsPagination pagination, String dataType);

    // 获取汇总信息
    Map<String, Object> getSummaryInformation(EcsRecordsPagination pagination);

    // 获取信息
    EcsRecordsEntity getInfo(String id);

    // 删除信息
    void delete(EcsRecordsEntity entity);

    // 新增信息
    void create(String id, EcsRecordsCrForm ecsRecordsCrForm) throws DataException;

    // 修改信息
    void update(String id, EcsRecordsUpForm ecsRecordsUpForm) throws DataException;

    // 获取信息 -报销科目/学校代码
    void getRecordsSubjectInfo(EcsRecordsInfoVO ecsRecordsInfoVO);

    // 根据状态 获取各个数量汇总
    List<Map<String, Object>> countByState(EcsRecordsPagination pagination);

    // 发起流程
    boolean updateEnableMarkById(String id, Integer status, FlowModel flowModel);

    // 获取报销表单PDF
    EcsUploadVO getRecordPDF(String id);

    /**
     * 根据编码获取审批人信息
     * @param taskId 任务ID
     * @param type 审批人类型
     * @return
     */
    Map<String, Object> getApprovedByCode(String taskId, Integer type);

    // 根据用户id获取审批人信息
    Map<String, Object> getApprovedByUser(String taskId, Integer type);

    // 调用金蝶 创建报销单（创建完成，调用金蝶审核流程，让其自行流转下去）
    void paymentAmount(String id);

    // 生成PDF视图信息
    DownloadVO generatePDF(String id);

    /**
     * 根据 申请人 审批通过 的 休假流程申请 → 获取 其 该年份该类型 的 请假天数
     */
    int leaveCount(String userId, String year, String recordType);

    // 报销创建完成后 生成excel
    DownloadVO creatModelExcel(List<Map<String, Object>> exportData, String[] fieldNames,
                               UserInfo userInfo, String fileName);

    /**
     * 导出excel
     *
     * @param exportModel
     */
    DownloadVO exportExcel(EcsRecordsPaginationExportModel exportModel);

    // 批量审核
    void batchReview(List<String> ids);

    // 批量打款
    ActionResult<?> batchReviewPayment(EcsRecordsPaymentVO recordsPaymentVO);

    // 获取对应角色(人事)为某个类别的所有用户
    List<String> getUserIdsByReimbCompany(EcsRecordsEntity record, String type);

    // 查询报销单打款状态 是否已经执行完成
    void refreshPayStateOrReceipt();

    // 付款信息
    PaymentVO getPaymentInfo(String id);

    // 打款成功
    void updatePaymentStateById(String id);

    // 批量生成凭证
    void batchVoucher(List<String> ids);
}
