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
     * @param id         付款记录表ID
     * @param statusText 状态说明
     * @param payStatus  付款状态
     */
    void updatePaymentState(String id, String statusText, String payStatus);

    /**
     * 更新付款记录表回单
     *
     * @param code       业务单号
     * @param receiptUrl 回单路径
     */
    void updatePaymentRecepit(String code, String receiptUrl);

    /**
     * Looks up one payment record by source id, not by the source code updatePaymentRecepit uses
     * to attach a receipt path. The return type is a single entity, so callers expect sourceId to
     * match at most one record.
     */
    EcsPaymentRecordsEntity getPaymentRecord(String sourceId);

    /**
     * 从回单推送日志获取12位银行id
     * @return
     */
    List<EcsPaymentRecordsEntity> getPaymentRecordBylvmsg();
}
