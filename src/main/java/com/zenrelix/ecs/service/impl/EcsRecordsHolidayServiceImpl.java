/*
 * Gives each user's holiday-balance rows for one year, creating them on first request from the
 * company's holiday-name configuration. getHolidayList queries by user and year and calls
 * generateHolidayList only when that query finds nothing. The generated rows are saved at once, so
 * later calls read them back. Other methods fetch one row by id or by record id, or clear the
 * record link.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.entity.EcsRecordsHolidayEntity;
import com.zenrelix.ecs.enums.ConfigServiceTypeEnum;
import com.zenrelix.ecs.mapper.EcsRecordsHolidayEntityMapper;
import com.zenrelix.ecs.model.holiday.EcsRecordsHolidayPagination;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.service.EcsRecordsHolidayService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EcsRecordsHolidayServiceImpl extends ServiceImpl<EcsRecordsHolidayEntityMapper, EcsRecordsHolidayEntity> implements EcsRecordsHolidayService {

    /**
     * Config key name used to look up the company's holiday names.
     */
    private final static String HOLIDAY_NAME = "holidayNames";

    @Autowired
    private EcsConfigService ecsConfigService;

    /**
     * Builds and saves one row per configured holiday name for the user and year. Any missing
     * precondition returns an empty list without saving anything.
     */
    private List<EcsRecordsHolidayEntity> generateHolidayList(String companyId, String userId, Integer year) {
        //单位假别配置
        EcsConfigEntity config = ecsConfigService.getByKeyName(HOLIDAY_NAME, companyId);
        if (Objects.isNull(config)) {
            return new ArrayList<>();
        }
        String holidayNames = config.getKeyValue();
        // Rows are generated only when the config's rule key equals the MIX code.
        if (!ConfigServiceTypeEnum.MIX.getCode().equals(config.getRuleKey()) ) {
            return new ArrayList<>();
        }
        if (StringUtils.isBlank(holidayNames)) {
            return new ArrayList<>();
        }
        // keyValue must be a JSON array of strings.
        List<String> holidayList = JsonUtil.getJsonToList(holidayNames, String.class);
        List<EcsRecordsHolidayEntity> holidayEntityList = new ArrayList<>();
        for (String names : holidayList) {
            EcsRecordsHolidayEntity entity = new EcsRecordsHolidayEntity();
            entity.setId(RandomUtil.uuId());
            entity.setRecordId(null);
            // Each name gets the year and "年" as a prefix. For example, year 2024 and name "X"
            // give "2024年X". New rows carry no record link.
            entity.setHolidayName(year + "年" +names);
            entity.setHolidayYear(year);
            entity.setUserId(userId);
            holidayEntityList.add(entity);
        }
        if (!holidayEntityList.isEmpty()) {
            // Saves the rows before returning them, so the next getHolidayList call finds them
            // instead of generating again.
            this.saveBatch(holidayEntityList);
        }
        return holidayEntityList;
    }

    @Override
    public List<EcsRecordsHolidayEntity> getHolidayList(EcsRecordsHolidayPagination pagination) {
        // A blank company id, a blank user id or a null year gives an empty list, with nothing
        // queried or created.
        if (StringUtils.isAnyBlank(pagination.getCompanyId(), pagination.getUserId())
                || Objects.isNull(pagination.getYear())) {
            return new ArrayList<>();
        }
        //查询假期记录
        QueryWrapper<EcsRecordsHolidayEntity> queryWrapper = new QueryWrapper<>();
        // Matches on user and year only. The company id is used only to find the config when rows
        // are generated.
        queryWrapper.lambda().
                eq(EcsRecordsHolidayEntity::getUserId, pagination.getUserId()).
                eq(EcsRecordsHolidayEntity::getHolidayYear, pagination.getYear());
        List<EcsRecordsHolidayEntity> holidayEntityList = this.list(queryWrapper);
        // Generation happens only when the user has no rows at all for that year.
        if (holidayEntityList.isEmpty()) {
            holidayEntityList = generateHolidayList(pagination.getCompanyId(), pagination.getUserId(), pagination.getYear());
        }
        return holidayEntityList;
    }

    @Override
    public EcsRecordsHolidayEntity getInfo(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.getById(id);
    }

    @Override
    public EcsRecordsHolidayEntity getInfoByRecordId(String recordId) {
        if (StringUtils.isBlank(recordId)) {
            return null;
        }
        QueryWrapper<EcsRecordsHolidayEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().
                eq(EcsRecordsHolidayEntity::getRecordId, recordId);
        // The false argument makes getOne return the first match instead of throwing when several
        // rows share the record id.
        return this.getOne(queryWrapper, false);
    }

    @Override
    public void deleteByRecordId(String recordId) {
        LambdaUpdateWrapper<EcsRecordsHolidayEntity> wrapper = new LambdaUpdateWrapper<>();
        // Unlinks rows from the record by nulling recordId; the holiday rows themselves stay.
        wrapper.set(EcsRecordsHolidayEntity::getRecordId, null).eq(EcsRecordsHolidayEntity::getRecordId, recordId);
        this.update(wrapper);
    }

}
