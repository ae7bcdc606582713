/*
 * Manages invoice rules. Rows with company id "0" are defaults, and other rows are per-company
 * overrides of the default with the same rule strategy. Listing supports name and strategy
 * filters, column sorting resolved through the entity's @TableField names, and either a paged or a
 * full result. getCompanyRuleList merges the defaults with one company's overrides. create and
 * update touch only override rows, and create copies type and customizability from the matching
 * default.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsInvoiceRuleEntity;
import com.zenrelix.ecs.mapper.EcsInvoiceRuleMapper;
import com.zenrelix.ecs.model.invoicerule.EcsInvoiceRuleCrForm;
import com.zenrelix.ecs.model.invoicerule.EcsInvoiceRulePagination;
import com.zenrelix.ecs.model.invoicerule.EcsInvoiceRuleUpForm;
import com.zenrelix.ecs.service.EcsInvoiceRuleService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 发票规则
 */
@Service
public class EcsInvoiceRuleServiceImpl extends ServiceImpl<EcsInvoiceRuleMapper, EcsInvoiceRuleEntity> implements EcsInvoiceRuleService {

    /**
     * The result is always paged, because dataType "0" selects the paging branch of getTypeList.
     */
    @Override
    public List<EcsInvoiceRuleEntity> getList(EcsInvoiceRulePagination ecsInvoiceRulePagination) {
        // isPage
        return getTypeList(ecsInvoiceRulePagination, "0");
    }

