/*
 * Manages invoice rows: it lists and filters them under the caller's data permissions, builds an
 * invoice from an uploaded file, exports filtered invoices joined with their reimbursement
 * records, and marks a pending invoice record as received. recognizeInvoice and manualCreate share
 * one path: getInvoiceStoragePath resolves the stored file by URL, OCR reads it, and isSourcePdf
 * sets the file type. The strategy manager then fills one AnnotationContext, and saveInvoiceData
 * persists the result, reading that same context's duplicateId and error fields. export reuses
 * getTypeList, so its filters and permission rules match the list view. Any exception inside
 * recognition is logged and rethrown as DataException.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.FileUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.ServletUtils;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.constants.GlobalConstants;
import com.zenrelix.ecs.entity.EcsBaseEntity;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.entity.EcsInvoiceRecordEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.enums.DeleteMarkEnum;
import com.zenrelix.ecs.enums.InvoiceRecordEnum;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.mapper.EcsInvoiceMapper;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsUploadVO;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.model.invoice.EcsInvoicePagination;
import com.zenrelix.ecs.model.invoice.EcsInvoicePaginationExportModel;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.service.EcsInvoiceLocalService;
import com.zenrelix.ecs.service.EcsInvoiceRecordService;
import com.zenrelix.ecs.service.EcsInvoiceService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.ecs.strategy.export.InvoiceExportManage;
import com.zenrelix.ecs.strategy.ocr.recognize.InvoiceOcrService;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceStrategyManager;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;
import com.zenrelix.files.entity.FileEntity;
import com.zenrelix.files.mapper.FileMapper;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.google.common.collect.Lists;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.dromara.pdf.pdfbox.core.base.Document;
import org.dromara.pdf.pdfbox.core.ext.extractor.DocumentExtractor;
import org.dromara.pdf.pdfbox.handler.PdfHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 发票
 */
