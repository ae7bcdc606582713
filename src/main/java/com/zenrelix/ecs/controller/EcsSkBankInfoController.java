/*
 * Exposes REST endpoints under /api/ecs/EcsSkBankInfo for paging, reading, creating, updating and
 * deleting bank information records, plus a spreadsheet import. Most endpoints pass the request
 * straight to EcsSkBankInfoService and copy entities into VOs through JsonUtil's JSON round trip.
 * The import endpoint uses EasyPOI to parse an uploaded Excel file into entities. It gives each
 * entity a new id and creation time, then saves them in fixed-size batches.
 */
package com.zenrelix.ecs.controller;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsSkBankInfoEntity;
import com.zenrelix.ecs.model.ecsskbankinfo.EcsSkBankInfoCrForm;
import com.zenrelix.ecs.model.ecsskbankinfo.EcsSkBankInfoInfoVO;
import com.zenrelix.ecs.model.ecsskbankinfo.EcsSkBankInfoListVO;
import com.zenrelix.ecs.model.ecsskbankinfo.EcsSkBankInfoPagination;
import com.zenrelix.ecs.model.ecsskbankinfo.EcsSkBankInfoUpForm;
import com.zenrelix.ecs.service.EcsSkBankInfoService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@RestController
@Api(tags = "司库银行信息", value = "ecs")
@RequestMapping("/api/ecs/EcsSkBankInfo")
public class EcsSkBankInfoController {

    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private EcsSkBankInfoService ecsSkBankInfoService;

    @PostMapping("/getList")
    public ActionResult list(@RequestBody EcsSkBankInfoPagination ecsSkBankInfoPagination) throws IOException {
        // The page of entities is mapped to list VOs by field name. The request's pagination
        // object is converted into the response PaginationVO after the query has run.
        List<EcsSkBankInfoEntity> list = ecsSkBankInfoService.getList(ecsSkBankInfoPagination);
        List<EcsSkBankInfoListVO> listVO = JsonUtil.getJsonToList(list, EcsSkBankInfoListVO.class);
        for (EcsSkBankInfoListVO vo : listVO) {
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(ecsSkBankInfoPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }


    @PostMapping
    public ActionResult create(@RequestBody @Valid EcsSkBankInfoCrForm ecsSkBankInfoCrForm) throws DataException {

        ecsSkBankInfoService.create(ecsSkBankInfoCrForm);
        return ActionResult.success("创建成功");
    }

    @GetMapping("/{id}")
    public ActionResult<EcsSkBankInfoInfoVO> info(@PathVariable("id") String id) {
        EcsSkBankInfoEntity entity = ecsSkBankInfoService.getInfo(id);
        EcsSkBankInfoInfoVO vo = JsonUtil.getJsonToBean(entity, EcsSkBankInfoInfoVO.class);
        return ActionResult.success(vo);
    }

    @GetMapping("/detail/{id}")
    public ActionResult<EcsSkBankInfoInfoVO> detailInfo(@PathVariable("id") String id) {
        EcsSkBankInfoEntity entity = ecsSkBankInfoService.getInfo(id);
        EcsSkBankInfoInfoVO vo = JsonUtil.getJsonToBean(entity, EcsSkBankInfoInfoVO.class);
        return ActionResult.success(vo);
    }

    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid EcsSkBankInfoUpForm ecsSkBankInfoUpForm) throws DataException {
        ecsSkBankInfoService.update(id, ecsSkBankInfoUpForm);
        return ActionResult.success("更新成功");
    }

    @PostMapping("/import")
    public ActionResult<?> importData(@RequestParam("file") MultipartFile file) {
        // One header row is declared, so the first sheet row supplies the column titles used to
        // map cells onto EcsSkBankInfoEntity, and data starts on the second row.
        ImportParams params = new ImportParams();
        params.setHeadRows(1);
        // try-with-resources closes the upload stream whether the import succeeds or throws.
        try (InputStream in = file.getInputStream()) {
            List<EcsSkBankInfoEntity> list = ExcelImportUtil.importExcel(in, EcsSkBankInfoEntity.class, params);
            // An id and a creation time are set on every imported row, replacing any values the
            // sheet supplied, so each row is saved under a freshly generated id.
            list.forEach(entity -> {
                entity.setId(RandomUtil.uuId());
                entity.setCreatorTime(new Date());
            });
            // 分批处理，例如每批1000条
            int batchSize = 1000;
            // Rows are saved in slices of batchSize, and Math.min keeps the last slice inside the
            // list. With 2500 rows the loop saves [0,1000), [1000,2000) and [2000,2500). An empty
            // sheet skips the loop and still reports success.
            for (int i = 0; i < list.size(); i += batchSize) {
                int end = Math.min(i + batchSize, list.size());
                List<EcsSkBankInfoEntity> batchList = list.subList(i, end);
                ecsSkBankInfoService.saveBatch(batchList);
            }
            return ActionResult.success();
        } catch (Exception e) {
            log.error("导入失败", e);
            return ActionResult.fail("导入失败");
        }
    }

    @DeleteMapping("/{id}")
    public ActionResult delete(@PathVariable("id") String id) {
        // A missing id is skipped and the success message is still returned.
        EcsSkBankInfoEntity entity = ecsSkBankInfoService.getInfo(id);
        if (entity != null) {
            ecsSkBankInfoService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

}
