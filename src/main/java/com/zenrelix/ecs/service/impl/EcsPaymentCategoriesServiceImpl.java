/*
 * Manages payment-category records: listing, summing and counting them under shared filter and
 * data-permission rules, creating and editing them, and moving them through submission, review and
 * payment. Every query method starts from getQueryWrapper, which returns null when a
 * non-administrator gets no data-permission condition, and each caller turns that null into an
 * empty result. saveRecord stores a record as waiting for payment and not submitted.
 * batchReviewPayment marks records submitted and in payment and notifies payment reviewers.
 * batchReview then marks each submitted record paid, or sends it to the bank through
 * getPaymentInfo, and notifies cashiers about bank payments.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.DeleteMarkEnum;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.ServletUtils;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.docking.constans.PaySourceConstans;
import com.zenrelix.ecs.docking.entity.vo.PaymentVO;
import com.zenrelix.ecs.docking.service.SkPaymentService;
import com.zenrelix.ecs.entity.EcsCompanyAccountEntity;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsPaymentCategoriesEntity;
import com.zenrelix.ecs.enums.RecordAuditEnum;
import com.zenrelix.ecs.enums.RecordReviewStatusEnum;
import com.zenrelix.ecs.enums.SendCashierTypeEnum;
import com.zenrelix.ecs.mapper.EcsPaymentCategoriesMapper;
import com.zenrelix.ecs.model.ecspaymentcategories.EcsPaymentCategoriesCrForm;
import com.zenrelix.ecs.model.ecspaymentcategories.EcsPaymentCategoriesPagination;
import com.zenrelix.ecs.model.ecspaymentcategories.EcsPaymentCategoriesUpForm;
import com.zenrelix.ecs.model.ecspaymentcategories.PaymentCategoriesVO;
import com.zenrelix.ecs.model.records.EcsRecordsPaymentVO;
import com.zenrelix.ecs.service.EcsCompanyAccountService;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsMessageService;
import com.zenrelix.ecs.service.EcsPaymentCategoriesService;
import com.zenrelix.system.permission.entity.UserRelationEntity;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.service.UserRelationService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 付款类别
 *
 */
@Service
public class EcsPaymentCategoriesServiceImpl extends ServiceImpl<EcsPaymentCategoriesMapper, EcsPaymentCategoriesEntity> implements EcsPaymentCategoriesService {

    /**
     * Supplies the current user, whose id, name and administrator flag feed the review fields and
     * the data-permission check.
     */
    @Autowired
    private UserProvider userProvider;

    /**
     * Turns a menu id and table name into a data-permission query condition for
     * non-administrators.
     */
    @Autowired
    private AuthorizeService authorizeService;

    /**
     * Issues sequential order numbers for new records.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;

    /**
     * Looked up by reimbursement company to read the cashier and payment-review role ids.
     */
    @Autowired
    private EcsCompanyService ecsCompanyService;
    @Autowired
    private EcsMessageService ecsMessageService;

    @Autowired
    private UserRelationService userRelationService;

    /**
     * Sends a single bank payment built by getPaymentInfo and reports success through the result
     * code.
     */
    @Autowired
    private SkPaymentService skPaymentService;

    /**
     * Resolves the paying account from the pay account number plus the reimbursement company id.
     */
    @Autowired
    private EcsCompanyAccountService companyAccountService;

    @Override
    public List<EcsPaymentCategoriesEntity> getList(EcsPaymentCategoriesPagination ecspaymentCategoriesPagination) {
        // Always takes the paged path, because dataType "0" selects paging in getTypeList.
        return getTypeList(ecspaymentCategoriesPagination, "0");
    }