@Service
public class EcsInvoiceServiceImpl extends ServiceImpl<EcsInvoiceMapper, EcsInvoiceEntity> implements EcsInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(EcsInvoiceServiceImpl.class);

    /**
     * Turns the stored file into an EcsInvoiceInfoVO; both recognition paths call it before any
     * validation runs.
     */
    @Autowired
    private InvoiceOcrService ocrService;
    @Autowired
    private InvoiceExportManage exportManage;
    /**
     * Runs the risk validation strategies, which record annotations, error fields and metadata on
     * the AnnotationContext passed in.
     */
    @Autowired
    private InvoiceStrategyManager invoiceStrategyManager;
    @Autowired
    private FileMapper fileMapper;
    @Autowired
    private EcsRecordsService recordsService;
    /**
     * Resolves user display names and dictionary labels for the export columns.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private EcsInvoiceRecordService ecsInvoiceRecordService;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;
    /**
     * Global key/value settings; here it supplies only the image pre-processing switch.
     */
    @Autowired
    private EcsConfigService configService;
    /**
     * Stores a link between a saved invoice id and its file URL after each successful recognition.
     */
    @Autowired
    private EcsInvoiceLocalService ecsInvoiceLocalService;


    /**
     * Always asks for the paged result, so the pagination object also receives the total count.
     */
    @Override
    public List<EcsInvoiceEntity> getList(EcsInvoicePagination ecsInvoicePagination) {
        return getTypeList(ecsInvoicePagination, "0");
    }

    /**
     * Builds one invoice query in three steps: permission conditions, field filters and record
     * filters, then ordering. A dataType of "0" returns one page and writes the total back into
     * the pagination; any other value returns every matching row. An empty list is returned early
     * when permissions yield no condition or when the record filters match no record.
     */
    @Override
    public List<EcsInvoiceEntity> getTypeList(EcsInvoicePagination pagination, String dataType) {

        QueryWrapper<EcsInvoiceEntity> invoiceQueryWrapper = new QueryWrapper<>();

        //数据权限处理
        //PC权限
        boolean pcPermission = true;
        //APP权限
        boolean appPermission = false;
        // The request header decides which permission branch applies; "pc" compared exactly
        // selects the PC branch, and any other value counts as app.
        String origin = ServletUtils.getHeader("jsbos-origin");
        boolean source = origin.equals("pc");
        // Administrators skip the permission condition and see all rows; for others, the authorize
        // service returns a wrapper that replaces the local one, and an empty result means no
        // visible data.
        if (source && pcPermission && !userProvider.get().getIsAdministrator()) {
            Object object = authorizeService.getCondition(new AuthorizeConditionModel(invoiceQueryWrapper, pagination.getMenuId(), "ecs_invoice"));
            if (ObjectUtil.isEmpty(object)) {
                return new ArrayList<>();
            }
            invoiceQueryWrapper = (QueryWrapper<EcsInvoiceEntity>) object;
        }
        if (!source && appPermission && !userProvider.get().getIsAdministrator()) {
            Object object = authorizeService.getCondition(new AuthorizeConditionModel(invoiceQueryWrapper, pagination.getMenuId(), "ecs_invoice"));
            if (ObjectUtil.isEmpty(object)) {
                return new ArrayList<>();
            }
            invoiceQueryWrapper = (QueryWrapper<EcsInvoiceEntity>) object;
        }

        //             筛选查询条件
        invoiceQueryWrapper.lambda().eq(EcsBaseEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getDeleteMark())
                .eq(StringUtils.isNotBlank(pagination.getInvoiceType()), EcsInvoiceEntity::getInvoiceType, pagination.getInvoiceType())
                .like(StringUtils.isNotBlank(pagination.getInvoiceNumber()), EcsInvoiceEntity::getInvoiceNumber, pagination.getInvoiceNumber())
                //根据时间查询
                .ge(StringUtils.isNotBlank(pagination.getStartTime()), EcsInvoiceEntity::getInvoiceDate, pagination.getStartTime())
                .le(StringUtils.isNotBlank(pagination.getEndTime()), EcsInvoiceEntity::getInvoiceDate, pagination.getEndTime());

        // Record status and owner are columns of the reimbursement record, not of the invoice, so
        // they are resolved to record ids first and then applied as an IN filter on the invoice's
        // recordId.
        QueryWrapper<EcsRecordsEntity> recordsQueryWrapper = new QueryWrapper<>();
        // Counts the active record filters. For example, a status with a blank userId gives 1, so
        // records are queried by audit status only; with both blank the records table is not
        // queried at all.
        int recordQuery = 0;

        //记录状态
        if (StringUtils.isNotBlank(pagination.getRecordStatus())) {
            recordQuery++;
            recordsQueryWrapper.lambda().eq(EcsRecordsEntity::getAuditStatus, pagination.getRecordStatus());
        }
        //所属员工
        if (StringUtils.isNotBlank(pagination.getUserId())) {
            recordQuery++;
            recordsQueryWrapper.lambda().eq(EcsRecordsEntity::getUserId, pagination.getUserId());
        }

        if (recordQuery > 0) {
            // Only ids are selected, and deleted records are excluded, so an invoice linked to a
            // deleted record drops out of the result.
            recordsQueryWrapper.lambda().select(EcsRecordsEntity::getId).eq(EcsBaseEntity::getDeleteMark,DeleteMarkEnum.NOT_DELETE.getDeleteMark());
            List<EcsRecordsEntity> recordsList = recordsService.list(recordsQueryWrapper);
            Set<String> recordIds = recordsList.stream().map(EcsRecordsEntity::getId).collect(Collectors.toSet());
            // With no matching record no invoice can match, so the query is skipped instead of
            // being run with an empty IN list.
            if (CollUtil.isEmpty(recordIds)) {
                return new ArrayList<>();
            }
            invoiceQueryWrapper.lambda().in(EcsInvoiceEntity::getRecordId, recordIds);
        }

        // 排序
        if (StringUtils.isEmpty(pagination.getSidx())) {
            // Without a sort field, the newest invoices come first.
            invoiceQueryWrapper.lambda().orderByDesc(EcsBaseEntity::getCreatorTime);
        } else {
            //字段名或者别名
            try {
                String sidx = pagination.getSidx();

                EcsInvoiceEntity invoiceEntity = new EcsInvoiceEntity();
                // sidx must be the Java field name declared on EcsInvoiceEntity, not a column
                // name; the column used for ordering is read from that field's TableField
                // annotation.
                Field declaredField = invoiceEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                //获取字段上的 TableField 注解
                TableField annotation = declaredField.getAnnotation(TableField.class);
                //获取注解中的值
                String value = annotation.value();

                // Sort direction is case-insensitive: "ASC" and "asc" both give ascending, and any
                // other value, including null, gives descending.
                invoiceQueryWrapper = "asc".equalsIgnoreCase(pagination.getSort()) ? invoiceQueryWrapper.orderByAsc(value) : invoiceQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                // An unknown field name is only logged, and the query then runs with no ordering.
                log.error("排序字段不存在", e);
            }
        }

        if ("0".equals(dataType)) {
            // Page numbers and size come straight from the pagination; setData stores the total
            // and hands back the records of this page.
            Page<EcsInvoiceEntity> page = new Page<>(pagination.getCurrentPage(), pagination.getPageSize());
            IPage<EcsInvoiceEntity> userIPage = this.page(page, invoiceQueryWrapper);
            return pagination.setData(userIPage.getRecords(), userIPage.getTotal());
        }

        return this.list(invoiceQueryWrapper);
    }


    /**
     * Copies the recognized invoice into an entity stamped with the current user's organization
     * and the context's error fields as JSON. If the validation context carries a duplicateId, the
     * existing row with that id is updated in place; otherwise a new row is inserted under a fresh
     * UUID. The delete mark is set before either write, and the annotation ensures both writes run
     * under the dynamic-datasource transaction.
     */
    @Override
    @DSTransactional
    public EcsInvoiceEntity saveInvoiceData(EcsInvoiceInfoVO invoice, AnnotationContext annotationContext) {

        final String organizeId = userProvider.get().getOrganizeId();

        EcsInvoiceEntity invoiceEntity = JsonUtil.getJsonToBean(invoice, EcsInvoiceEntity.class);
        invoiceEntity.setCompanyId(organizeId);

        // recognizeInvoice and manualCreate never copy a request value for this key, so it is
        // present only if something puts it into the context after that copy.
        Object duplicate = annotationContext.getMetaData("duplicateId");
        invoiceEntity.setErrorFields(JsonUtil.getObjectToString(annotationContext.getErrorFields()));

        // Reusing the duplicate's id turns a repeated upload into an update of the earlier row
        // rather than a second row.
        if (duplicate != null) {
            invoiceEntity.setId(duplicate.toString());
            invoiceEntity.setDeleteMark(DeleteMarkEnum.DELETE.getDeleteMark());
            updateById(invoiceEntity);
        } else {
            invoiceEntity.setId(RandomUtil.uuId());
            invoiceEntity.setDeleteMark(DeleteMarkEnum.DELETE.getDeleteMark());
            save(invoiceEntity);
        }
        return invoiceEntity;
    }

    /**
     * Runs the full recognition flow for a file already uploaded to the ecs module: load the file,
     * OCR it, tag its type, validate it, attach the upload details, save it, and record the file
     * link. The returned VO is built from the saved entity, with the strategies' annotations
     * joined into specialMark. Validation failures keep their own message; every other failure is
     * replaced by one fixed message.
     */
    @Override
    public EcsInvoiceInfoVO recognizeInvoice(Map<String, Object> data) throws Exception {

        try {

            AnnotationContext annotationContext = new AnnotationContext();

            String url = data.get("url").toString();
            // Every non-null request value is exposed to the strategies as a string, so they can
            // read request parameters; null values are dropped and duplicateId is never copied.
            data.forEach((key, value) -> {
                if (value != null && !"duplicateId".equals(key)) {
                    annotationContext.addMetaData(key, value.toString());
                }
            });

            //获取文件名称
            FileEntity fileEntity = getInvoiceStoragePath(url);

            // Requires a matching file row in the ecs module; the stored path is read from disk
            // and wrapped as a MultipartFile for the OCR service.
            MultipartFile fileItem = FileUtil.createFileItem(new File(fileEntity.getStoragePath()));

            // 查询全局配置
            boolean preHandleImage = false;
            // Pre-processing is on only when the config row exists and its value is exactly "1"; a
            // missing row or any other value leaves it off.
            EcsConfigEntity preHandleConfig = configService.getByKeyName("preHandleImage", "1");//预处理图片
            if (preHandleConfig != null) {
                preHandleImage = "1".equals(preHandleConfig.getKeyValue());//1:开启
            }

            //识别发票
            EcsInvoiceInfoVO ocr = ocrService.ocr(fileItem, fileEntity.getSuffix(), preHandleImage);

            // Checked after OCR so it can overwrite the type: "50" marks a PDF with a usable text
            // layer, and "10" covers images and scanned PDFs.
            boolean sourcePdf = isSourcePdf(fileEntity.getStoragePath(), fileEntity.getSuffix());

            // The type is set before validation so the strategies can see it.
            ocr.setFileType(sourcePdf ? "50" : "10");

            //风险验证策略
            invoiceStrategyManager.execute(ocr, annotationContext);

            EcsUploadVO ecsUploadVO = new EcsUploadVO();
            ecsUploadVO.setName(fileEntity.getFileName());
            ecsUploadVO.setUrl(fileEntity.getUrl());
            ecsUploadVO.setSecondFilePath(fileEntity.getSecondFilePath());
            ecsUploadVO.setFileVersionId(fileEntity.getFileVersionId());
            ecsUploadVO.setFileDigest(fileEntity.getFileDigest());
            ecsUploadVO.setFileId(fileEntity.getObjName());
            // Upload details are stored as a JSON array holding a single element, the file's name,
            // URL, version, digest and object name.
            ocr.setUploadFile(JsonUtil.getObjectToString(Lists.newArrayList(ecsUploadVO)));

            //保存发票到数据库
            EcsInvoiceEntity entity = saveInvoiceData(ocr, annotationContext);

            // Converting the saved entity, not the OCR result, means the response carries the id
            // and fields as persisted.
            EcsInvoiceInfoVO jsonToBean = JsonUtil.getJsonToBean(entity, EcsInvoiceInfoVO.class);

            List<String> annotations = annotationContext.getAnnotations();
            // For example, annotations ["A", "B"] give "A,B", and no annotations give an empty
            // string.
            String specialMark = annotations.isEmpty() ? "" : StringUtils.join(annotations, ",");
            jsonToBean.setSpecialMark(specialMark);
            // Error fields are serialized again from the context, in the same form saveInvoiceData
            // stored.
            jsonToBean.setErrorFields(JsonUtil.getObjectToString(annotationContext.getErrorFields()));

            //保存识别记录
            ecsInvoiceLocalService.saveInvoiceData(entity.getId(), fileEntity.getUrl());

            return jsonToBean;
        } catch (InvoiceValidateException e) {
            // A validation failure's own message reaches the caller unchanged.
            log.error("Failed to recognize invoice", e);
            throw new DataException(e.getMessage());
        } catch (Exception e) {
            // Any other failure, including one from the save or the local record step, reaches the
            // caller only as the fixed message; details go to the log.
            log.error("Failed to recognize invoice", e);
            throw new DataException("\u53d1\u7968\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u6838\u5bf9\u53d1\u7968\uff01");
        }
    }

    /**
     * Follows the same flow as recognizeInvoice, but values from the request's invoiceData
     * override the OCR result before validation runs. The returned specialMark always starts with
     * a fixed prefix, so a manually entered invoice is flagged even when no strategy adds an
     * annotation.
     */
    @Override
    public EcsInvoiceInfoVO manualCreate(Map<String, Object> data) throws Exception {

        try {

            AnnotationContext annotationContext = new AnnotationContext();

            // The URL must be present in the request; the file row is looked up by it exactly as
            // in recognizeInvoice.
            String url = data.get("url").toString();  // 源文件地址
            // 将现有的键值对添加到metaData中
            data.forEach((key, value) -> {
                if (value != null && !"duplicateId".equals(key)) {
                    annotationContext.addMetaData(key, value.toString());
                }
            });

            //获取文件名称
            FileEntity fileEntity = getInvoiceStoragePath(url);

            MultipartFile fileItem = FileUtil.createFileItem(new File(fileEntity.getStoragePath()));

            // 查询全局配置
            boolean preHandleImage = false;
            EcsConfigEntity preHandleConfig = configService.getByKeyName("preHandleImage", "1");//预处理图片
            if (preHandleConfig != null) {
                preHandleImage = "1".equals(preHandleConfig.getKeyValue());//1:开启
            }

            //识别发票
            EcsInvoiceInfoVO ocr = ocrService.ocr(fileItem, fileEntity.getSuffix(), preHandleImage);

            //用手工录入的信息覆盖识别结果
            Object invoiceData = data.get("invoiceData");
            // When invoiceData converts to null, the OCR values are kept untouched.
            EcsInvoiceInfoVO invoiceInfo = JsonUtil.getJsonToBean(invoiceData, EcsInvoiceInfoVO.class);
            if (invoiceInfo != null) {
                ocr.setInvoiceNumber(invoiceInfo.getInvoiceNumber());
                ocr.setInvoiceDate(invoiceInfo.getInvoiceDate());
                ocr.setInvoiceAmount(invoiceInfo.getInvoiceAmount());
                // The amount in words is recomputed from the new amount so the two fields cannot
                // disagree; a null amount clears it.
                ocr.setInvoiceAmountWords(ocr.getInvoiceAmount() == null ? null : ConvertNumberToUpper.digitUppercase(ocr.getInvoiceAmount().doubleValue()));
                ocr.setPassengerName(invoiceInfo.getPassengerName());
                ocr.setTravelDate(invoiceInfo.getTravelDate());
                ocr.setDepartureStation(invoiceInfo.getDepartureStation());
                ocr.setArrivalStation(invoiceInfo.getArrivalStation());
                // Purchaser fields are replaced only by non-blank input, unlike the fields above,
                // which are overwritten even with null.
                if (StringUtils.isNotBlank(invoiceInfo.getPurchaserName())) {
                    ocr.setPurchaserName(invoiceInfo.getPurchaserName());
                }
                if (StringUtils.isNotBlank(invoiceInfo.getPurchaserTaxCode())) {
                    ocr.setPurchaserTaxCode(invoiceInfo.getPurchaserTaxCode());
                }
            }

            // The file-type check runs after the manual overrides, so it reflects only the file
            // itself.
            boolean sourcePdf = isSourcePdf(fileEntity.getStoragePath(), fileEntity.getSuffix());

            ocr.setFileType(sourcePdf ? "50" : "10");

            //风险验证策略
            invoiceStrategyManager.execute(ocr, annotationContext);

            EcsUploadVO ecsUploadVO = new EcsUploadVO();
            ecsUploadVO.setName(fileEntity.getFileName());
            ecsUploadVO.setUrl(fileEntity.getUrl());
            ecsUploadVO.setSecondFilePath(fileEntity.getSecondFilePath());
            ecsUploadVO.setFileVersionId(fileEntity.getFileVersionId());
            ecsUploadVO.setFileDigest(fileEntity.getFileDigest());
            ecsUploadVO.setFileId(fileEntity.getObjName());
            ocr.setUploadFile(JsonUtil.getObjectToString(Lists.newArrayList(ecsUploadVO)));

            //保存发票到数据库
            EcsInvoiceEntity entity = saveInvoiceData(ocr, annotationContext);

            EcsInvoiceInfoVO jsonToBean = JsonUtil.getJsonToBean(entity, EcsInvoiceInfoVO.class);
            List<String> annotations = annotationContext.getAnnotations();
            String specialMark = annotations.isEmpty() ? "" : StringUtils.join(annotations, ",");
            // The prefix is joined with a comma even when the joined list is empty, so with no
            // annotations the mark ends in a trailing comma.
            specialMark = "\u98ce\u9669\u53d1\u7968\uff0c\u9700\u4eba\u5de5\u5ba1\u6838," + specialMark;
            jsonToBean.setSpecialMark(specialMark);
            jsonToBean.setErrorFields(JsonUtil.getObjectToString(annotationContext.getErrorFields()));

            //保存识别记录
            ecsInvoiceLocalService.saveInvoiceData(entity.getId(), fileEntity.getUrl());

            return jsonToBean;
        } catch (InvoiceValidateException e) {
            log.error("Failed to recognize invoice", e);
            throw new DataException(e.getMessage());
        } catch (Exception e) {
            log.error("Failed to recognize invoice", e);
            throw new DataException("\u53d1\u7968\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u6838\u5bf9\u53d1\u7968\uff01");
        }
    }

    /**
     * Exports the invoices that match the export model's filters, limited to the chosen columns,
     * with each row enriched from its reimbursement record. Rows are turned into maps with dates
     * formatted as "yyyy-MM-dd HH:mm:ss", and the operation code selects how exportManage writes
     * the file.
     */
    @Override
    public DownloadVO export(EcsInvoicePaginationExportModel exportModel) {
        String selectKey = exportModel.getSelectKey();
        if (StringUtils.isBlank(selectKey)) {
            throw new RuntimeException("\u8bf7\u9009\u62e9\u5bfc\u51fa\u5b57\u6bb5");
        }
        // Column keys are comma-separated; "invoiceNumber,invoiceDate" gives two columns, in that
        // order.
        String[] keys = selectKey.split(",");

        EcsInvoicePagination pagination = JsonUtil.getJsonToBean(exportModel, EcsInvoicePagination.class);
        // The caller's dataType decides between the current page ("0") and every matching row.
        List<EcsInvoiceEntity> typeList = getTypeList(pagination, exportModel.getDataType());
        List<EcsInvoiceInfoVO> jsonToList = JsonUtil.getJsonToList(typeList, EcsInvoiceInfoVO.class);

        Set<String> recordIds = new HashSet<>();

        for (EcsInvoiceInfoVO ecsInvoiceEntity : jsonToList) {
            recordIds.add(ecsInvoiceEntity.getRecordId());
        }
        // Record ids are collected into a set so each record is loaded once, even when several
        // invoices share it.
        if (CollUtil.isNotEmpty(recordIds)) {
            List<EcsRecordsEntity> recordsList = recordsService.listByIds(recordIds);
            // Indexes the records by id for the per-invoice lookup below.
            Map<String, EcsRecordsEntity> collect = recordsList.stream().collect(Collectors.toMap(EcsRecordsEntity::getId, a -> a));
            for (EcsInvoiceInfoVO ecsInvoiceEntity : jsonToList) {
                EcsRecordsEntity entity = collect.get(ecsInvoiceEntity.getRecordId());
                // An invoice whose record is missing is still exported, with its record columns
                // left empty.
                if (entity == null) {
                    continue;
                }
                ecsInvoiceEntity.setRecordReimbNumber(entity.getOrderNumber());
                ecsInvoiceEntity.setRecordReimbDate(DateUtil.formatDate(entity.getCreatorTime()));
                ecsInvoiceEntity.setRecordReimbUserId(entity.getUserId());
                ecsInvoiceEntity.setRecordReimbUserName(baseDataUtil.userSelectValue(entity.getUserId()));
                ecsInvoiceEntity.setRecordStatus(entity.getAuditStatus());
                ecsInvoiceEntity.setRecordStatusName(baseDataUtil.getDictName(entity.getAuditStatus(), GlobalConstants.RECORD_AUDIT_STATUS_DIC));
            }
        }

        // Serializing with a date pattern and reading back as maps turns every date into a
        // formatted string before the export step.
        List<Map<String, Object>> mapList = JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(jsonToList, "yyyy-MM-dd HH:mm:ss"));

        return exportManage.doExport(exportModel.getInvoiceOp(), Arrays.asList(keys), mapList);
    }

    /**
     * Finds the stored-file row whose URL matches exactly and whose module is "ecs"; it returns
     * null when no row matches.
     */
    public FileEntity getInvoiceStoragePath(String url) {
        QueryWrapper<FileEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(FileEntity::getUrl, url)
                .eq(FileEntity::getModular, "ecs");
        // selectOne expects at most one row for this URL and module.
        return fileMapper.selectOne(queryWrapper);
    }

    /**
     * Renders the first page of the stored PDF at 400 DPI; an A4 page (8.27 × 11.69 inches) comes
     * out at about 3308 × 4677 pixels.
     */
    @Override
    public BufferedImage pdfToImage(String url) {
        FileEntity invoiceStoragePath = getInvoiceStoragePath(url);
        // try-with-resources closes the document after rendering; the returned image does not
        // depend on it.
        try (PDDocument document = Loader.loadPDF(new File(invoiceStoragePath.getStoragePath()))) {
            PDFRenderer pdfRenderer = new PDFRenderer(document);
            // 将PDF的第一页转换为BufferedImage
            BufferedImage image = pdfRenderer.renderImageWithDPI(0, 400);
            return image;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException during loading or rendering, so the caller receives
        // null in that case.
        return null;
    }

    /**
     * Marks an invoice as physically received: finds the non-deleted invoice by number, then its
     * invoice record still in the pending state, and stores the storage location, the current user
     * and the current time on that record. Both request keys must be present, and each lookup
     * failure raises DataException with its own message.
     */
    @Override
    public void receiveInvoice(Map<String, Object> data) throws Exception {
        String storageLocation = data.get("storageLocation").toString();
        String invoiceNumber = data.get("invoiceNumber").toString();

        QueryWrapper<EcsInvoiceEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsInvoiceEntity::getInvoiceNumber, invoiceNumber).eq(EcsBaseEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getDeleteMark());

        // The false flag makes getOne return one row instead of throwing when several invoices
        // share the number.
        EcsInvoiceEntity invoice = this.getOne(queryWrapper, false);
        if (invoice == null) {
            throw new DataException("\u672a\u627e\u5230\u53d1\u7968\u4fe1\u606f");
        }

        QueryWrapper<EcsInvoiceRecordEntity> queryWrapper1 = new QueryWrapper<>();
        queryWrapper1.lambda().eq(EcsInvoiceRecordEntity::getInvoiceId, invoice.getId())
                .eq(EcsInvoiceRecordEntity::getInvoiceStatus, InvoiceRecordEnum.PENDING.getCode());
        // Only a record still in the pending state can be received, so a second call for the same
        // invoice finds nothing and fails.
        EcsInvoiceRecordEntity one = ecsInvoiceRecordService.getOne(queryWrapper1, false);
        if (one == null) {
            throw new DataException("\u672a\u627e\u5230\u53d1\u7968\u8bb0\u5f55\u4fe1\u606f");
        }

        //更新发票记录
        one.setStorageLocation(storageLocation);
        // The receiver is always the logged-in user, never a value from the request.
        one.setReceivedUserId(userProvider.get().getUserId());
        one.setReceivedTime(new Date());
        ecsInvoiceRecordService.updateById(one);
    }

    /**
     * Decides whether a file is a PDF with an extractable text layer by reading the text of its
     * first page. A blank or non-pdf suffix returns false without opening the file, and any
     * failure while loading or extracting also returns false.
     */
    private boolean isSourcePdf(String pdfPath, String suffix) {
        // The suffix is compared case-insensitively below, so "PDF" and "pdf" both open the file.
        if (StringUtils.isBlank(suffix)) return false;

        // System font scanning is turned off before loading, since only the text is needed here.
        PdfHandler.disableScanSystemFonts();
        if (suffix.equalsIgnoreCase("pdf")) {
            try (Document document = PdfHandler.getDocumentHandler().load(pdfPath)) {
                try (DocumentExtractor extractor = PdfHandler.getDocumentExtractor(document)) {
                    // Extraction covers page index 0 only; text on later pages does not count.
                    Map<Integer, List<String>> map = extractor.extractText(0);

                    if (CollUtil.isNotEmpty(map)) {
                        for (Map.Entry<Integer, List<String>> entry : map.entrySet()) {
                            List<String> value = entry.getValue();
                            if (CollUtil.isNotEmpty(value)) {
                                for (String s : value) {
                                    // Newlines are removed before the keyword search, so a keyword
                                    // split across lines still matches.
                                    String temp = s.replaceAll("\\n", "");

                                    // 判断是否有目标关键词
                                    if (temp.contains("\u53d1\u7968\u4ee3\u7801") || temp.contains("\u53d1\u7968\u53f7\u7801")) {
                                        return true;
                                    }

                                    // 判断是否文字长度大于 10
                                    if (s.length() > 10) {
                                        // Any single extracted line longer than 10 characters also
                                        // counts as a text layer; a scanned PDF with no such line
                                        // falls through to false.
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A file that cannot be loaded or parsed is treated like a scanned image.
                return false;
            }
        }
        // Reached for non-PDF suffixes and for PDFs whose first page yields no keyword and no line
        // over 10 characters.
        return false;
    }


}
