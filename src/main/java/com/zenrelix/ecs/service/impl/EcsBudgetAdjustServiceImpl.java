/*
 * Serves budget adjustment requests stored through MyBatis-Plus. It lists them by filter, reads,
 * creates, updates and deletes single requests, and applies workflow outcomes. getList and
 * getTypeList build the same QueryWrapper from the non-empty fields of the pagination object and
 * add ordering. They then either page the query, returning records and total through the
 * pagination object, or return every matching row. updateEnableMarkById loads the request; on
 * approval, processAgreement applies each detail line to its organization account and marks the
 * request complete, while on rejection only the state changes.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsBudgetAdjustDetailEntity;
import com.zenrelix.ecs.entity.EcsBudgetAdjustEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountRecordEntity;
import com.zenrelix.ecs.enums.AdjustStateEnum;
import com.zenrelix.ecs.enums.BudgetRecordOperateTypeEnum;
import com.zenrelix.ecs.mapper.EcsBudgetAdjustMapper;
import com.zenrelix.ecs.model.ecsbudgetadjust.EcsBudgetAdjustPagination;
import com.zenrelix.ecs.service.EcsBudgetAdjustDetailService;
import com.zenrelix.ecs.service.EcsBudgetAdjustService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeAccountRecordService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeAccountService;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean; the inherited ServiceImpl methods (page, list, getOne, save, updateById,
 * update, removeById) all act on the adjustment table through EcsBudgetAdjustMapper.
 */
@Service
public class EcsBudgetAdjustServiceImpl extends ServiceImpl<EcsBudgetAdjustMapper, EcsBudgetAdjustEntity> implements EcsBudgetAdjustService {