    @Override
    public List<EcsInvoiceRuleEntity> getTypeList(EcsInvoiceRulePagination ecsInvoiceRulePagination, String dataType) {
        QueryWrapper<EcsInvoiceRuleEntity> ecsInvoiceRuleQueryWrapper = new QueryWrapper<>();
        // Both filters are substring matches, and they are combined with AND when both are given.
        if (StringUtils.isNotEmpty(ecsInvoiceRulePagination.getRuleName())) {
            ecsInvoiceRuleQueryWrapper.lambda().like(EcsInvoiceRuleEntity::getRuleName, ecsInvoiceRulePagination.getRuleName());
        }
        if (StringUtils.isNotEmpty(ecsInvoiceRulePagination.getRuleStrategy())) {
            ecsInvoiceRuleQueryWrapper.lambda().like(EcsInvoiceRuleEntity::getRuleStrategy, ecsInvoiceRulePagination.getRuleStrategy());
        }
        // 设置排序
        if (StringUtils.isEmpty(ecsInvoiceRulePagination.getSidx())) {
            ecsInvoiceRuleQueryWrapper.lambda().orderByDesc(EcsInvoiceRuleEntity::getId);
        } else {
            try {
                String sidx = ecsInvoiceRulePagination.getSidx();
                EcsInvoiceRuleEntity ecsInvoiceRuleEntity = new EcsInvoiceRuleEntity();
                // 按排序字段取对应的列名
                Field declaredField = ecsInvoiceRuleEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                // Any sort value other than "asc" in any letter case, including null, sorts
                // descending.
                String value = annotation.value();
                // asc or desc
                ecsInvoiceRuleQueryWrapper = "asc".equalsIgnoreCase(ecsInvoiceRulePagination.getSort()) ?
                        ecsInvoiceRuleQueryWrapper.orderByAsc(value) :
                        ecsInvoiceRuleQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if ("0".equals(dataType)) {
            // Page number and size come straight from the pagination object. The total is handed
            // to that object through setData, whose result is returned.
            Page<EcsInvoiceRuleEntity> page = new Page<>(ecsInvoiceRulePagination.getCurrentPage(), ecsInvoiceRulePagination.getPageSize());
            IPage<EcsInvoiceRuleEntity> userIPage = page(page, ecsInvoiceRuleQueryWrapper);
            return ecsInvoiceRulePagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            // Any dataType other than "0" returns every matching row without paging.
            return list(ecsInvoiceRuleQueryWrapper);
        }
    }

    @Override
    public List<EcsInvoiceRuleEntity> getCompanyRuleList(EcsInvoiceRulePagination pagination) {
        // Two queries are run: one for the company's own rules and one for the defaults under
        // company id "0".
        List<EcsInvoiceRuleEntity> companyRules = list(new QueryWrapper<EcsInvoiceRuleEntity>().lambda()
                .eq(EcsInvoiceRuleEntity::getCompanyId, pagination.getCompanyId()));
        // Default strategies must be unique, since Collectors.toMap throws IllegalStateException
        // on a repeated key.
        List<EcsInvoiceRuleEntity> publicRules = list(new QueryWrapper<EcsInvoiceRuleEntity>().lambda()
                .eq(EcsInvoiceRuleEntity::getCompanyId, "0"));
        // 公司规则覆盖同策略的默认规则
        Map<String, EcsInvoiceRuleEntity> ruleMap = publicRules.stream()
                .collect(Collectors.toMap(EcsInvoiceRuleEntity::getRuleStrategy, rule -> rule));
        // put replaces the default that has the same strategy. If the company has two rows with
        // one strategy, the later one in the list wins. Example: defaults A and B plus company
        // rule B give default A and company B.
        companyRules.forEach(rule -> ruleMap.put(rule.getRuleStrategy(), rule));

        Collection<EcsInvoiceRuleEntity> values = ruleMap.values();
        // The rule type filter runs after the merge, so an override of a different type hides its
        // default instead of falling back to it.
        if (StringUtils.isNotBlank(pagination.getRuleType())) {
            return values.stream().filter(rule -> pagination.getRuleType().equals(rule.getRuleType()))
                    .collect(Collectors.toList());
        }
        // Order follows the map's iteration, not any database sort.
        return new ArrayList<>(ruleMap.values());
    }

    @Override
    public EcsInvoiceRuleEntity getInfo(String id) {
        QueryWrapper<EcsInvoiceRuleEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsInvoiceRuleEntity::getId, id);
        return getOne(queryWrapper);
    }

    @Override
    public void create(EcsInvoiceRuleCrForm crForm) throws DataException {
        // 检查公司是否创建规则
        EcsInvoiceRuleEntity companyCustom = getCompanyCustom(crForm.getRuleStrategy(), crForm.getCompanyId());
        // Passing company id "0" finds the default itself here, so it is rejected as already
        // existing.
        if (companyCustom != null) {
            throw new DataException("此规则已存在");
        }

        // 固定录入项不允许新增
        LambdaQueryWrapper<EcsInvoiceRuleEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper
                .eq(EcsInvoiceRuleEntity::getRuleStrategy, crForm.getRuleStrategy())
                .eq(EcsInvoiceRuleEntity::getCompanyId, "0");
        EcsInvoiceRuleEntity defaultRule = getOne(queryWrapper);

        if (defaultRule == null) {
            throw new DataException("此规则不存在");
        }
        // A customizable value of 0 marks a default that companies may not override; any other
        // value allows an override.
        if (defaultRule.getCustomizable() == 0) {
            throw new DataException("此规则不可定制");
        }

        String mainId = RandomUtil.uuId();
        // Form fields are copied by JSON. customizable and ruleType are then taken from the
        // default, which overwrites any values the form sent for them.
        EcsInvoiceRuleEntity entity = JsonUtil.getJsonToBean(crForm, EcsInvoiceRuleEntity.class);
        // 是否可定制
        entity.setCustomizable(defaultRule.getCustomizable());
        entity.setRuleType(defaultRule.getRuleType());
        entity.setId(mainId);
        save(entity);
    }

    @Override
    public void update(String id, EcsInvoiceRuleUpForm upForm) {
        if (Objects.equals(upForm.getCompanyId(), "0")) {
            throw new RuntimeException("默认规则不可修改");
        }

        // The row is found by strategy and company from the form, not by the id argument. If the
        // company has no override for that strategy, nothing is written and no error is raised.
        EcsInvoiceRuleEntity companyCustom = this.getCompanyCustom(upForm.getRuleStrategy(), upForm.getCompanyId());

        if (companyCustom != null) {
            // Only name, description and enable mark change; strategy, type and customizability
            // stay as they were created.
            companyCustom.setRuleName(upForm.getRuleName());
            companyCustom.setRuleDesc(upForm.getRuleDesc());
            companyCustom.setEnableMark(upForm.getEnableMark());

            updateById(companyCustom);
        }

    }

    /**
     * Finds one company's override for a strategy. getOne expects at most one matching row.
     */
    private EcsInvoiceRuleEntity getCompanyCustom(String ruleStrategy, String companyId) {
        LambdaQueryWrapper<EcsInvoiceRuleEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper
                .eq(EcsInvoiceRuleEntity::getRuleStrategy, ruleStrategy)
                .eq(EcsInvoiceRuleEntity::getCompanyId, companyId);
        return getOne(queryWrapper);
    }

    @Override
    public void delete(EcsInvoiceRuleEntity entity) {
        // A null entity is ignored; otherwise the row is removed by its id alone.
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }
}
