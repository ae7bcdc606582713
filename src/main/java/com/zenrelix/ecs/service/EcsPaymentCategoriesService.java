package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.ecs.docking.entity.vo.PaymentVO;
import com.zenrelix.ecs.entity.EcsPaymentCategoriesEntity;
import com.zenrelix.ecs.model.ecspaymentcategories.EcsPaymentCategoriesCrForm;
import com.zenrelix.ecs.model.ecspaymentcategories.EcsPaymentCategoriesPagination;
import com.zenrelix.ecs.model.ecspaymentcategories.EcsPaymentCategoriesUpForm;
import com.zenrelix.ecs.model.ecspaymentcategories.PaymentCategoriesVO;
import com.zenrelix.ecs.model.records.EcsRecordsPaymentVO;

import java.util.List;
import java.util.Map;

/**
 * 报销付款记录表
 *
 */
public interface EcsPaymentCategoriesService extends IService<EcsPaymentCategoriesEntity> {

    /**
     * 列表
     *
     * @param ecsPaymentCategoriesPagination 请求参数
     * @return
     */
    List<EcsPaymentCategoriesEntity> getList(EcsPaymentCategoriesPagination ecsPaymentCategoriesPagination);

    /**
     * 列表
     *
     * @param ecsPaymentCategoriesPagination 请求参数
     * @return
     */
    List<EcsPaymentCategoriesEntity> getTypeList(EcsPaymentCategoriesPagination ecsPaymentCategoriesPagination,String type);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsPaymentCategoriesEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     * @return
     */
    void delete(EcsPaymentCategoriesEntity entity);

    /**
     * 创建
     *
     * @param ecsPaymentCategoriesCrForm 实体对象
     * @return
     */
    void create(EcsPaymentCategoriesCrForm ecsPaymentCategoriesCrForm);

    /**
     * 更新
     *
     * @param id 主键值
     * @param ecsPaymentCategoriesUpForm 实体对象
     * @return
     */
    void update(String id, EcsPaymentCategoriesUpForm ecsPaymentCategoriesUpForm);

    /**
     * 获取付款首页- 报销付款列表-汇总信息
     * @param ecsPaymentCategoriesPagination 实体对象
     * @return
     */
    Map<String, Object> getSummaryInformation(EcsPaymentCategoriesPagination ecsPaymentCategoriesPagination);

    /**
     * 新增付款记录表
     * @param paymentCategoriesVO 实体对象
     * @return
     */
    void saveRecord(PaymentCategoriesVO paymentCategoriesVO) throws DataException;

    /**
     * 批量报销付款审核
     * @param ecsRecordsPaymentVO 核心参数
     * @return
     */
    ActionResult<?> batchReviewPayment(EcsRecordsPaymentVO ecsRecordsPaymentVO);

    /**
     * 根据报销公司CODE、公式获取报销人ID串集合
     * @param ecsPaymentCategoriesEntity 核心参数
     * @param type 类型
     * @return
     */
    List<String> getUserIdsByReimbCompany(EcsPaymentCategoriesEntity ecsPaymentCategoriesEntity, String type);

    /**
     * 付款操作批签
     * @param ids 核心参数
     * @return
     */
    void batchReview(List<String> ids);

    /**
     * 获取单据付款信息
     * @param id 核心参数
     * @return
     */
    PaymentVO getPaymentInfo(String id);

    /**
     * 根据系统状态分组汇总
     * @param pagination 核心参数
     * @return
     */
    List<Map<String,Object>> countByState(EcsPaymentCategoriesPagination pagination);

    /**
     * 更新报销付款记录表状态
     * @param id 核心参数
     * @return
     */
    void updatePaymentStateById(String id);
}
