/*
 * Stores an uploaded multipart file and records it in the file table. uploader checks the detected
 * type against the configured allow-list and passes accepted files to uploaderVO, which names the
 * object, works out bucket and dated sub-path, sends the file to the configured storage engine,
 * builds its URL, inserts a FileEntity with an optional thumbnail and, when the preview setting is
 * yozo, also pushes the file to the preview service. Rejected types and IOExceptions yield null.
 */
package com.zenrelix.ecs.utils;

import cn.hutool.core.img.ImgUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.model.UploaderVO;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.FilePathUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.Md5Util;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UpUtil;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.file.UploadUtil;
import com.zenrelix.files.entity.FileEntity;
import com.zenrelix.files.mapper.FileMapper;
import com.zenrelix.files.utils.YozoUtils;
import com.zenrelix.system.base.util.OptimizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class UploadFiles {

    @Autowired
    private ConfigValueUtil configValueUtil;

    @Autowired
    private UserProvider userProvider;

    @Autowired
    private YozoUtils yozoUtils;

    @Autowired
    private FileMapper fileMapper;

    public UploaderVO uploader(MultipartFile file, String modular, String type) {
        try {
            String fileType = UpUtil.getFileType(file);
            if (!OptimizeUtil.fileType(configValueUtil.getAllowUploadFileType(), fileType)) {
                return null;
            }
            UploaderVO vo = uploaderVO(file, type, modular, file.getOriginalFilename());
            return vo;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private UploaderVO uploaderVO(MultipartFile file, String type, String modular, String orgFileName) throws IOException {
        String fileType = UpUtil.getFileType(file);
        // The stored object name is the upload day, a random id and the detected suffix; the
        // user's original name is kept only as fileName on the record.
        String fileName = DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + "." + fileType;
        // bytes is used only for the thumbnail; a failed read leaves it null.
        byte[] bytes = null;
        try {
            bytes = file.getBytes();
        } catch (Exception ignored) {
        }
        // 桶名默认取类型，配置了存储路径时取路径最后一级
        String bucketName = type.toLowerCase();
        String filePath = FilePathUtil.getFilePath(bucketName);
        if (StringUtils.isNotEmpty(filePath)) {
            // The configured path's last segment names the bucket, split on either slash kind:
            // /data/upload/annexpic/ gives annexpic because split drops trailing empty strings,
            // and a path of just / splits to nothing, leaving the lower-cased type.
            String[] arr = filePath.split("/|\\\\");
            if (arr.length > 0) {
                bucketName = arr[arr.length - 1];
            }
        }
        String secondFilePath = DateUtil.dateNow("yyyy/MM/dd/") + modular + "/";
        UploaderVO vo = UploaderVO.builder().name(fileName).secondFilePath(secondFilePath).build();

        // 存储引擎类型
        String engineType = configValueUtil.getFileType();

        // 计算摘要
        vo.setFileDigest(Md5Util.getMd5(file));

        // 上传到存储引擎
        UploadUtil.uploadFile(engineType, bucketName, fileName, file, filePath, secondFilePath);

        // The URL path joins the unchanged type with the dated sub-path, so type annexpic gives
        // /api/file/Image/annexpic/ followed by the day folders and module.
        String apiUrl = "/api/file/Image/" + type + "/" + secondFilePath;
        vo.setUrl(UploaderUtil.uploaderImg(apiUrl, fileName));

        // 保存至数据库记录
        UserInfo userInfo = userProvider.get();

        FileEntity fe = new FileEntity();
        String fileId = IdWorker.getIdStr();
        fe.setFileId(fileId);
        fe.setUrl(vo.getUrl());
        fe.setFileType(type);
        fe.setSecondFilePath(secondFilePath);
        fe.setEngine(engineType);
        fe.setBucket(bucketName);
        fe.setCreatorUserId(userInfo.getUserId());
        fe.setFileName(orgFileName);
        fe.setObjName(fileName);
        fe.setSuffix(fileType);
        fe.setSizeInfo(FileUtil.readableFileSize(file.getSize()));
        // No separator is inserted between filePath and secondFilePath, so this path is
        // well-formed only when filePath ends with one.
        fe.setStoragePath(filePath + secondFilePath + fileName);
        fe.setFileDigest(vo.getFileDigest());
        fe.setModular(modular);
        // Thumbnails are made only for picture suffixes: the image is scaled to 100 by 100 and
        // stored as a base64 data URI; any failure is printed and the record is saved without one.
        if (ObjectUtil.isNotEmpty(fileType)) {
            if (isPic(fileType)) {
                try {
                    String thumbnail = ImgUtil.toBase64DataUri(ImgUtil.scale(ImgUtil.toImage(bytes), 100, 100, null), fileType);
                    fe.setThumbnail(thumbnail);
                } catch (Exception e) {
                    // 生成缩略图异常，忽略
                    e.printStackTrace();
                }
            }
        }
        // The record is inserted before the preview upload, so a preview failure leaves file and
        // record in place, and fileVersionId is then set only on the returned vo.
        fileMapper.insert(fe);

        if ("yozo".equals(configValueUtil.getAllowPreviewFileType())) {
            // 文件流上传方式
            try {
                InputStream inputStream = file.getInputStream();
                try {
                    String response = yozoUtils.uploadFileInPreview(inputStream, orgFileName);

                    Map<String, Object> map = JsonUtil.stringToMap(response);

                    // Only a response whose message equals 操作成功 is read further; its data field is
                    // turned into a string and parsed again to reach fileVersionId.
                    if ("操作成功".equals((map.get("message")))) {
                        Map<String, Object> dataMap = JsonUtil.stringToMap(String.valueOf(map.get("data")));

                        String verId = String.valueOf(dataMap.get("fileVersionId"));

                        vo.setFileVersionId(verId);
                    }
                } finally {
                    // The stream is closed in finally whether or not the preview call succeeds.
                    if (Collections.singletonList(inputStream).get(0) != null) {
                        inputStream.close();
                    }
                }
            } catch (Exception e) {
                // Preview failures are only printed; the upload result is still returned.
                System.out.println("上传到永中失败");
                e.printStackTrace();
            }
        }

        return vo;
    }


    private static boolean isPic(String fileSuffix) {
        fileSuffix = fileSuffix.toLowerCase();
        return "gif".equals(fileSuffix) ||
                "jpg".equals(fileSuffix) ||
                "jpeg".equals(fileSuffix) ||
                "bmp".equals(fileSuffix) ||
                "png".equals(fileSuffix) ||
                "psd".equals(fileSuffix);
    }

}
