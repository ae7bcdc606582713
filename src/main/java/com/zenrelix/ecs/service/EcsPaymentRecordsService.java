package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.docking.entity.vo.PaymentVO;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;
import com.zenrelix.ecs.model.ecspaymentrecords.EcsPaymentRecordsCrForm;
import com.zenrelix.ecs.model.ecspaymentrecords.EcsPaymentRecordsPagination;
import com.zenrelix.ecs.model.ecspaymentrecords.EcsPaymentRecordsUpForm;

import java.util.List;

/**
 * 付款记录表
 *
 */
public interface EcsPaymentRecordsService extends IService<EcsPaymentRecordsEntity> {

    /**
     * 列表
     *
     * @param ecsPaymentRecordsPagination 请求参数
     * @return
     */
    List<EcsPaymentRecordsEntity> getList(EcsPaymentRecordsPagination ecsPaymentRecordsPagination);

    /**
     * 列表
     *
     * @param ecsPaymentRecordsPagination 请求参数
     * @return
     */
    List<EcsPaymentRecordsEntity> getTypeList(EcsPaymentRecordsPagination ecsPaymentRecordsPagination, String type);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsPaymentRecordsEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     * @return
     */
    void delete(EcsPaymentRecordsEntity entity);

    /**
     * 创建
     *
     * @param ecsPaymentRecordsCrForm 实体对象
     * @return
     */
    void create(EcsPaymentRecordsCrForm ecsPaymentRecordsCrForm);

    /**
     * 更新
     *
     * @param id 主键值
     * @param ecsPaymentRecordsUpForm 实体对象
     * @return
     */
    void update(String id, EcsPaymentRecordsUpForm ecsPaymentRecordsUpForm);

    /**
     * 保存付款记录表
     *
     * @param paymentDTO 付款信息
     */
    void savePaymentRecord(PaymentVO paymentDTO);

    /**
     * 更新付款记录表状态
     *
     * @param pushStatus 推送状态
     * @param recordId   关联ID
     * @param paymentId  付款记录表ID
     */
    void updatePaymentState(String pushStatus, String recordId, String paymentId);

    /**
     * 更新付款记录表回单
     *
     * @param receiptPath 回单路径
     * @param businessNo  业务单号
     */
    void updatePaymentRecepit(String receiptPath, String businessNo);

    /**
     * Looks up one payment record by business number, the same key updatePaymentRecepit uses to
     * attach a receipt path. The return type is a single entity, so callers expect businessNo to
     * match at most one record. Calling this before updatePaymentRecepit lets a caller check that
     * the record exists.
     */
    EcsPaymentRecordsEntity getPaymentRecord(String businessNo);

    /**
     * 从回单推送日志获取12位银行id
     * @return
     */
    List<EcsPaymentRecordsEntity> getPaymentRecordBylvmsg();
}
