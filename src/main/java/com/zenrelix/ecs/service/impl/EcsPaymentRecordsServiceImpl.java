/*
 * Stores and updates payment-order rows. It offers filtered, sorted and paged listing, plain
 * create, update and delete, and the writes that record payment results. savePaymentRecord inserts
 * a row from a PaymentVO. updatePaymentState (keyed by row id) and updatePaymentRecepit (keyed by
 * source code) then change that row as results arrive. Both fire paymentUtils.event when they set
 * a row to PYSTAT_04, and updatePaymentState also pushes a pay voucher for PYSTAT_04 or PYSTAT_05
 * and stores the outcome on the row. update writes a form back onto a row and marks the linked
 * EcsRecordsEntity row as PAID in the same transaction.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.docking.entity.vo.PaymentVO;
import com.zenrelix.ecs.docking.enums.PayStateEnums;
import com.zenrelix.ecs.docking.service.VoucherPushService;
import com.zenrelix.ecs.docking.utils.PaymentUtils;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.enums.RecordAuditEnum;
import com.zenrelix.ecs.enums.VoucherPushStateEnum;
import com.zenrelix.ecs.exception.VoucherPushException;
import com.zenrelix.ecs.mapper.EcsPaymentRecordsMapper;
import com.zenrelix.ecs.model.ecspaymentrecords.EcsPaymentRecordsCrForm;
import com.zenrelix.ecs.model.ecspaymentrecords.EcsPaymentRecordsPagination;
import com.zenrelix.ecs.model.ecspaymentrecords.EcsPaymentRecordsUpForm;
import com.zenrelix.ecs.service.EcsMessageService;
import com.zenrelix.ecs.service.EcsPaymentRecordsService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 支付单管理
 */
@Service
public class EcsPaymentRecordsServiceImpl extends ServiceImpl<EcsPaymentRecordsMapper, EcsPaymentRecordsEntity> implements EcsPaymentRecordsService {

    /**
     * Supplies the current user; the list methods and update call it before they query.
     */
    @Autowired
    private UserProvider userProvider;

    @Autowired
    private AuthorizeService authorizeService;

    /**
     * Used by update to set the audit status of the payment's source record.
     */
    @Autowired
    private EcsRecordsService recordsService;

    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private EcsMessageService ecsMessageService;
    @Autowired
    private EcsRecordsService ecsRecordsService;

    /**
     * Pushes the pay voucher for a row and, after a successful push, returns its voucher number;
     * in this class only updatePaymentState uses it.
     */
    @Autowired
    private VoucherPushService voucherPushService;

    /**
     * Its event(id) is called when a row is set to PYSTAT_04 by updatePaymentState or
     * updatePaymentRecepit.
     */
    @Autowired
    private PaymentUtils paymentUtils;