    /**
     * Only used to read the current user's id at the start of the list queries.
     */
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;
    /**
     * Holds the organization accounts whose annual budget is read and overwritten when an
     * adjustment is approved.
     */
    @Autowired
    private EcsBudgetOrganizeAccountService organizeAccountService;
    /**
     * Receives one change record per detail line applied during approval.
     */
    @Autowired
    private EcsBudgetOrganizeAccountRecordService accountRecordService;
    /**
     * Supplies the detail lines of a request, looked up by their adjust id during approval.
     */
    @Autowired
    private EcsBudgetAdjustDetailService adjustDetailService;
    /**
     * Builds a filtered, ordered query from the pagination object and returns one page of results,
     * writing the records and total back into that object.
     */
    @Override
    public List<EcsBudgetAdjustEntity> getList(EcsBudgetAdjustPagination ecsBudgetAdjustPagination) {
        userProvider.get().getUserId();
        // Nothing in this method adds to this list, so the id in-clause below is not applied here.
        List<String> AllIdList = new ArrayList<>();
        // Stays 0 in this method, so the check before paging always takes the paged branch.
        int total=0;
        int ecsBudgetAdjustNum=0;
        // Each non-empty filter below adds one AND condition; empty or null fields add nothing, so
        // with no filters every row is eligible.
        QueryWrapper<EcsBudgetAdjustEntity> ecsBudgetAdjustQueryWrapper = new QueryWrapper<>();
        //年度
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getYear())){
            ecsBudgetAdjustNum++;
            // Text-like fields such as year, apply time, organization, code and description use
            // like, which matches the value anywhere in the column; user and department ids use eq
            // for an exact match.
            ecsBudgetAdjustQueryWrapper.lambda().like(EcsBudgetAdjustEntity::getYear, ecsBudgetAdjustPagination.getYear());
        }
        //申请时间
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getApplyTime())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().like(EcsBudgetAdjustEntity::getApplyTime, ecsBudgetAdjustPagination.getApplyTime());
        }
        //经济组织
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getOrganizeId())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().like(EcsBudgetAdjustEntity::getOrganizeId, ecsBudgetAdjustPagination.getOrganizeId());
        }
        //业务单号
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getCode())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().like(EcsBudgetAdjustEntity::getCode, ecsBudgetAdjustPagination.getCode());
        }
        //填报人
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getWriteUserId())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().eq(EcsBudgetAdjustEntity::getWriteUserId, ecsBudgetAdjustPagination.getWriteUserId());
        }
        //填报部门
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getWriteDept())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().eq(EcsBudgetAdjustEntity::getWriteDept, ecsBudgetAdjustPagination.getWriteDept());
        }
        //申请人
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getApplyUserId())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().eq(EcsBudgetAdjustEntity::getApplyUserId, ecsBudgetAdjustPagination.getApplyUserId());
        }
        //申请部门
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getApplyDept())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().eq(EcsBudgetAdjustEntity::getApplyDept, ecsBudgetAdjustPagination.getApplyDept());
        }
        //调整说明
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getDescription())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().like(EcsBudgetAdjustEntity::getDescription, ecsBudgetAdjustPagination.getDescription());
        }
        
        //所有关联ID条件
        if(AllIdList.size()>0){
            ecsBudgetAdjustQueryWrapper.lambda().in(EcsBudgetAdjustEntity::getId, AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(ecsBudgetAdjustPagination.getSidx())){
            // With no sort field given, the newest ids come first through descending id order.
            ecsBudgetAdjustQueryWrapper.lambda().orderByDesc(EcsBudgetAdjustEntity::getId);
        }else {
            try {
                String sidx=ecsBudgetAdjustPagination.getSidx();
                EcsBudgetAdjustEntity thisEntity = new EcsBudgetAdjustEntity();
                // The sort field must be a declared field name of the entity; its TableField
                // annotation value supplies the column name for ORDER BY. For example, sidx "code"
                // with sort "ASC" orders ascending by that column.
                Field declaredField= thisEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value=declaredField.getAnnotation(TableField.class).value();;
                // The comparison ignores case, so only "asc" in any case gives ascending order;
                // every other sort value gives descending.
                if ("asc".equals(ecsBudgetAdjustPagination.getSort().toLowerCase())) {
                    ecsBudgetAdjustQueryWrapper=ecsBudgetAdjustQueryWrapper.orderByAsc(value);
                } else {
                    ecsBudgetAdjustQueryWrapper=ecsBudgetAdjustQueryWrapper.orderByDesc(value);
                }
            } catch (NoSuchFieldException e) {
                // An unknown field name is only printed, and the query then runs without any ORDER
                // BY.
                e.printStackTrace();
            }
        }
        //判断查询条件是否为0并且是否有关联表查询结果
        if((total>0&&AllIdList.size()>0)||total==0){
            // The page number and size come from the pagination object; page() runs a count plus a
            // limited select, and setData receives the records and total count.
            Page<EcsBudgetAdjustEntity> page=new Page<>(ecsBudgetAdjustPagination.getCurrentPage(),ecsBudgetAdjustPagination.getPageSize());
            IPage<EcsBudgetAdjustEntity> userIPage=this.page(page,ecsBudgetAdjustQueryWrapper);
            return ecsBudgetAdjustPagination.setData(userIPage.getRecords(),userIPage.getTotal());
        }else{
            List<EcsBudgetAdjustEntity> list=new ArrayList<>();
            return ecsBudgetAdjustPagination.setData(list,list.size());
        }
    }

    /**
     * Applies the same filters and ordering as getList; dataType decides between a page and the
     * full result.
     */
    @Override
    public List<EcsBudgetAdjustEntity> getTypeList(EcsBudgetAdjustPagination ecsBudgetAdjustPagination,String dataType) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total=0;
        int ecsBudgetAdjustNum=0;
        QueryWrapper<EcsBudgetAdjustEntity> ecsBudgetAdjustQueryWrapper = new QueryWrapper<>();
        //年度
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getYear())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().like(EcsBudgetAdjustEntity::getYear, ecsBudgetAdjustPagination.getYear());
        }
        //申请时间
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getApplyTime())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().like(EcsBudgetAdjustEntity::getApplyTime, ecsBudgetAdjustPagination.getApplyTime());
        }
        //经济组织
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getOrganizeId())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().like(EcsBudgetAdjustEntity::getOrganizeId, ecsBudgetAdjustPagination.getOrganizeId());
        }
        //业务单号
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getCode())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().like(EcsBudgetAdjustEntity::getCode, ecsBudgetAdjustPagination.getCode());
        }
        //填报人
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getWriteUserId())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().eq(EcsBudgetAdjustEntity::getWriteUserId, ecsBudgetAdjustPagination.getWriteUserId());
        }
        //填报部门
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getWriteDept())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().eq(EcsBudgetAdjustEntity::getWriteDept, ecsBudgetAdjustPagination.getWriteDept());
        }
        //申请人
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getApplyUserId())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().eq(EcsBudgetAdjustEntity::getApplyUserId, ecsBudgetAdjustPagination.getApplyUserId());
        }
        //申请部门
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getApplyDept())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().eq(EcsBudgetAdjustEntity::getApplyDept, ecsBudgetAdjustPagination.getApplyDept());
        }
        //调整说明
        if (StringUtils.isNotEmpty(ecsBudgetAdjustPagination.getDescription())){
            ecsBudgetAdjustNum++;
            ecsBudgetAdjustQueryWrapper.lambda().like(EcsBudgetAdjustEntity::getDescription, ecsBudgetAdjustPagination.getDescription());
        }
        
        //所有关联ID条件
        if(AllIdList.size()>0){
            ecsBudgetAdjustQueryWrapper.lambda().in(EcsBudgetAdjustEntity::getId, AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(ecsBudgetAdjustPagination.getSidx())){
            ecsBudgetAdjustQueryWrapper.lambda().orderByDesc(EcsBudgetAdjustEntity::getId);
        }else {
            try {
                String sidx=ecsBudgetAdjustPagination.getSidx();
                EcsBudgetAdjustEntity thisEntity = new EcsBudgetAdjustEntity();
                Field declaredField= thisEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value=declaredField.getAnnotation(TableField.class).value();;
                if ("asc".equals(ecsBudgetAdjustPagination.getSort().toLowerCase())) {
                    ecsBudgetAdjustQueryWrapper=ecsBudgetAdjustQueryWrapper.orderByAsc(value);
                } else {
                    ecsBudgetAdjustQueryWrapper=ecsBudgetAdjustQueryWrapper.orderByDesc(value);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        //dataType为"0"时分页查询，否则返回全部
        if("0".equals(dataType)){
            if((total>0&&AllIdList.size()>0)||total==0){
                Page<EcsBudgetAdjustEntity> page=new Page<>(ecsBudgetAdjustPagination.getCurrentPage(),ecsBudgetAdjustPagination.getPageSize());
                IPage<EcsBudgetAdjustEntity> userIPage=this.page(page,ecsBudgetAdjustQueryWrapper);
                return ecsBudgetAdjustPagination.setData(userIPage.getRecords(),userIPage.getTotal());
            }else{
                List<EcsBudgetAdjustEntity> list=new ArrayList<>();
                return ecsBudgetAdjustPagination.setData(list,list.size());
            }
        }else {
            return this.list(ecsBudgetAdjustQueryWrapper);
        }
    }

    @Override
    public EcsBudgetAdjustEntity getInfo(String id) {
        // Matches on the primary key, so at most one row is expected; getOne yields null when none
        // matches.
        QueryWrapper<EcsBudgetAdjustEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsBudgetAdjustEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    @Override
    public void create(EcsBudgetAdjustEntity entity) {
        this.save(entity);
    }

    @Override
    public boolean update(String id, EcsBudgetAdjustEntity entity) {
        // The path id overrides any id already set on the entity, so the update always targets the
        // given row.
        entity.setId(id);
        return this.updateById(entity);
    }

    /**
     * Maps workflow outcomes to request state: 4 applies the approval, 5 marks the request
     * rejected, and any other value changes nothing. The method returns false in every case.
     */
    @Override
    public boolean updateEnableMarkById(String id, Integer enableMark, FlowModel model) {
        // The loaded request is used by the approval path only for its creator id on the change
        // records.
        EcsBudgetAdjustEntity adjustEntity = this.getInfo(id);
        if (enableMark==4){
            // 流程参与者操作同意，本节点
            processAgreement(adjustEntity,id);
        }
        // Rejection touches only the request's state; no account or record is changed.
        if (enableMark==5){
            // 流程参与者操作拒绝，本节点
            this.update(Wrappers.<EcsBudgetAdjustEntity>lambdaUpdate()
                    .set(EcsBudgetAdjustEntity::getState, AdjustStateEnum.REJECT.getCode())
                    .eq(EcsBudgetAdjustEntity::getId, id));
        }
        return false;
    }
    /**
     * 主流程同意
     *
     * @param adjustEntity
     * @param id
     * @return
     */
    private boolean processAgreement(EcsBudgetAdjustEntity adjustEntity,String id) {
        // 根据业务对象获取明细
        List<EcsBudgetAdjustDetailEntity> adjustDetailEntities = adjustDetailService.list(Wrappers.<EcsBudgetAdjustDetailEntity>lambdaQuery()
                .eq(EcsBudgetAdjustDetailEntity::getAdjustId, id)
        );

        // Details are applied one at a time, and each reads the account's stored budget afresh.
        // Two lines on one account therefore compound: an account at 1000 with an increase of 200
        // and then a decrease of 50 becomes 1200, then 1150.
        adjustDetailEntities.forEach(adjustDetailEntity -> {
            String orgAccountId = adjustDetailEntity.getOrgAccountId();
            BigDecimal applyBudget = adjustDetailEntity.getApplyBudget();
            String type = adjustDetailEntity.getApplyType();

            // 调整实际操作
            // 根据经济组织账户ID查询经济组织账户
            EcsBudgetOrganizeAccountEntity organizeAccountEntity =
                    organizeAccountService.getById(orgAccountId);
            // The budget before the change is kept for the record's before value.
            BigDecimal annualBudget = organizeAccountEntity.getAnnualBudget();
            // 调整后的预算
            BigDecimal result = BigDecimal.ZERO;
            // The new budget is the current annual budget plus or minus the applied amount, for
            // example 1000 with a 200 increase gives 1200 and with a 200 decrease gives 800. If
            // the type matches neither code, result stays zero and zero is what gets recorded and
            // written.
            if (type.equals(BudgetRecordOperateTypeEnum.BUDGET_INCREASE.getCode())) {
                result = organizeAccountEntity.getAnnualBudget().add(applyBudget);
            }
            if (type.equals(BudgetRecordOperateTypeEnum.BUDGET_DECREASE.getCode())) {
                result = organizeAccountEntity.getAnnualBudget().subtract(applyBudget);
            }
            organizeAccountEntity.setAnnualUseBudget(result);

            // 生成经济组织账户变化记录
            EcsBudgetOrganizeAccountRecordEntity recordEntity = new EcsBudgetOrganizeAccountRecordEntity();
            // Each record gets a fresh generated id, so repeated approvals add new records instead
            // of replacing old ones.
            recordEntity.setId(RandomUtil.uuId());
            recordEntity.setOrgAccountId(orgAccountId);
            recordEntity.setBeforeBudget(annualBudget);
            recordEntity.setAfterBudget(result);
            recordEntity.setOperateCost(applyBudget);
            recordEntity.setOperateType(type);
            // The record's creator is the creator of the adjustment request, not the user acting
            // on the workflow, and its time is the moment of approval.
            recordEntity.setCreatorUserId(adjustEntity.getCreatorUserId());
            recordEntity.setCreatorTime(new Date());

            // The change record is saved before the account's annual budget is overwritten with
            // the result.
            accountRecordService.save(recordEntity);

            // 修改经济组织账户的年度预算
            organizeAccountService.update(Wrappers.<EcsBudgetOrganizeAccountEntity>lambdaUpdate()
                    .set(EcsBudgetOrganizeAccountEntity::getAnnualBudget, result)
                    .eq(EcsBudgetOrganizeAccountEntity::getId, orgAccountId)
            );
        });

        // 修改调整单业务状态
        this.update(Wrappers.<EcsBudgetAdjustEntity>lambdaUpdate()
                .set(EcsBudgetAdjustEntity::getState, AdjustStateEnum.COMPLETE.getCode())
                .eq(EcsBudgetAdjustEntity::getId, id));
        // The request is set to complete only after every detail line has been processed.
        return true;
    }
    @Override
    public void delete(EcsBudgetAdjustEntity entity) {
        // A null entity is ignored; otherwise the row is removed by its id.
        if (entity!=null){
            this.removeById(entity.getId());
        }
    }

}
