/*
 * Exposes 司库 operations under /api/ecs/sk. Most endpoints take an id or map values from the JSON
 * body, call SkPaymentService, and answer with a plain success. The down endpoint instead decodes
 * a Base64 zip into the temporary-file directory, uploads each extracted file as an ecs annex,
 * deletes the extracted files and returns the upload descriptors.
 */
package com.zenrelix.ecs.docking.controller;

import cn.hutool.core.bean.BeanUtil;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.model.UploaderVO;
import com.zenrelix.common.util.FileUtil;
import com.zenrelix.ecs.docking.service.SkPaymentService;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsUploadVO;
import com.zenrelix.ecs.utils.Base64ToFileUtil;
import com.zenrelix.ecs.utils.UploadFiles;

import io.swagger.annotations.Api;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Api(tags = {"司库"}, value = "ecs")
@RestController
@RequestMapping("/api/ecs/sk")
public class EcsZxSkApiController {

    @Autowired
    private ConfigValueUtil configValueUtil;
    @Autowired
    private UploadFiles uploadFiles;
    @Autowired
    private SkPaymentService skPaymentService;

    //单笔支付申请
    @PostMapping("/payment")
    public ActionResult<?> payment(@RequestBody EcsRecordsEntity recordsEntity){
        return ActionResult.success();
    }

    //单笔支付查询申请
    @PostMapping("/check")
    public ActionResult<?> check(@RequestBody EcsRecordsEntity recordsEntity){
        // The service gets only the record id, and its outcome is not reflected in the response.
        skPaymentService.singlePaymentCheck(recordsEntity.getId());
        return ActionResult.success();
    }

    //电子回单查询申请
    @PostMapping("/qurey")
    public ActionResult<?> qurey(@RequestBody Map<String,String> map){
        // A body without an acc key passes null to receiptApply, since Map.get returns null for a
        // missing key.
        skPaymentService.receiptApply(map.get("acc"));
        return ActionResult.success();
    }

    //历史交易明细查询申请
    @PostMapping("/history")
    public ActionResult<?> history(@RequestBody Map<String,String> map){
        // Both values are read by key from the body, and either becomes null if its key is absent.
        skPaymentService.HistoryDetailApply(map.get("companyId"),map.get("acc"));
        return ActionResult.success();
    }

    //解码压缩包并上传其中的文件
    @PostMapping("/down")
    public ActionResult<?> down(@RequestBody Map<String, String> param) {
        try {
            String base64EncodedString = param.get("str");
            String outputDirectory = configValueUtil.getTemporaryFilePath();
            // The target directory comes from configuration, and every file in the returned list
            // is uploaded and then deleted below.
            List<File> files = Base64ToFileUtil.decodeAndUnzip(base64EncodedString, outputDirectory);
            ArrayList<EcsUploadVO> ecsUploadVOS = new ArrayList<>();
            files.forEach(file -> {
                MultipartFile multipartFile = FileUtil.createFileItem(file);
                UploaderVO uploader = uploadFiles.uploader(multipartFile, "ecs", "annex");
                EcsUploadVO ecsUploadVO = new EcsUploadVO();
                // Properties are copied first, so the two setters below override any same-named
                // values: the name becomes the extracted file's name and fileId takes the name the
                // uploader reported.
                BeanUtil.copyProperties(uploader, ecsUploadVO);
                ecsUploadVO.setName(file.getName());
                ecsUploadVO.setFileId(uploader.getName());
                ecsUploadVOS.add(ecsUploadVO);
            });
            // Deletion runs after the loop, so no file is removed before its own upload call.
            files.forEach(File::delete);
            return ActionResult.success(ecsUploadVOS);
        } catch (IOException e) {
            e.printStackTrace();
            return ActionResult.fail("解码或解压失败");
        }
    }

}