    /**
     * Builds one QueryWrapper from the pagination filters, adds an ordering and runs a single page
     * query; the records and the overall match count go to the pagination object, whose setData
     * result is returned.
     */
    @Override
    public List<EcsPaymentRecordsEntity> getList(EcsPaymentRecordsPagination ecsPaymentRecordsPagination) {
        String userId = userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        //扩展查询参数，可根据实际情况添加
        int ecsPaymentRecordsNum = 0;
        QueryWrapper<EcsPaymentRecordsEntity> ecsPaymentRecordsQueryWrapper = new QueryWrapper();
        // Each filter that is not empty adds a LIKE '%value%' condition on its column, and the
        // conditions added through lambda() collect in this same wrapper joined by AND, so
        // sourceCode "12" matches both "A120" and "312"; a filter left empty adds nothing.
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getSourceId())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getSourceId,ecsPaymentRecordsPagination.getSourceId());
        }
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getSourceCode())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getSourceCode,ecsPaymentRecordsPagination.getSourceCode());
        }
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getSourceType())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getSourceType,ecsPaymentRecordsPagination.getSourceType());
        }
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getPayState())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getPayState,ecsPaymentRecordsPagination.getPayState());
        }
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getReceiptState())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getReceiptState,ecsPaymentRecordsPagination.getReceiptState());
        }
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getReceiptUrl())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getReceiptUrl,ecsPaymentRecordsPagination.getReceiptUrl());
        }
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getDescription())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getDescription,ecsPaymentRecordsPagination.getDescription());
        }
        // An IN clause is added only for a non-empty id list, because IN with no values is not
        // valid SQL.
        if (AllIdList.size() > 0){
            ecsPaymentRecordsQueryWrapper.lambda().in(EcsPaymentRecordsEntity::getId, AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(ecsPaymentRecordsPagination.getSidx())){
            // Without a sort field the rows come back by id, descending, so page boundaries stay
            // the same between requests.
            ecsPaymentRecordsQueryWrapper.lambda().orderByDesc(EcsPaymentRecordsEntity::getId);
        }else{
            try {
                // sidx must name a field declared directly on EcsPaymentRecordsEntity, since
                // getDeclaredField ignores inherited fields. The column sorted on is that field's
                // @TableField value. Only sort "asc", in any letter case, sorts ascending, so
                // "ASC" sorts up while "desc" or any other text sorts down.
                String sidx = ecsPaymentRecordsPagination.getSidx();
                EcsPaymentRecordsEntity ecsPaymentRecordsEntity = new EcsPaymentRecordsEntity();
                Field declaredField = ecsPaymentRecordsEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                ecsPaymentRecordsQueryWrapper = ("asc".equals(ecsPaymentRecordsPagination.getSort().toLowerCase())) ? ecsPaymentRecordsQueryWrapper.orderByAsc(value) : ecsPaymentRecordsQueryWrapper.orderByDesc(value);
            }catch (NoSuchFieldException e){
                // An unknown field name is only printed, and the query then runs with no ORDER BY.
                e.printStackTrace();
            }
        }
        // This branch runs the paged query; MyBatis-Plus pages start at 1, so currentPage 2 with
        // pageSize 20 returns matches 21 to 40 while the total still counts every match.
        if ((total > 0 && AllIdList.size() > 0) || total == 0){
            Page<EcsPaymentRecordsEntity> page = new Page<>(ecsPaymentRecordsPagination.getCurrentPage(), ecsPaymentRecordsPagination.getPageSize());
            IPage<EcsPaymentRecordsEntity> userIPage = this.page(page, ecsPaymentRecordsQueryWrapper);
            return ecsPaymentRecordsPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            // The other branch returns an empty list with a total of 0 without querying the
            // database.
            List<EcsPaymentRecordsEntity> list = new ArrayList<>();
            return ecsPaymentRecordsPagination.setData(list, list.size());
        }
    }
    /**
     * Uses the same filters and ordering as getList. dataType "0" gives the paged result, while
     * any other value, null included, returns every matching row in one list and leaves the
     * pagination object untouched.
     */
    @Override
    public List<EcsPaymentRecordsEntity> getTypeList(EcsPaymentRecordsPagination ecsPaymentRecordsPagination, String dataType) {
        String userId = userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        //扩展查询参数，可根据实际情况添加
        int ecsPaymentRecordsNum = 0;
        QueryWrapper<EcsPaymentRecordsEntity> ecsPaymentRecordsQueryWrapper = new QueryWrapper();
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getSourceId())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getSourceId,ecsPaymentRecordsPagination.getSourceId());
        }
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getSourceCode())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getSourceCode,ecsPaymentRecordsPagination.getSourceCode());
        }
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getSourceType())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getSourceType,ecsPaymentRecordsPagination.getSourceType());
        }
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getPayState())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getPayState,ecsPaymentRecordsPagination.getPayState());
        }
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getReceiptState())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getReceiptState,ecsPaymentRecordsPagination.getReceiptState());
        }
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getReceiptUrl())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getReceiptUrl,ecsPaymentRecordsPagination.getReceiptUrl());
        }
        if(StringUtils.isNotEmpty(ecsPaymentRecordsPagination.getDescription())){
            ecsPaymentRecordsNum++;
            ecsPaymentRecordsQueryWrapper.lambda().like(EcsPaymentRecordsEntity::getDescription,ecsPaymentRecordsPagination.getDescription());
        }
        if (AllIdList.size() > 0){
            ecsPaymentRecordsQueryWrapper.lambda().in(EcsPaymentRecordsEntity::getId, AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(ecsPaymentRecordsPagination.getSidx())){
            ecsPaymentRecordsQueryWrapper.lambda().orderByDesc(EcsPaymentRecordsEntity::getId);
        }else{
            try {
                String sidx = ecsPaymentRecordsPagination.getSidx();
                EcsPaymentRecordsEntity ecsPaymentRecordsEntity = new EcsPaymentRecordsEntity();
                Field declaredField = ecsPaymentRecordsEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                ecsPaymentRecordsQueryWrapper = ("asc".equals(ecsPaymentRecordsPagination.getSort().toLowerCase())) ? ecsPaymentRecordsQueryWrapper.orderByAsc(value) : ecsPaymentRecordsQueryWrapper.orderByDesc(value);
            }catch (NoSuchFieldException e){
                e.printStackTrace();
            }
        }
        if ("0".equals(dataType)) {
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<EcsPaymentRecordsEntity> page = new Page<>(ecsPaymentRecordsPagination.getCurrentPage(), ecsPaymentRecordsPagination.getPageSize());
                IPage<EcsPaymentRecordsEntity> userIPage = this.page(page, ecsPaymentRecordsQueryWrapper);
                return ecsPaymentRecordsPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<EcsPaymentRecordsEntity> list = new ArrayList<>();
                return ecsPaymentRecordsPagination.setData(list, list.size());
            }
        }  else{
            // The page size is ignored here and the whole filtered, sorted result is loaded at
            // once.
            return this.list(ecsPaymentRecordsQueryWrapper);
        }
    }
    /**
     * Looks up one row by primary key and returns null when none matches.
     */
    @Override
	public EcsPaymentRecordsEntity getInfo(String id) {
        QueryWrapper<EcsPaymentRecordsEntity> queryWrapper=new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsPaymentRecordsEntity::getId,id);
        return this.getOne(queryWrapper);
	}

    /**
     * Converts the form to an entity with JsonUtil.getJsonToBean and then sets a freshly generated
     * id, so any id carried by the form is replaced.
     */
    @Override
    @DSTransactional
	public void create(EcsPaymentRecordsCrForm ecsPaymentRecordsCrForm){
        String mainId=RandomUtil.uuId();
        EcsPaymentRecordsEntity entity= JsonUtil.getJsonToBean(ecsPaymentRecordsCrForm, EcsPaymentRecordsEntity.class);
        entity.setId(mainId);
		this.save(entity);
	}

    /**
     * Does nothing when the id matches no row.
     */
    @Override
    @DSTransactional
	public void update(String id,EcsPaymentRecordsUpForm ecsPaymentRecordsUpForm){
        userProvider.get();
        // The row is read before the form is applied, so the source id used for the PAID mark is
        // the stored one, even if the form carries a different source id.
        EcsPaymentRecordsEntity entity = this.getInfo(id);
        if(entity!=null){
            // The row updated is the one named by the path id, which also selects the
            // record whose source id is marked PAID below.
            EcsPaymentRecordsEntity subentity= JsonUtil.getJsonToBean(ecsPaymentRecordsUpForm, EcsPaymentRecordsEntity.class);
            subentity.setId(id);
            EcsPaymentRecordsEntity ecsPaymentRecordsEntity = subentity;
            // This update and the records update both run under @DSTransactional, so an exception
            // in the second rolls back the first.
            this.updateById(ecsPaymentRecordsEntity);
            //修改报账单
            recordsService.update(Wrappers.<EcsRecordsEntity>lambdaUpdate()
                    .eq(EcsRecordsEntity::getId,entity.getSourceId())
                    .set(EcsRecordsEntity::getAuditStatus, RecordAuditEnum.PAID.getCode()));
        }
	}

    /**
     * Inserts a new row under a fresh id. The source id, source code, title, payer account, payee
     * account and name, and amount are copied from the VO, and sourceType takes the VO's source
     * module.
     */
    @Override
    public void savePaymentRecord(PaymentVO paymentVO) {
        EcsPaymentRecordsEntity paymentRecordsEntity = new EcsPaymentRecordsEntity();
        paymentRecordsEntity.setId(RandomUtil.uuId());
        paymentRecordsEntity.setEnCode(paymentVO.getEncode());
        paymentRecordsEntity.setSourceId(paymentVO.getSourceId());
        paymentRecordsEntity.setSourceCode(paymentVO.getSourceCode());
        paymentRecordsEntity.setSourceType(paymentVO.getSourceModule());
        paymentRecordsEntity.setTitle(paymentVO.getTitle());
        paymentRecordsEntity.setPayAcc(paymentVO.getPypartyAccnum());
        paymentRecordsEntity.setRcvAcc(paymentVO.getRcvpyAccnum());
        paymentRecordsEntity.setRcvAccName(paymentVO.getRcvpyAccnm());
        paymentRecordsEntity.setAmt(paymentVO.getAmt());
        this.save(paymentRecordsEntity);
    }

    /**
     * Does nothing when the id matches no row. A blank PayStatus writes nothing, not even
     * statusText. Any other status is written with its text first; then PYSTAT_04 fires
     * paymentUtils.event(id), and PYSTAT_04 or PYSTAT_05 pushes a voucher. For example, PYSTAT_05
     * writes state and text and pushes a voucher without the event, while any other code only
     * writes state and text.
     */
    @Override
    public void updatePaymentState(String id, String statusText, String PayStatus) {
        // getOne on the primary key returns at most one row; ObjectUtil.isNotEmpty then serves as
        // the null check.
        EcsPaymentRecordsEntity recordsEntity = this.getOne(Wrappers.lambdaQuery(EcsPaymentRecordsEntity.class)
                .eq(EcsPaymentRecordsEntity::getId, id));
        if (ObjectUtil.isNotEmpty(recordsEntity)) {
            if (StrUtil.isNotBlank(PayStatus)){
                this.update(Wrappers.<EcsPaymentRecordsEntity>lambdaUpdate()
                        .set(EcsPaymentRecordsEntity::getPayState, PayStatus)
                        .set(EcsPaymentRecordsEntity::getStatusText, statusText)
                        .eq(EcsPaymentRecordsEntity::getId,recordsEntity.getId()));
            }
            // The event fires after the state is written, and on every call with PYSTAT_04, even
            // if the row already held that state.
            if(StrUtil.isNotBlank(PayStatus) && PayStateEnums.PYSTAT_04.getCode().equals(PayStatus)){
                paymentUtils.event(id);
            }
            if (isPayStatusValid(PayStatus)) {
                LambdaUpdateWrapper<EcsPaymentRecordsEntity> updateWrapper = Wrappers.lambdaUpdate();
                updateWrapper.eq(EcsPaymentRecordsEntity::getId, recordsEntity.getId());
                // A VoucherPushException (no voucher kind) is swallowed here and leaves the voucher
                // columns unset; the method still returns and the pay state written above stays.
                try {
                    // The push result selects SUCCESS or FAIL for the voucher status, and the push
                    // time is recorded either way; the voucher number is fetched and stored only
                    // after a successful push.
                    boolean voucher = voucherPushService.pushPayVoucher(recordsEntity.getId());
                    updateWrapper.set(EcsPaymentRecordsEntity::getPayVoucherTime,new Date())
                            .set(EcsPaymentRecordsEntity::getPayVoucherStatus,voucher? VoucherPushStateEnum.SUCCESS.getCode(): VoucherPushStateEnum.FAIL.getCode());
                    if (voucher) {
                        String voucherNum = voucherPushService.getVoucherNum(recordsEntity.getId());
                        updateWrapper.set(EcsPaymentRecordsEntity::getPayVoucherNum, voucherNum);
                    }
                    // A single update writes all the voucher columns together, once the push has
                    // returned.
                    this.update(updateWrapper);
                } catch (VoucherPushException e) {
                }
            }
        }
    }

    /**
     * True only for a non-blank status equal to the PYSTAT_04 or PYSTAT_05 code; these are the
     * states that trigger a voucher push.
     */
    private boolean isPayStatusValid(String payStatus) {
        return StrUtil.isNotBlank(payStatus) && (
                PayStateEnums.PYSTAT_04.getCode().equals(payStatus) ||
                        PayStateEnums.PYSTAT_05.getCode().equals(payStatus)
        );
    }

    /**
     * Finds the row by source code, not by id. A non-blank receipt URL stores the URL, sets
     * receipt state "1" and sets pay state to PYSTAT_04.
     */
    @Override
    public void updatePaymentRecepit(String code, String receiptUrl) {
        EcsPaymentRecordsEntity recordsEntity = this.getOne(Wrappers.lambdaQuery(EcsPaymentRecordsEntity.class)
                .eq(EcsPaymentRecordsEntity::getSourceCode, code));
        if (ObjectUtil.isNotEmpty(recordsEntity)) {
            // The event fires before the update, and only when a non-blank receipt is about to
            // move the row into PYSTAT_04. A row already in PYSTAT_04, the state in which
            // updatePaymentState fires the event, is skipped.
            if(!PayStateEnums.PYSTAT_04.getCode().equals(recordsEntity.getPayState()) && StrUtil.isNotBlank(receiptUrl)){
                paymentUtils.event(recordsEntity.getId());
            }
            LambdaUpdateWrapper<EcsPaymentRecordsEntity> updateWrapper = Wrappers.lambdaUpdate();
            updateWrapper.eq(EcsPaymentRecordsEntity::getId, recordsEntity.getId());
            if (StrUtil.isNotBlank(receiptUrl)) {
                // The three columns are set together, so this method never stores a receipt
                // without also setting PYSTAT_04.
                updateWrapper.set(EcsPaymentRecordsEntity::getReceiptUrl, receiptUrl)
                        .set(EcsPaymentRecordsEntity::getReceiptState, "1")
                        .set(EcsPaymentRecordsEntity::getPayState, PayStateEnums.PYSTAT_04.getCode());
            }
            this.update(updateWrapper);
        }
    }

    /**
     * Returns the row whose source id matches, or null; with MyBatis-Plus defaults, getOne throws
     * if several rows share that source id.
     */
    @Override
    public EcsPaymentRecordsEntity getPaymentRecord(String sourceId) {
        return this.getOne(Wrappers.lambdaQuery(EcsPaymentRecordsEntity.class)
                .eq(EcsPaymentRecordsEntity::getSourceId, sourceId));
    }

    /**
     * Lists every row whose pay state is not PYSTAT_04, which includes rows in PYSTAT_05.
     */
    @Override
    public List<EcsPaymentRecordsEntity> getPaymentRecordBylvmsg() {
        // The SQL "<>" comparison skips rows whose pay state is null. A record saved by
        // savePaymentRecord sets no pay state; the table gives it 03 (processing).
        List<EcsPaymentRecordsEntity> paymentRecordsEntities = this.list(Wrappers.lambdaQuery(EcsPaymentRecordsEntity.class)
                .ne(EcsPaymentRecordsEntity::getPayState, PayStateEnums.PYSTAT_04.getCode()));
        return paymentRecordsEntities;
    }

    /**
     * A null entity is ignored; otherwise the row is removed using only the entity's id, and its
     * other fields are not read.
     */
    @Override
    @DSTransactional
	public void delete(EcsPaymentRecordsEntity entity){
       if(entity!=null){
           this.removeById(entity.getId());
        }
	}
}