    @Override
    public List<EcsPaymentCategoriesEntity> getTypeList(EcsPaymentCategoriesPagination ecspaymentCategoriesPagination, String dataType) {
        // A null wrapper means the user has no permitted rows, so an empty list is returned
        // without querying.
        QueryWrapper<EcsPaymentCategoriesEntity> ecspaymentCategoriesQueryWrapper = getQueryWrapper(ecspaymentCategoriesPagination);
        if (Objects.isNull(ecspaymentCategoriesQueryWrapper)) {
            return new ArrayList<>();
        }
        // With no sort field the newest ids come first; otherwise sidx must name a declared entity
        // field, and its TableField column name is used in the ORDER BY.
        if (StringUtils.isEmpty(ecspaymentCategoriesPagination.getSidx())) {
            ecspaymentCategoriesQueryWrapper.lambda().orderByDesc(EcsPaymentCategoriesEntity::getId);
        } else {
            try {
                String sidx = ecspaymentCategoriesPagination.getSidx();
                EcsPaymentCategoriesEntity ecspaymentCategoriesEntity = new EcsPaymentCategoriesEntity();
                // If sidx names no declared field, the exception is printed and no ordering is
                // added, so the query still runs.
                Field declaredField = ecspaymentCategoriesEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                // Any sort value other than "asc", in any letter case, sorts descending.
                ecspaymentCategoriesQueryWrapper = "asc".equals(ecspaymentCategoriesPagination.getSort().toLowerCase()) ?
                        ecspaymentCategoriesQueryWrapper.orderByAsc(value) : ecspaymentCategoriesQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // dataType "0" runs a paged query and stores the total on the pagination object; any other
        // value returns every matching row unpaged.
        if ("0".equals(dataType)) {
            Page<EcsPaymentCategoriesEntity> page = new Page<>(ecspaymentCategoriesPagination.getCurrentPage(), ecspaymentCategoriesPagination.getPageSize());
            IPage<EcsPaymentCategoriesEntity> userIPage = this.page(page, ecspaymentCategoriesQueryWrapper);
            return ecspaymentCategoriesPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        }
        return this.list(ecspaymentCategoriesQueryWrapper);
    }

    @Override
    public EcsPaymentCategoriesEntity getInfo(String id) {
        QueryWrapper<EcsPaymentCategoriesEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsPaymentCategoriesEntity::getId, id);
        // getOne with an id filter returns null when no row matches; callers such as update rely
        // on that null.
        return this.getOne(queryWrapper);
    }

    @Override
    @DSTransactional
    public void create(EcsPaymentCategoriesCrForm ecspaymentCategoriesCrForm) {
        // A fresh UUID always replaces whatever id the form JSON may have carried.
        String mainId = RandomUtil.uuId();
        EcsPaymentCategoriesEntity entity = JsonUtil.getJsonToBean(ecspaymentCategoriesCrForm, EcsPaymentCategoriesEntity.class);
        entity.setId(mainId);
        this.save(entity);
    }


    @Override
    @DSTransactional
    public void update(String id, EcsPaymentCategoriesUpForm ecspaymentCategoriesUpForm) {
        userProvider.get();
        // Editing only happens when the id exists; a missing id is silently ignored.
        EcsPaymentCategoriesEntity entity = this.getInfo(id);
        if (entity != null) {
            // The form is copied into a new entity, not merged into the loaded one, so only the
            // fields the form fills in are written by updateById.
            EcsPaymentCategoriesEntity subentity = JsonUtil.getJsonToBean(ecspaymentCategoriesUpForm, EcsPaymentCategoriesEntity.class);
            subentity.setId(id);
            this.updateById(subentity);
        }
    }

    /**
     * 条件总付款金额合计
     *
     * @param pagination
     * @return
     */
    @Override
    public Map<String, Object> getSummaryInformation(EcsPaymentCategoriesPagination pagination) {
        Map<String, Object> map = MapUtil.newHashMap();
        // The "0" default is only what the caller receives when the permission check yields no
        // wrapper.
        map.put("totalPaymentAmount", "0");
        QueryWrapper<EcsPaymentCategoriesEntity> queryWrapper = getQueryWrapper(pagination);
        if (Objects.isNull(queryWrapper)) {
            return map;
        }
        // The select replaces the column list, so getMap returns one row with a single key;
        // coalesce turns an empty match into 0 instead of null.
        queryWrapper.select("coalesce(sum(pay_amount),0) as totalPaymentAmount");
        map = this.getMap(queryWrapper);

        return map;
    }

    @Override
    @DSTransactional
    public void saveRecord(PaymentCategoriesVO paymentCategoriesVO) throws DataException {
        // The number is drawn from the "PaymentCategories" numbering rule before the record is
        // built, so each saved record carries its own order number.
        String billNumber = baseDataUtil.getBillNumber("PaymentCategories", false);

        EcsPaymentCategoriesEntity paymentCategoriesEntity = new EcsPaymentCategoriesEntity();
        BeanUtils.copyProperties(paymentCategoriesVO, paymentCategoriesEntity);
        paymentCategoriesEntity.setId(RandomUtil.uuId());
        paymentCategoriesEntity.setOrderNumber(billNumber);
        // New records start waiting for payment and not submitted, which is the state
        // batchReviewPayment expects to move forward.
        paymentCategoriesEntity.setAuditStatus(RecordAuditEnum.WAITING_PAYMENT.getCode());
        paymentCategoriesEntity.setReviewStatus(RecordReviewStatusEnum.NOT_SUBMITTED.getCode());
        this.save(paymentCategoriesEntity);

    }


    @Override
    public ActionResult<?> batchReviewPayment(EcsRecordsPaymentVO paymentVO) {
        // Pay account and bank postscript are required because both are copied onto every record
        // and later sent to the bank.
        if(StrUtil.isEmpty(paymentVO.getPayAccount())){
            return ActionResult.fail("付款卡号不能为空");
        }
        if(StrUtil.isEmpty(paymentVO.getBankPscpt())){
            return ActionResult.fail("银行附言不能为空");
        }
        List<String> ids = paymentVO.getRecords();
        List<EcsPaymentCategoriesEntity> list = this.listByIds(ids);
        UserInfo userInfo = userProvider.get();
        String userId = userInfo.getUserId();
        String userName = userInfo.getRealName();

        List<EcsPaymentCategoriesEntity> entityList = new ArrayList<>();
        // 校验报销公司是否设置了复核人和出纳
        if (CollUtil.isNotEmpty(list)) {
            EcsPaymentCategoriesEntity paymentCategories = list.get(0);
            EcsCompanyEntity companyEntity = ecsCompanyService.getInfo(paymentCategories.getReimbCompany());
            if (StrUtil.isEmpty(companyEntity.getCashierRole()) || StrUtil.isEmpty(companyEntity.getPaymentRole()) ) {
                return ActionResult.fail(companyEntity.getName() + "未设置出纳审核或者付款复核人!");
            }
        }

        // Each update entity carries only the id and the changed fields, so updateBatchById leaves
        // other columns alone.
        list.iterator().forEachRemaining(entity -> {
            EcsPaymentCategoriesEntity newEntity = new EcsPaymentCategoriesEntity();
            newEntity.setId(entity.getId());
            newEntity.setReviewStatus(RecordReviewStatusEnum.SUBMITTED.getCode());
            newEntity.setAuditStatus(RecordAuditEnum.PAYMENT_IN.getCode());
            newEntity.setPayAccount(paymentVO.getPayAccount());
            newEntity.setPayRemark(paymentVO.getPayRemark());
            newEntity.setBankPscpt(paymentVO.getBankPscpt());
            newEntity.setSubmitReviewTime(new Date());
            newEntity.setReimbCompany(entity.getReimbCompany());
            newEntity.setSubmitReviewUserId(userId);
            newEntity.setSubmitReviewUserName(userName);
            entityList.add(newEntity);
        });

        // One message counts all records, e.g. three ids give "3" in the title, and goes to the
        // payment-review role (type "2").
        if(!entityList.isEmpty()){
            String title = String.format("您有%d笔采购待付款复核的报销单待处理", entityList.size());
            HashMap<String, String> map = new HashMap<>();
            List<String> userIds = this.getUserIdsByReimbCompany(entityList.get(0), "2");
            this.ecsMessageService.sendCashierMessage(SendCashierTypeEnum.CASHIER_2.getCode(), userIds, title, null, map, "采购付款复核");
            this.updateBatchById(entityList);
        }
        return ActionResult.success("复核成功");
    }

    @Override
    public List<String> getUserIdsByReimbCompany(EcsPaymentCategoriesEntity entity, String type) {
        String reimbCompany = entity.getReimbCompany();
        EcsCompanyEntity companyEntity = this.ecsCompanyService.getInfo(reimbCompany);
        String paymentRole = companyEntity.getPaymentRole();
        String cashierRole = companyEntity.getCashierRole();
        String roleToUse = "";
        // 类型1取出纳角色，类型2取付款复核角色
        if ("1".equals(type)) {
            roleToUse = cashierRole;
        } else if ("2".equals(type)) {
            roleToUse = paymentRole;
        }

        if (StrUtil.isNotBlank(roleToUse)) {
            // The role id is used as the relation's object id, and each linked user id becomes a
            // recipient.
            List<UserRelationEntity> data = this.userRelationService.getListByObjectId(roleToUse);
            return data.stream().map(UserRelationEntity::getUserId).collect(Collectors.toList());
        }
        return Collections.emptyList();

    }

    @Override
    public void batchReview(List<String> ids) {
        // 获取当前用户信息
        UserInfo userInfo = userProvider.get();

        // 根据ID列表获取实体列表
        List<EcsPaymentCategoriesEntity> list = this.listByIds(ids);

        // 初始化需要更新的实体列表
        List<EcsPaymentCategoriesEntity> needUpdateList = new ArrayList<>();

        // 遍历实体列表
        for (EcsPaymentCategoriesEntity entity : list) {
            // 如果实体的审核状态为已提交，则进行处理
            if (Objects.equals(entity.getReviewStatus(), RecordReviewStatusEnum.SUBMITTED.getCode())) {
                // processEntity adds a partial entity to needUpdateList only when the record is
                // paid directly or its bank payment returns code 200; a failed bank payment leaves
                // the record submitted.
                processEntity(entity, userInfo, needUpdateList);
            }
        }

        // 如果需要更新的实体列表不为空，则批量更新实体
        if (CollUtil.isNotEmpty(needUpdateList)) {
            // The database write happens after any bank payments have been sent for this batch.
            this.updateBatchById(needUpdateList);
        }

        // 银行付款成功的记录不设置审核状态，存在时发送一次出纳消息
        List<EcsPaymentCategoriesEntity> bankPaidList = needUpdateList.stream()
                .filter(e -> e.getAuditStatus() == null).collect(Collectors.toList());
        // createNewEntity never sets an audit status and only handlePaidCase adds one, so a null
        // audit status marks exactly the records paid through the bank.
        if (CollUtil.isNotEmpty(bankPaidList)) {
            sendCashierMessage(bankPaidList);
        }
    }

    @Override
    public PaymentVO getPaymentInfo(String id) {
        EcsPaymentCategoriesEntity recordsEntity = this.getInfo(id);

        // The account is matched by both account number and reimbursement company, since the same
        // number may belong to more than one company.
        EcsCompanyAccountEntity accountEntity = this.companyAccountService.getOne(Wrappers.lambdaQuery(EcsCompanyAccountEntity.class)
                .eq(EcsCompanyAccountEntity::getAccount, recordsEntity.getPayAccount())
                .eq(EcsCompanyAccountEntity::getCompanyId, recordsEntity.getReimbCompany()));

        PaymentVO vo = new PaymentVO();
        // The encode and source fields tell the payment service which module and record the
        // payment comes from, so the result can be routed back.
        vo.setEncode("EcsPaymentCategoriesServiceImpl");
        vo.setSourceModule(PaySourceConstans.ECS_PURCHASE_PAYMENT);
        vo.setSourceId(id);
        vo.setSourceCode(recordsEntity.getOrderNumber());
        vo.setTitle(recordsEntity.getTitle());
        vo.setPypartyAccnum(recordsEntity.getPayAccount());
        // All whitespace is stripped from the payee card number, e.g. "1234 5678 9012" becomes
        // "123456789012".
        vo.setRcvpyAccnum(recordsEntity.getBankCardNo().replaceAll("\\s+", ""));
        vo.setRcvpyAccnm(recordsEntity.getRcvAccName());
        vo.setBankFirmCode(recordsEntity.getBankFirmCode());
        vo.setPyAccTp("00");
        // The amount is rounded half-up to two decimals, e.g. 12.345 becomes 12.35.
        vo.setAmt(recordsEntity.getPayAmount().setScale(2, RoundingMode.HALF_UP));

        // 付款理由
        String pscpt;
        // The postscript falls back in order: a fixed code when the opening-bank name contains a
        // particular bank name, then the stored bank postscript if not blank, then the record
        // title.
        if(accountEntity.getOpenBank().contains("民生银行")){
            pscpt = "386";
        }else if(StrUtil.isNotBlank(recordsEntity.getBankPscpt())) {
            pscpt = recordsEntity.getBankPscpt();
        } else {
            pscpt = recordsEntity.getTitle();
        }
        vo.setPscpt(pscpt);

        return vo;
    }

    @Override
    public List<Map<String, Object>> countByState(EcsPaymentCategoriesPagination pagination) {
        QueryWrapper<EcsPaymentCategoriesEntity> queryWrapper = getQueryWrapper(pagination);

        if (Objects.isNull(queryWrapper)) {
            return new ArrayList<>();
        }
        // Rows are grouped by audit status, giving one map per status with keys "count" and
        // "state".
        queryWrapper.select("count(*) as count,audit_status as state");
        queryWrapper.groupBy("state");

        return this.listMaps(queryWrapper);
    }

    @Override
    public void updatePaymentStateById(String id) {
        this.getInfo(id);

        // Only the audit-status column is set to paid for the given id.
        update(Wrappers.lambdaUpdate(EcsPaymentCategoriesEntity.class)
                .eq(EcsPaymentCategoriesEntity::getId, id)
                .set(EcsPaymentCategoriesEntity::getAuditStatus, RecordAuditEnum.PAID.getCode()));
    }

    @Override
    @DSTransactional
    public void delete(EcsPaymentCategoriesEntity entity) {
        // A null entity is ignored rather than raising an error.
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }

    /**
     * A zero amount skips the bank and is marked paid at once; a non-zero amount depends on the
     * paying account's isZl flag.
     */
    private void processEntity(EcsPaymentCategoriesEntity entity, UserInfo userInfo, List<EcsPaymentCategoriesEntity> needUpdateList) {
        // 获取实体的付款账号
        String payAccount = entity.getPayAccount();

        // 根据付款账号和企业ID查询对应的账户信息
        EcsCompanyAccountEntity accountEntity = this.companyAccountService.getOne(Wrappers.lambdaQuery(EcsCompanyAccountEntity.class)
                .eq(EcsCompanyAccountEntity::getAccount, payAccount)
                .eq(EcsCompanyAccountEntity::getCompanyId, entity.getReimbCompany()));

        // 创建新的实体对象
        EcsPaymentCategoriesEntity newEntity = createNewEntity(entity, userInfo);

        // 如果实体的付款金额为0，则处理已支付情况
        if (entity.getPayAmount().compareTo(BigDecimal.ZERO) == 0) {
            // compareTo is used instead of equals so that 0 and 0.00 both count as zero.
            handlePaidCase(newEntity, entity, needUpdateList);
        } else {
            // 否则，处理未支付情况
            handleUnpaidCase(newEntity, entity, accountEntity, needUpdateList);
        }
    }

    /**
     * 处理未支付的情况
     *
     * @param newEntity     新实体
     * @param originalEntity 原始实体
     * @param accountEntity  账户实体
     * @param needUpdateList 需要更新的实体列表
     */
    private void handleUnpaidCase(EcsPaymentCategoriesEntity newEntity, EcsPaymentCategoriesEntity originalEntity, EcsCompanyAccountEntity accountEntity, List<EcsPaymentCategoriesEntity> needUpdateList) {
        // 如果账户的isZl标识为1，则处理出纳付款情况
        if ("1".equals(accountEntity.getIsZl())) {
            // isZl "1" sends the payment to the bank and leaves the audit status unset; any other
            // value marks the record paid without a bank call.
            processCashierPayment(newEntity, originalEntity, needUpdateList);
        } else {
            // 否则，处理已支付情况
            handlePaidCase(newEntity, originalEntity, needUpdateList);
        }
    }

    /**
     * 处理已支付的情况
     *
     * @param newEntity      新实体
     * @param originalEntity 原始实体
     * @param needUpdateList 需要更新的实体列表
     */
    private void handlePaidCase(EcsPaymentCategoriesEntity newEntity, EcsPaymentCategoriesEntity originalEntity, List<EcsPaymentCategoriesEntity> needUpdateList) {
        // Setting paid here is what keeps these records out of the cashier message in batchReview.
        newEntity.setAuditStatus(RecordAuditEnum.PAID.getCode());
        needUpdateList.add(newEntity);
    }

    /**
     * 处理出纳付款的情况
     *
     * @param newEntity      新实体
     * @param originalEntity 原始实体
     * @param needUpdateList 需要更新的实体列表
     */
    private void processCashierPayment(EcsPaymentCategoriesEntity newEntity, EcsPaymentCategoriesEntity originalEntity, List<EcsPaymentCategoriesEntity> needUpdateList) {
        // 获取付款信息VO对象
        PaymentVO paymentInfo = getPaymentInfo(originalEntity.getId());

        // 调用skPaymentService的singlePayment方法处理单笔付款
        ActionResult<?> actionResult = this.skPaymentService.singlePayment(paymentInfo);

        // 如果处理结果的代码为200，则将新实体添加到需要更新的列表中
        if (actionResult.getCode() == 200) {
            // Only a 200 code adds the entity; any other code leaves the record unchanged and it
            // can be reviewed again later.
            needUpdateList.add(newEntity);
        }
    }

    /**
     * 创建新实体
     *
     * @param entity   原始实体
     * @param userInfo 用户信息
     * @return 新实体对象
     */
    private EcsPaymentCategoriesEntity createNewEntity(EcsPaymentCategoriesEntity entity, UserInfo userInfo) {
        // The entity holds only the id and review fields plus company and amount, which are later
        // read back for messaging and filtering.
        EcsPaymentCategoriesEntity newEntity = new EcsPaymentCategoriesEntity();
        newEntity.setId(entity.getId());
        newEntity.setReviewStatus(RecordReviewStatusEnum.REVIEWED.getCode());
        newEntity.setReviewTime(new Date());
        newEntity.setReimbCompany(entity.getReimbCompany());
        newEntity.setReviewUserId(userInfo.getUserId());
        newEntity.setReimbCompany(entity.getReimbCompany());
        newEntity.setPayAmount(entity.getPayAmount());
        return newEntity;
    }

    /**
     * 向出纳发送待付款消息
     *
     * @param needUpdateList 待更新的列表
     */
    private void sendCashierMessage(List<EcsPaymentCategoriesEntity> needUpdateList) {
        // The count in the title is the number of bank-paid records, e.g. two gives "2", and
        // recipients come from the first record's cashier role (type "1").
        String title = String.format("您有%d笔,采购待付款的单据待处理", needUpdateList.size());
        HashMap<String, String> map = new HashMap<>();
        List<String> userIds = this.getUserIdsByReimbCompany(needUpdateList.get(0), "1");
        this.ecsMessageService.sendPurchaseMessage(SendCashierTypeEnum.CASHIER_3.getCode(), userIds, title, null, map, "付款");
    }

    /**
     * 通用查询条件
     *
     * @param pagination
     * @return
     */
    private QueryWrapper<EcsPaymentCategoriesEntity> getQueryWrapper(EcsPaymentCategoriesPagination pagination) {
        QueryWrapper<EcsPaymentCategoriesEntity> queryWrapper = new QueryWrapper<>();
        // The current user decides whether data-permission filtering is skipped for
        // administrators.
        UserInfo userInfo = userProvider.get();
        //pc端数据权限判断
        boolean pcPermission = true;
        //app端数据权限判断
        boolean appPermission = false;
        //判断PC端还是app端
        boolean isPc = ServletUtils.getHeader("jsbos-origin").equals("pc");
        // On PC requests with isAuth 1, a non-administrator's query is swapped for the permission
        // service's wrapper; an empty result returns null so callers return nothing.
        if (isPc && pcPermission && pagination.getIsAuth() == 1) {
            if (!userInfo.getIsAdministrator()) {
                Object object = authorizeService.getCondition(new AuthorizeConditionModel(queryWrapper, pagination.getMenuId(), "ecs_payment_categories"));
                if (ObjectUtil.isEmpty(object)) {
                    return null;
                } else {
                    queryWrapper = (QueryWrapper<EcsPaymentCategoriesEntity>) object;
                }
            }
        }
        if (!isPc && appPermission && pagination.getIsAuth() == 1) {
            if (!userInfo.getIsAdministrator()) {
                Object object = authorizeService.getCondition(new AuthorizeConditionModel(queryWrapper, pagination.getMenuId(), "ecs_payment_categories"));
                if (ObjectUtil.isEmpty(object)) {
                    return null;
                } else {
                    queryWrapper = (QueryWrapper<EcsPaymentCategoriesEntity>) object;
                }
            }
        }
        // companyId is a comma-separated list matched with IN, e.g. "a,b" filters company ids a
        // and b.
        if (StringUtils.isNotBlank(pagination.getCompanyId())) {
            String[] split = pagination.getCompanyId().split(",");
            queryWrapper.lambda().in(EcsPaymentCategoriesEntity::getCompanyId, Arrays.asList(split));
        }
        // "-1" means all audit statuses: it clears the filter on the caller's pagination object,
        // so the later eq is skipped.
        if ("-1".equals(pagination.getAuditStatus())) {
            pagination.setAuditStatus(null);
        }
        if (StringUtils.isNotBlank(pagination.getReviewStatus())) {
            queryWrapper.lambda().eq(EcsPaymentCategoriesEntity::getReviewStatus, pagination.getReviewStatus());
        }
        // Deleted rows are always excluded; title and order number use LIKE matching, so partial
        // values match.
        queryWrapper.lambda()
                .eq(StringUtils.isNotBlank(pagination.getAuditStatus()), EcsPaymentCategoriesEntity::getAuditStatus, pagination.getAuditStatus())
                .eq(EcsPaymentCategoriesEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode())
                .like(StringUtils.isNotBlank(pagination.getTitle()), EcsPaymentCategoriesEntity::getTitle, pagination.getTitle())
                .like(StringUtils.isNotBlank(pagination.getOrderNumber()), EcsPaymentCategoriesEntity::getOrderNumber, pagination.getOrderNumber());

        // Both ends of the submit-review time range are inclusive, and either end may be left
        // open.
        if (Objects.nonNull(pagination.getSubmitReviewStartTime())) {
            queryWrapper.lambda().ge(EcsPaymentCategoriesEntity::getSubmitReviewTime, pagination.getSubmitReviewStartTime());
        }

        if (Objects.nonNull(pagination.getSubmitReviewEndTime())) {
            queryWrapper.lambda().le(EcsPaymentCategoriesEntity::getSubmitReviewTime, pagination.getSubmitReviewEndTime());
        }

        if (StringUtils.isNotBlank(pagination.getReimbCompanyId())) {
            queryWrapper.lambda().eq(EcsPaymentCategoriesEntity::getReimbCompany, pagination.getReimbCompanyId());
        }
        return queryWrapper;
    }

}
