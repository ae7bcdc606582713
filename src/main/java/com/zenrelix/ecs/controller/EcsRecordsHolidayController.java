/*
 * Exposes two read-only endpoints for holiday records, each passing straight to
 * EcsRecordsHolidayService and returning the entities unchanged inside ActionResult.
 */
package com.zenrelix.ecs.controller;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.ecs.entity.EcsRecordsHolidayEntity;
import com.zenrelix.ecs.model.holiday.EcsRecordsHolidayPagination;
import com.zenrelix.ecs.service.EcsRecordsHolidayService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/ecs/RecordsHoliday")
public class EcsRecordsHolidayController {

    @Autowired
    private EcsRecordsHolidayService ecsRecordsHolidayService;

    /**
     * Filtering and paging come from the request body, but the response is a bare list with no
     * pagination block.
     */
    @PostMapping("/getHolidayList")
    public ActionResult<?> getHolidayList(@RequestBody EcsRecordsHolidayPagination pagination) {
        List<EcsRecordsHolidayEntity> holidayList = ecsRecordsHolidayService.getHolidayList(pagination);
        return ActionResult.success(holidayList);
    }

    /**
     * The entity goes back unchecked; an unknown id yields a success result carrying no data.
     */
    @GetMapping("/getInfo/{id}")
    public ActionResult<?> getInfo(@PathVariable("id") String id) {
        EcsRecordsHolidayEntity holidayEntity = ecsRecordsHolidayService.getInfo(id);
        return ActionResult.success(holidayEntity);
    }
}
