/*
 * Renders expense-reimbursement records and advance-payment (loan) records as multi-page A5
 * landscape PDFs and reports where each file is stored. The two public generatePDF overloads read
 * company, user, bank-card, amount, charge-item, invoice-file and workflow data into one
 * EcsRecordPdfVO. The private generatePDF(EcsRecordPdfVO) then appends pages in a fixed order: the
 * form page, the approval-flow page, the optional invoice-list page and the invoice image pages.
 * After all pages exist it stamps a header with the order number and page count, and saves the
 * file under a date-based directory. getRecordPDF and getAdvancePDF build a file name and URL from
 * the same pattern of parts without rendering anything, and they mark the source record as
 * printed. getFlowList must run before getFlowInfo, because the second reads node names and
 * display names that the first produces.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.FileUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.ecs.constants.GlobalConstants;
import com.zenrelix.ecs.entity.EcsAdvancePaymentEntity;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.entity.EcsRecordsSubsidyEntity;
import com.zenrelix.ecs.enums.CompanyTaxpayerTypeEnum;
import com.zenrelix.ecs.model.bankcard.EcsBankCardInfoVO;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentInfoVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsUploadVO;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.model.pdf.EcsFlowInfoVO;
import com.zenrelix.ecs.model.pdf.EcsRecordPdfChargesVO;
import com.zenrelix.ecs.model.pdf.EcsRecordPdfFlowVO;
import com.zenrelix.ecs.model.pdf.EcsRecordPdfInvoiceFileVO;
import com.zenrelix.ecs.model.pdf.EcsRecordPdfVO;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;
import com.zenrelix.ecs.model.subject.EcsRecordsChargesDetailInfoVO;
import com.zenrelix.ecs.service.EcsAdvancePaymentService;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsPdfService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;
import com.zenrelix.ecs.utils.TransformImageUtil;
import com.zenrelix.files.entity.FileEntity;
import com.zenrelix.files.mapper.FileMapper;
import com.zenrelix.system.permission.entity.PositionEntity;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.service.PositionService;
import com.zenrelix.system.permission.service.UserService;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.entity.FlowTaskNodeEntity;
import com.zenrelix.workflow.engine.entity.FlowTaskOperatorRecordEntity;
import com.zenrelix.workflow.engine.enums.FlowTaskStatusEnum;
import com.zenrelix.workflow.engine.service.FlowTaskNodeService;
import com.zenrelix.workflow.engine.service.FlowTaskOperatorRecordService;
import com.zenrelix.workflow.engine.service.FlowTaskService;
import com.google.common.collect.Lists;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.dromara.pdf.pdfbox.core.base.Document;
import org.dromara.pdf.pdfbox.core.base.Page;
import org.dromara.pdf.pdfbox.core.base.PageHeader;
import org.dromara.pdf.pdfbox.core.base.PageSize;
import org.dromara.pdf.pdfbox.core.component.Barcode;
import org.dromara.pdf.pdfbox.core.component.Image;
import org.dromara.pdf.pdfbox.core.component.Rectangle;
import org.dromara.pdf.pdfbox.core.component.Table;
import org.dromara.pdf.pdfbox.core.component.TableCell;
import org.dromara.pdf.pdfbox.core.component.TableHeader;
import org.dromara.pdf.pdfbox.core.component.TableRow;
import org.dromara.pdf.pdfbox.core.component.Textarea;
import org.dromara.pdf.pdfbox.core.enums.BarcodeType;
import org.dromara.pdf.pdfbox.core.enums.HorizontalAlignment;
import org.dromara.pdf.pdfbox.core.enums.ImageType;
import org.dromara.pdf.pdfbox.core.enums.VerticalAlignment;
import org.dromara.pdf.pdfbox.core.ext.processor.RenderProcessor;
import org.dromara.pdf.pdfbox.handler.PdfHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EcsPdfServiceImpl implements EcsPdfService {
    private static final Logger log = LoggerFactory.getLogger(EcsPdfServiceImpl.class);



    /**
     * A5页面基础字号
     */
    private static final float FONT_SIZE = 9f;

    /**
     * Background for the header rows of the invoice and approval tables and for the
     * amount-in-words row on the form page.
     */
    private static final Color COLOR_CUSTOM_FILL_GRAY = new Color(0xf2f2f2);

    /**
     * Border colour shared by the invoice list, its totals table and the approval-flow table.
     */
    private static final Color COLOR_CUSTOM_LINE_GRAY = new Color(0xd7d7d7);

    /**
     * Bold and regular family names that components select with setFontName; they are resolved
     * against the two font files that generatePDF(EcsRecordPdfVO) registers before it creates the
     * document.
     */
    private static final String FONT_BOLD_NAME = "思源黑体 Bold";
    private static final String FONT_REGULAR_NAME = "思源黑体";

    /**
     * Width 210 and height 148 millimetres, each scaled by PageSize.getUnit(), give an A5 sheet in
     * landscape, about 595 points wide. The column widths used on every page are sized to fit this
     * width minus that page's left and right margins.
     */
    private static final PageSize A5_PAGE_SIZE = PageSize.create(210 * PageSize.getUnit(), 148 * PageSize.getUnit());


    /**
     * configValueUtil supplies both the root directory holding the Fonts folder and the root
     * directory that rendered PDFs are written under.
     */
    @Autowired
    private ConfigValueUtil configValueUtil;
    @Autowired
    private EcsRecordsService recordsService;
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private EcsCompanyService ecsCompanyService;
    @Autowired
    private UserService userService;
    @Autowired
    private PositionService positionService;
    @Autowired
    private FileMapper fileMapper;
    @Autowired
    private FlowTaskService flowTaskService;
    @Autowired
    private FlowTaskOperatorRecordService taskOperatorRecordService;
    @Autowired
    private FlowTaskNodeService taskNodeService;
    @Autowired
    private EcsAdvancePaymentService ecsAdvancePaymentService;


    /**
     * Computes the name and URL of a reimbursement record's PDF without rendering it. It has one
     * persisted side effect: a record whose isPrinted is "1" is switched to "2", and any other
     * value is left as it is.
     */
    @Override
    public EcsUploadVO getRecordPDF(String id) {
        EcsRecordsEntity recordEntity = recordsService.getById(id);
        if ("1".equals(recordEntity.getIsPrinted())) {
            recordEntity.setIsPrinted("2");
            recordsService.updateById(recordEntity);
        }
        // The person part of the file name is the display value from userSelectValue for the
        // record's user id, not the real name that the rendering path puts into its own file name.
        String reimbPerson = baseDataUtil.userSelectValue(recordEntity.getUserId());
        String reimbDate = DateUtil.formatDate(recordEntity.getCreatorTime());
        // Company ids missing from PDF_COMPANY_NAME fall back to the code "RK", so those companies
        // share one prefix.
        String companyCode = GlobalConstants.PDF_COMPANY_NAME.getOrDefault(recordEntity.getCompanyId(), "RK");

        // The pattern is companyCode_orderNumber_person_recordType.pdf, the same sequence of parts
        // that generatePDF(EcsRecordPdfVO) uses when it saves the file.
        String fileName = companyCode + "_" + recordEntity.getOrderNumber()  + "_" +
                reimbPerson + "_" + recordEntity.getRecordType() + ".pdf";

        // Each dash in the formatted creation date becomes a platform path separator, so every
        // dash-separated part of the date becomes one directory level, with a trailing separator
        // so "ecs/" can be appended.
        String datePath = reimbDate.replace("-", File.separator) + File.separator;
        // The URL joins the fixed "/api/file/Image/EcsReimbursement/" prefix, the date
        // directories, the "ecs/" folder and the file name.
        String url = "/api/file/Image/EcsReimbursement/" + datePath + "ecs/" + fileName;
        // secondFilePath is the same location relative to the reimbursement root, without the URL
        // prefix or the file name.
        String secondFilePath = datePath + "ecs/";

        EcsUploadVO ecsUploadVO = new EcsUploadVO();
        ecsUploadVO.setName(fileName);
        ecsUploadVO.setUrl(url);
        ecsUploadVO.setSecondFilePath(secondFilePath);
        ecsUploadVO.setFileVersionId(null);
        ecsUploadVO.setFileDigest(null);
        // Nothing is uploaded here, so version and digest stay null and the file name itself
        // serves as the file id.
        ecsUploadVO.setFileId(fileName);
        return ecsUploadVO;
    }

    /**
     * Builds the view object for a reimbursement record and hands it to the private renderer. id
     * is used as the workflow process id when the approval rows are looked up. Returns the
     * renderer's result, which is null when rendering or saving fails.
     */
    @Override
    public DownloadVO generatePDF(String id, EcsRecordsInfoVO vo) {
        // 1. 构建开户行信息
        EcsBankCardInfoVO bankCardInfo = vo.getBankCardInfo();
        // The account holder's name and the card number, with every space removed from the number,
        // are joined by two spaces; a number entered as "1234 5678" prints as "12345678".
        String bankInfo = bankCardInfo.getUsername() + "  " +
                bankCardInfo.getCardNumber().replaceAll(" ", "");

        // 2. 查询报销公司信息
        String reimbCompanyId = vo.getReimbCompany();
        // The company named as the reimbursement company provides both the printed company name
        // and the taxpayer type. The renderer later uses that type to decide whether the
        // invoice-list page is drawn.
        EcsCompanyEntity companyEntity = ecsCompanyService.getById(reimbCompanyId);

        // 3. 格式化金额显示
        DecimalFormat df = new DecimalFormat("#,##0.00");


        // 4. 构建报销PDF视图对象
        EcsRecordPdfVO pdfVO = new EcsRecordPdfVO();


        pdfVO.setTitle("费用报销单");
        pdfVO.setFileName(vo.getTitle());
        pdfVO.setReimbCompanyName(companyEntity.getName());
        pdfVO.setTaxpayerType(companyEntity.getTaxpayerType());
        // creatorTime arrives as a string; it is parsed and reformatted. The resulting reimbDate
        // also names the output directories in the renderer, so it must stay dash-separated.
        pdfVO.setReimbDate(DateUtil.formatDate(DateUtil.parse(vo.getCreatorTime())));
        pdfVO.setOrderNumber(vo.getOrderNumber());

        // 查询报销人信息
        String reimbUserId = vo.getUserId();
        UserEntity reimbUser = userService.getById(reimbUserId);
        // The printed reimbursing person is the user's real name with the user code shown in
        // brackets beside it on the form.
        pdfVO.setReimbPerson(reimbUser.getRealName());
        pdfVO.setReimbPersonCode(reimbUser.getCode());
        pdfVO.setOrganization(vo.getOrganization());
        pdfVO.setOrganizationName(vo.getOrganizationName());

        // 查询提交人信息
        String creatorUserId = vo.getCreatorUserId();
        UserEntity creatorUser = userService.getById(creatorUserId);
        pdfVO.setSubmitPerson(creatorUser.getRealName());
        pdfVO.setSubmitPersonCode(creatorUser.getCode());

        // 开户行信息
        pdfVO.setBankInfo(bankInfo);
        pdfVO.setBranchName(bankCardInfo.getBankName());

        // 金额信息
        pdfVO.setPayAmount("¥ " + df.format(vo.getPayableAmount().setScale(2, RoundingMode.HALF_UP)));
        // The amount in words comes from reimbAmount converted to double, while the payment amount
        // above comes from payableAmount, so the two printed figures can differ.
        pdfVO.setReimbAmountCN(ConvertNumberToUpper.digitUppercase(vo.getReimbAmount().doubleValue()));
        // This path never offsets anything against an advance, so the write-off amount is a fixed
        // zero text.
        pdfVO.setWriteOffAmount("¥ 0.00");
        pdfVO.setTotalAmount("¥ " + df.format(vo.getReimbAmount().setScale(2, RoundingMode.HALF_UP)));
        // An AtomicInteger is used because the total is increased inside the forEach lambda below,
        // where a plain local int could not be reassigned.
        AtomicInteger totalFileNumber = new AtomicInteger(0);
        // 5. 处理费用项和发票文件信息
        List<EcsRecordPdfChargesVO> itemVOList = new ArrayList<>();
        // With no charge lines, no item rows or invoice files are collected here. The file total
        // stays 0, and the renderer later draws neither an invoice list nor image pages.
        if (CollUtil.isNotEmpty(vo.getSubjectList())) {
            // 5.1 按费用类型分组统计
            Map<String, List<EcsRecordsChargesDetailInfoVO>> collect = vo.getSubjectList().stream()
                    .collect(Collectors.groupingBy(EcsRecordsChargesDetailInfoVO::getChargesTypeCode,
                            TreeMap::new, Collectors.toList()));

            collect.forEach((key, value) -> {
                EcsRecordPdfChargesVO itemVO = new EcsRecordPdfChargesVO();
                // The row label is taken from the first line of each group, as "subject
                // name/charges type name". The travel-expense checks further down compare against
                // labels in exactly this form.
                String subjectName = value.get(0).getSubjectName() + "/" + value.get(0).getChargesTypeName();
                itemVO.setSubjectName(subjectName);

                // 5.2 统计发票文件数量
                int fileNumber = 0;
                for (EcsRecordsChargesDetailInfoVO ecsRecordsChargesDetailInfoVO1 : value){
                    fileNumber += ecsRecordsChargesDetailInfoVO1.getFileSizeNum();
                }
                itemVO.setFileNumber(fileNumber);

                // 5.3 计算该费用类型的总金额（实付+报销部分）
                BigDecimal totalAmount = value.stream().map(EcsRecordsChargesDetailInfoVO::getActualAmount)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                BigDecimal totalReimbAmount = value.stream().map(EcsRecordsChargesDetailInfoVO::getReimbAmount)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                itemVO.setItemAmount("¥ " + df.format(totalAmount.add(totalReimbAmount).setScale(2, RoundingMode.HALF_UP)));

                itemVOList.add(itemVO);
                totalFileNumber.addAndGet(fileNumber);
            });
            // 5.4 构建发票文件列表
            List<EcsRecordPdfInvoiceFileVO> invoiceFiles = new ArrayList<>();
            for (EcsRecordsChargesDetailInfoVO ecsRecordsChargesDetailInfoVO : vo.getSubjectList()) {
                List<EcsInvoiceInfoVO> invoiceList = ecsRecordsChargesDetailInfoVO.getInvoiceList();
                for (EcsInvoiceInfoVO ecsInvoiceInfoVO : invoiceList) {
                    // uploadFile holds a JSON array of objects, and the "url" value of each object
                    // becomes the entry's initial path.
                    List<Map<String, Object>> jsonToListMap = JsonUtil.getJsonToListMap(ecsInvoiceInfoVO.getUploadFile());
                    for (Map<String, Object> invoice : jsonToListMap) {
                        EcsRecordPdfInvoiceFileVO ecsRecordPdfInvoiceFileVO = new EcsRecordPdfInvoiceFileVO();
                        ecsRecordPdfInvoiceFileVO.setPath(invoice.get("url").toString());
                        // A missing verification status counts as 0. A missing verification time
                        // becomes the current time, but drawInvoiceInfo prints the time only when
                        // the status is 1.
                        int status = ecsInvoiceInfoVO.getVerifyStatus() == null?0:ecsInvoiceInfoVO.getVerifyStatus();
                        ecsRecordPdfInvoiceFileVO.setVerifyStatus(status);
                        Date time = ecsInvoiceInfoVO.getVerifyTime() == null?new Date():ecsInvoiceInfoVO.getVerifyTime();
                        ecsRecordPdfInvoiceFileVO.setVerifyTime(time);
                        ecsRecordPdfInvoiceFileVO.setInvoiceKind(ecsInvoiceInfoVO.getInvoiceKind());
                        ecsRecordPdfInvoiceFileVO.setInvoiceType(ecsInvoiceInfoVO.getInvoiceType());
                        ecsRecordPdfInvoiceFileVO.setOcrSource(ecsInvoiceInfoVO.getOcrSource());
                        ecsRecordPdfInvoiceFileVO.setInvoiceDate(ecsInvoiceInfoVO.getInvoiceDate());
                        ecsRecordPdfInvoiceFileVO.setInvoiceOp(ecsInvoiceInfoVO.getInvoiceOp());
                        ecsRecordPdfInvoiceFileVO.setInvoiceNumber(ecsInvoiceInfoVO.getInvoiceNumber());
                        // A missing tax rate becomes an empty string, because this value is placed
                        // directly into a table cell's text.
                        ecsRecordPdfInvoiceFileVO.setTaxRate(ecsInvoiceInfoVO.getInvoiceTaxRate()==null?"":ecsInvoiceInfoVO.getInvoiceTaxRate());
                        ecsRecordPdfInvoiceFileVO.setPreTaxAmount(ecsInvoiceInfoVO.getInvoiceAmountPreTax());
                        ecsRecordPdfInvoiceFileVO.setTaxAmount(ecsInvoiceInfoVO.getInvoiceTax());
                        ecsRecordPdfInvoiceFileVO.setDeductibleTax(ecsInvoiceInfoVO.getDeductibleTax());
                        ecsRecordPdfInvoiceFileVO.setTotalAmount(ecsInvoiceInfoVO.getInvoiceAmount());
                        invoiceFiles.add(ecsRecordPdfInvoiceFileVO);
                    }
                }
            }
            // 发票图片真实存储路径
            List<String> urls = invoiceFiles.stream().map(EcsRecordPdfInvoiceFileVO::getPath).collect(Collectors.toList());
            // Each URL is replaced with its stored disk path, looking only at files of the "ecs"
            // module. A URL with no match keeps the URL as its path. Every invoice entry sharing a
            // URL gets the same path. With no files there is nothing to look up (an empty IN is not SQL).
            List<FileEntity> fileEntities = urls.isEmpty() ? new ArrayList<>() : fileMapper.selectList(new QueryWrapper<FileEntity>().lambda().select(FileEntity::getStoragePath, FileEntity::getUrl)
                    .in(FileEntity::getUrl, urls)
                    .eq(FileEntity::getModular, "ecs"));
            // Every file row is compared with every invoice entry, so the work grows with the
            // product of the two list sizes.
            for (FileEntity fileEntity : fileEntities) {
                for (EcsRecordPdfInvoiceFileVO file : invoiceFiles) {
                    if (fileEntity.getUrl().equals(file.getPath())) {
                        file.setPath(fileEntity.getStoragePath());
                    }
                }
            }
            // Invoice files are set only inside this branch, so records without charge lines reach
            // the renderer with no invoice files.
            pdfVO.setInvoiceFiles(invoiceFiles);
        }
        pdfVO.setTotalFileNumber(totalFileNumber.get());

        // 6. 差旅费特殊处理：确保交通费和住宿费项都存在
        if ("差旅费".equals(vo.getRecordType())) {
            if (itemVOList.size() < 2) {
                // 0 means neither label was found, 1 means only the lodging row exists and 2 means
                // only the transport row exists. With fewer than two rows at most one of these
                // labels can match.
                int recordFlag = 0;
                for (EcsRecordPdfChargesVO ecsRecordPdfChargesVO : itemVOList) {
                    if ("01差旅费/交通费".equals(ecsRecordPdfChargesVO.getSubjectName())){
                        recordFlag = 2;
                    }
                    if ("01差旅费/住宿费".equals(ecsRecordPdfChargesVO.getSubjectName())){
                        recordFlag = 1;
                    }
                }
                if (recordFlag == 1){
                    EcsRecordPdfChargesVO itemVO = new EcsRecordPdfChargesVO();
                    itemVO.setSubjectName("01差旅费/交通费");
                    itemVO.setFileNumber(0);
                    itemVO.setItemAmount("¥ 0.00");
                    itemVOList.add(0,itemVO);
                }else if(recordFlag == 2){
                    EcsRecordPdfChargesVO itemVO = new EcsRecordPdfChargesVO();
                    itemVO.setSubjectName("01差旅费/住宿费");
                    itemVO.setFileNumber(0);
                    itemVO.setItemAmount("¥ 0.00");
                    itemVOList.add(itemVO);
                }else if(recordFlag == 0){
                    EcsRecordPdfChargesVO itemVO = new EcsRecordPdfChargesVO();
                    itemVO.setSubjectName("01差旅费/交通费");
                    itemVO.setFileNumber(0);
                    itemVO.setItemAmount("¥ 0.00");
                    itemVOList.add(itemVO);
                    EcsRecordPdfChargesVO itemVO1 = new EcsRecordPdfChargesVO();
                    itemVO1.setSubjectName("01差旅费/住宿费");
                    itemVO1.setFileNumber(0);
                    itemVO1.setItemAmount("¥ 0.00");
                    itemVOList.add(itemVO1);
                }
            }

        }

        // 7. 差旅费补助特殊处理
        if (CollUtil.isNotEmpty(vo.getSubsidyList())) {
            BigDecimal totalSubsidyAmount =  vo.getSubsidyList().stream()
                    .map(EcsRecordsSubsidyEntity::getTotalAmount)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);

            EcsRecordPdfChargesVO itemVO = new EcsRecordPdfChargesVO();
            itemVO.setSubjectName("01差旅费/出差补助");
            itemVO.setFileNumber(0);
            // The subsidy total is formatted without setScale, so DecimalFormat's HALF_EVEN
            // rounding applies here, unlike the other amounts.
            itemVO.setItemAmount("¥ " + df.format(totalSubsidyAmount));
            itemVOList.add(itemVO);
        }

        pdfVO.setItems(itemVOList);

        // 8. 查询审批流程信息

        List<EcsRecordPdfFlowVO> approvalList = getFlowList(id, vo.getCreatorUserId());
        pdfVO.setFlowList(approvalList);
        // getFlowInfo reads the finished list, including the display names substituted inside
        // getFlowList, so the two calls must stay in this order.
        EcsFlowInfoVO flowInfo = getFlowInfo(approvalList);

        pdfVO.setFlowInfo(flowInfo);
        pdfVO.setCompanyId(vo.getCompanyId());
        // recordType fills the file name and also acts as the template name the renderer checks
        // before it skips the invoice list.
        pdfVO.setReimbTemplate(vo.getRecordType());

        return generatePDF(pdfVO);
    }

    /**
     * Computes the name and URL of an advance payment's PDF without rendering it, using the same
     * steps as getRecordPDF. The date comes from advanceSubmitTime, and isPrinted "1" is switched
     * to "2" on the advance-payment record.
     */
    @Override
    public EcsUploadVO getAdvancePDF(String id) {
        EcsAdvancePaymentEntity entity = ecsAdvancePaymentService.getById(id);
        if ("1".equals(entity.getIsPrinted())) {
            entity.setIsPrinted("2");
            ecsAdvancePaymentService.updateById(entity);
        }
        String reimbPerson = baseDataUtil.userSelectValue(entity.getUserId());
        String reimbDate = DateUtil.formatDate(entity.getAdvanceSubmitTime());
        String companyCode = GlobalConstants.PDF_COMPANY_NAME.getOrDefault(entity.getCompanyId(), "RK");

        String fileName = companyCode + "_" + entity.getOrderNumber() + "_" + reimbPerson + "_" + entity.getRecordType() + ".pdf";

        String datePath = reimbDate.replace("-", File.separator) + File.separator;
        String url = "/api/file/Image/EcsReimbursement/" + datePath + "ecs/" + fileName;
        String secondFilePath = datePath + "ecs/";


        EcsUploadVO ecsUploadVO = new EcsUploadVO();
        ecsUploadVO.setName(fileName);
        ecsUploadVO.setUrl(url);
        ecsUploadVO.setSecondFilePath(secondFilePath);
        ecsUploadVO.setFileVersionId(null);
        ecsUploadVO.setFileDigest(null);
        ecsUploadVO.setFileId(fileName);

        return ecsUploadVO;
    }

    /**
     * Builds the view object for an advance payment. Unlike the reimbursement path, it sets a
     * single item row and never sets invoice files, so the renderer draws no invoice list or image
     * pages for it.
     */
    @Override
    public DownloadVO generatePDF(String id, EcsAdvancePaymentInfoVO vo) {
        // 1. 构建开户行信息
        EcsBankCardInfoVO bankCardInfo = vo.getBankCardInfo();
        String bankInfo = bankCardInfo.getUsername() + "  " +
                bankCardInfo.getCardNumber().replaceAll(" ", "");

        // 2. 查询报销公司信息
        String reimbCompanyId = vo.getReimbCompany();
        EcsCompanyEntity companyEntity = ecsCompanyService.getById(reimbCompanyId);

        // 3. 格式化金额显示
        DecimalFormat df = new DecimalFormat("#,##0.00");

        // 4. 构建报销PDF视图对象
        EcsRecordPdfVO pdfVO = new EcsRecordPdfVO();

        // The title starts with "借款单". addFormTable checks that prefix to label fields with "借款"
        // instead of "报销", so changing the prefix changes those labels.
        String title = "借款单";

        // A non-blank record type is appended after a dash; for example, type "X" yields the title
        // "借款单-X".
        if (StringUtils.isNotBlank(vo.getRecordType())) {
            title = title + "-" + vo.getRecordType();
        }

        pdfVO.setTitle(title);
        pdfVO.setFileName(vo.getTitle());
        pdfVO.setReimbCompanyName(companyEntity.getName());
        pdfVO.setTaxpayerType(companyEntity.getTaxpayerType());
        pdfVO.setReimbDate(DateUtil.formatDate(vo.getAdvanceSubmitTime()));
        pdfVO.setOrderNumber(vo.getOrderNumber());
        // Only this path sets the contract number, which fills the "采购合同号" cell on the form.
        pdfVO.setContractNumber(vo.getContractCode());

        // 查询报销人信息
        String reimbUserId = vo.getUserId();
        UserEntity reimbUser = userService.getById(reimbUserId);
        pdfVO.setReimbPerson(reimbUser.getRealName());
        pdfVO.setReimbPersonCode(reimbUser.getCode());
        pdfVO.setOrganization(vo.getOrganizationId());
        pdfVO.setOrganizationName(vo.getOrganizationName());

        // 查询提交人信息
        String creatorUserId = vo.getCreatorUserId();
        UserEntity creatorUser = userService.getById(creatorUserId);
        pdfVO.setSubmitPerson(creatorUser.getRealName());
        pdfVO.setSubmitPersonCode(creatorUser.getCode());

        // 开户行信息
        pdfVO.setBankInfo(bankInfo);
        pdfVO.setBranchName(bankCardInfo.getBankName());

        // 金额信息
        pdfVO.setPayAmount("¥ " + df.format(vo.getTotalAdvanceAmount().setScale(2, RoundingMode.HALF_UP)));
        pdfVO.setReimbAmountCN(ConvertNumberToUpper.digitUppercase(vo.getTotalAdvanceAmount().doubleValue()));
        pdfVO.setWriteOffAmount("¥ 0.00");
        pdfVO.setTotalAmount("¥ " + df.format(vo.getTotalAdvanceAmount().setScale(2, RoundingMode.HALF_UP)));

        EcsRecordPdfChargesVO ecsRecordPdfChargesVO = new EcsRecordPdfChargesVO();
        // The item label is "parent subject name/subject name", with file count fixed at 0.
        ecsRecordPdfChargesVO.setSubjectName(vo.getParentSubjectName() + "/" + vo.getSubjectName());
        ecsRecordPdfChargesVO.setFileNumber(0);
        ecsRecordPdfChargesVO.setItemAmount("¥ " + df.format(vo.getTotalAdvanceAmount().setScale(2, RoundingMode.HALF_UP)));
        pdfVO.setItems(Lists.newArrayList(ecsRecordPdfChargesVO));

        // 查询审批流程信息
        List<EcsRecordPdfFlowVO> approvalList = getFlowList(id, vo.getCreatorUserId());
        pdfVO.setFlowList(approvalList);
        EcsFlowInfoVO flowInfo = getFlowInfo(approvalList);

        pdfVO.setFlowInfo(flowInfo);

        pdfVO.setCompanyId(vo.getCompanyId());
        pdfVO.setReimbTemplate(vo.getRecordType());
        return generatePDF(pdfVO);
    }

    /**
     * 获取审批流程列表
     *
     * @param processId     流程实例ID
     * @param creatorUserId 创建人ID
     * @return 审批流程列表
     */
    private List<EcsRecordPdfFlowVO> getFlowList(String processId, String creatorUserId) {
        List<EcsRecordPdfFlowVO> approvalList = new ArrayList<>();
        try {
            // 1. 获取任务信息
            FlowTaskEntity flowTaskEntity = flowTaskService.getDraftTaskByProcessId(processId);
            String taskId = flowTaskEntity.getId();

            // 2. 查询任务节点信息
            QueryWrapper<FlowTaskNodeEntity> queryWrapper = new QueryWrapper<>();
            // Only nodes with state "0" are kept. Ordering by sortCode, then creation time, sets
            // the order of rows in the approval table.
            queryWrapper.lambda()
                    .eq(FlowTaskNodeEntity::getTaskId, taskId)
                    .eq(FlowTaskNodeEntity::getState, "0")
                    .orderByAsc(FlowTaskNodeEntity::getSortCode)
                    .orderByAsc(FlowTaskNodeEntity::getCreatorTime);



            // 3. 执行查询
            List<FlowTaskNodeEntity> nodeList = taskNodeService.list(queryWrapper);

            // 4. 获取操作员记录
            List<FlowTaskOperatorRecordEntity> taskRecordList = taskOperatorRecordService.getList(taskId);
            String lastTimeNodeId = "";

            for (FlowTaskNodeEntity node : nodeList) {

                // 5.1 处理开始节点
                if ("start".equals(node.getNodeType())) {
                    EcsRecordPdfFlowVO flowVO = new EcsRecordPdfFlowVO();
                    flowVO.setNodeStatus("2");
                    flowVO.setNodeName("开始");
                    flowVO.setOperator(creatorUserId);
                    flowVO.setOperateTime(DateUtil.format(node.getCreatorTime(), "yyyy-MM-dd HH:mm"));
                    flowVO.setOperateDesc("");
                    approvalList.add(flowVO);
                    continue;
                }

                // 5.2 处理审批节点
                List<FlowTaskOperatorRecordEntity> taskRecord = taskRecordList.stream()
                        .filter(record1 -> node.getId().equals(record1.getTaskNodeId())).collect(Collectors.toList());

                if (CollUtil.isNotEmpty(taskRecord)) {
                    for (FlowTaskOperatorRecordEntity record : taskRecord) {
                        EcsRecordPdfFlowVO flowVO = new EcsRecordPdfFlowVO();

                        flowVO.setNodeStatus(record.getHandleStatus().toString());
                        flowVO.setNodeName(record.getNodeName());
                        flowVO.setOperator(record.getHandleId());
                        flowVO.setOperateTime(DateUtil.format(record.getHandleTime(), "yyyy-MM-dd HH:mm"));
                        flowVO.setOperateDesc(StringUtils.defaultString(record.getHandleOpinion()));
                        approvalList.add(flowVO);
                    }
                } else if (node.getCompletion() == 1) {
                    // 已完成但无本节点记录时，取同编码节点最近一次处理记录
                    Optional<FlowTaskOperatorRecordEntity> max = taskRecordList.stream()
                            .filter(record -> Objects.equals(node.getNodeCode(), record.getNodeCode()))
                            .max(Comparator.comparing(FlowTaskOperatorRecordEntity::getHandleTime));
                    max.ifPresent(record -> {
                        EcsRecordPdfFlowVO flowVO1 = new EcsRecordPdfFlowVO();
                        flowVO1.setNodeStatus(record.getHandleStatus().toString());
                        flowVO1.setNodeName(node.getNodeName());
                        flowVO1.setOperator(record.getHandleId());
                        flowVO1.setOperateTime(DateUtil.format(record.getHandleTime(), "yyyy-MM-dd HH:mm"));
                        flowVO1.setOperateDesc(StringUtils.defaultString(record.getHandleOpinion()));
                        approvalList.add(flowVO1);
                    });
                }
            }


            // 6. 如果流程已完成，添加结束节点
            if (!approvalList.isEmpty() && FlowTaskStatusEnum.Adopt.getCode().equals(flowTaskEntity.getStatus())) {
                EcsRecordPdfFlowVO lstNode = approvalList.get(approvalList.size() - 1);
                EcsRecordPdfFlowVO flowVO = new EcsRecordPdfFlowVO();
                flowVO.setNodeStatus("5");
                flowVO.setNodeName("结束");
                flowVO.setOperator(lstNode.getOperator());
                flowVO.setOperateTime(lstNode.getOperateTime());
                flowVO.setOperateDesc("");
                approvalList.add(flowVO);
            }

            // 7. 转换状态描述
            for (EcsRecordPdfFlowVO ecsRecordPdfFlowVO : approvalList) {
                if (ecsRecordPdfFlowVO.getOperator() != null) {
                    if ("0".equals(ecsRecordPdfFlowVO.getNodeStatus())) {
                        ecsRecordPdfFlowVO.setNodeStatus("审批拒绝");
                    } else if ("1".equals(ecsRecordPdfFlowVO.getNodeStatus())) {
                        ecsRecordPdfFlowVO.setNodeStatus("审批通过");
                    } else if ("2".equals(ecsRecordPdfFlowVO.getNodeStatus())) {
                        ecsRecordPdfFlowVO.setNodeStatus("创建成功");
                    } else if ("3".equals(ecsRecordPdfFlowVO.getNodeStatus())) {
                        ecsRecordPdfFlowVO.setNodeStatus("撤回");
                    } else if ("4".equals(ecsRecordPdfFlowVO.getNodeStatus())) {
                        ecsRecordPdfFlowVO.setNodeStatus("终止");
                    } else if ("5".equals(ecsRecordPdfFlowVO.getNodeStatus())) {
                        ecsRecordPdfFlowVO.setNodeStatus("审批结束");
                    }
                }
            }

            // 8. 补充用户姓名和职位信息
            for (EcsRecordPdfFlowVO ecsRecordPdfFlowVO : approvalList) {
                if (StringUtils.isNotBlank(ecsRecordPdfFlowVO.getOperator())) {
                    String currUserId = ecsRecordPdfFlowVO.getOperator();
                    ecsRecordPdfFlowVO.setOperator(baseDataUtil.userSelectValue(currUserId));

                    List<PositionEntity> listByUserId = positionService.getListByUserId(currUserId);
                    if (CollUtil.isNotEmpty(listByUserId)) {
                        // A user holding several positions is shown with the full name of the
                        // first position returned; with none, the duty name stays unset.
                        String dutyName = listByUserId.get(0).getFullName();
                        ecsRecordPdfFlowVO.setDutyName(dutyName);
                    }
                }
            }

        } catch (Exception e) {
            log.error("获取审批流程失败", e);
        }
        return approvalList;
    }

    /**
     * 从流程列表中提取关键审批节点信息
     *
     * @param flowVOList 流程节点列表
     * @return 流程信息视图对象
     */
    private EcsFlowInfoVO getFlowInfo(List<EcsRecordPdfFlowVO> flowVOList) {
        EcsFlowInfoVO flowInfoVO = new EcsFlowInfoVO();
        for (EcsRecordPdfFlowVO ecsRecordPdfFlowVO : flowVOList) {
            String nodeName = ecsRecordPdfFlowVO.getNodeName();
            if (nodeName == null) {
                continue;
            }
            if ("自动审批通过".equals(ecsRecordPdfFlowVO.getOperateDesc())) {
                continue;
            }
            switch (nodeName) {
                // The node "报销人主管" fills the slot printed on the form as "报销人一级审批", so the labels
                // on the form differ from these node names.
                case "报销人主管":
                    flowInfoVO.setReimbManager1(ecsRecordPdfFlowVO.getOperator());
                    break;
                case "报销人二级主管":
                    flowInfoVO.setReimbManager2(ecsRecordPdfFlowVO.getOperator());
                    break;
                case "报销人三级审批":
                    flowInfoVO.setReimbManager3(ecsRecordPdfFlowVO.getOperator());
                    break;
                case "费用归属一级审批":
                    flowInfoVO.setDeptManager1(ecsRecordPdfFlowVO.getOperator());
                    break;
                case "费用归属二级审批":
                    flowInfoVO.setDeptManager2(ecsRecordPdfFlowVO.getOperator());
                    break;
                case "财务复核":
                    flowInfoVO.setFinanceReview(ecsRecordPdfFlowVO.getOperator());
                    break;
                case "财务主管":
                    flowInfoVO.setFinanceManager(ecsRecordPdfFlowVO.getOperator());
                    break;
                case "出纳支付":
                    flowInfoVO.setCashier(ecsRecordPdfFlowVO.getOperator());
                    break;
            }
        }
        return flowInfoVO;
    }

    /**
     * 生成PDF文档
     *
     * @param pdfVO 报销PDF视图对象
     * @return 下载信息对象
     */
    private DownloadVO generatePDF(EcsRecordPdfVO pdfVO) {
        // 1. 禁用字体扫描，手动加载所需字体
        PdfHandler.disableScanSystemFonts();
        String path = configValueUtil.getPath();
        // 2. 添加自定义字体（思源黑体系列）
        PdfHandler.getFontHandler().addFont(
                new File(path + "Fonts/SourceHanSansSC-Regular.ttf"),
                new File(path + "Fonts/SourceHanSansSC-Bold.ttf")
        );

        // 3. 创建PDF文档并设置基本属性
        try (Document document = PdfHandler.getDocumentHandler().create()) {
            document.setFontName(FONT_REGULAR_NAME);
            document.setFontSize(FONT_SIZE);

            // 4. 按顺序添加PDF内容
            // 添加表单表格（包含报销主信息）
            addFormTable(pdfVO, document);

            // 添加审批流程页
            addApprovalFlowToPDF(pdfVO, document);

            // 5. 根据条件添加发票详情和图片
            if (!CollUtil.isEmpty(pdfVO.getInvoiceFiles())) {
                // 小规模纳税人、探亲假、招待费不添加发票表格
                if (!CompanyTaxpayerTypeEnum.SMALL_SCALE_TAXPAYER.getCode().equals(pdfVO.getTaxpayerType())
                        && !"探亲假".equals(pdfVO.getReimbTemplate())
                        && !"招待费".equals(pdfVO.getReimbTemplate())) {
                    addInvoiceDetailTable(pdfVO, document);
                }
                // 添加发票图片
                addImagesToPDF(pdfVO, document);
            }

            // 6. 添加页眉（包含订单编号和页码）
            String orderNumber = pdfVO.getOrderNumber();
            // Headers are added only after all pages exist, because each one shows the total page
            // count. For a five-page file, the second page shows the order number followed by "2 /
            // 5".
            List<Page> pages = document.getPages();
            if (CollUtil.isNotEmpty(pages)) {
                int totalPageNum = pages.size();
                for (int i = 0; i < pages.size(); i++) {
                    Page page = pages.get(i);
                    page.setMarginTop(20f);
                    PageHeader pageHeader = new PageHeader(page);
                    // x-easypdf 3.5.4's PageHeader has no content alignment; the text aligns itself right
                    pageHeader.setHeight(10f);
                    Textarea headerText = new Textarea(pageHeader.getPage());
                    headerText.setHorizontalAlignment(HorizontalAlignment.RIGHT);
                    headerText.setFontSize(8f);
                    headerText.setText(orderNumber + "    " + (i + 1) + " / " + totalPageNum);
                    pageHeader.setComponents(headerText);
                    pageHeader.render();
                }
            }

            // 7. 生成文件名和路径并保存PDF
            String companyCode = GlobalConstants.PDF_COMPANY_NAME.getOrDefault(pdfVO.getCompanyId(), "RK");
            String fileName = companyCode + "_" + pdfVO.getOrderNumber() + "_" +
                    pdfVO.getReimbPerson() + "_" + pdfVO.getReimbTemplate() + ".pdf";

            // The dash-separated reimbDate becomes nested directories under the reimbursement
            // root, followed by an "ecs" folder.
            String datePath = pdfVO.getReimbDate().replace("-", File.separator) + File.separator;
            String filePath = configValueUtil.getEcsReimbursementFilePath() + datePath + "ecs" + File.separator;

            // 确保目录存在
            if (!FileUtil.fileIsExists(filePath)) {
                FileUtil.createDirs(filePath);
            }

            // 保存PDF文件
            document.save(filePath + fileName);

            return DownloadVO.builder()
                    .name(fileName)
                    .url(UploaderUtil.uploaderFile(pdfVO.getReimbPerson() + "#" + datePath + "ecs" +  File.separator + fileName + "#EcsReimbursement"))
                    .build();
        } catch (Exception e) {
            log.error("生成PDF文件失败", e);
        }
        return null;
    }

    /**
     * 添加报销单表单表格
     *
     * @param pdfVO    报销PDF视图对象
     * @param document PDF文档
     */
    private void addFormTable(EcsRecordPdfVO pdfVO, Document document) {
        // The label is "借款" only when the title starts with "借款单". A blank title and every other
        // title give "报销".
        String recordType = StringUtils.isBlank(pdfVO.getTitle()) ? "报销" : (pdfVO.getTitle().startsWith("借款单") ? "借款" : "报销");

        // 创建A5页面
        Page page = new Page(document, A5_PAGE_SIZE);
        page.setMarginTop(40f);
        page.setMarginLeft(55f);
        page.setMarginRight(40f);

        // 1. 绘制标题和条形码
        drawTitle(page, pdfVO.getOrderNumber(), pdfVO.getTitle());

        // 2. 绘制报销公司信息
        Textarea textarea = new Textarea(page);
        textarea.setRise(3f);
        textarea.setMarginBottom(5f);
        textarea.setLeading(FONT_SIZE + 6.0F);
        textarea.setFontSize(FONT_SIZE + 1);
        textarea.setFontName(FONT_BOLD_NAME);
        textarea.setText(pdfVO.getReimbCompanyName());
        textarea.render();

        // 显示报销日期
        textarea.setRelativeBeginX(100f);
        textarea.setMarginBottom(5f);
        textarea.setFontName(FONT_REGULAR_NAME);
        textarea.setText(recordType + "时间  " + pdfVO.getReimbDate());
        textarea.render();
        // The order number is rendered at the base size and right-aligned.
        textarea.setFontSize(FONT_SIZE);
        textarea.setMarginBottom(5f);
        textarea.setHorizontalAlignment(HorizontalAlignment.RIGHT);
        textarea.setText(pdfVO.getOrderNumber());
        textarea.render();

        // The first row has six cells with widths 50, 75, 75, 120, 70 and 110. Labels and values
        // alternate, and the contract cell is empty unless the advance-payment path set it.
        List<String> firstRow = Lists.newArrayList("填报人", pdfVO.getSubmitPerson() + "(" + pdfVO.getSubmitPersonCode() + ")",
                "费用承办部门", pdfVO.getOrganizationName(),
                "采购合同号", pdfVO.getContractNumber());

        drawReimbRows(page, firstRow, 50, 75f, 75F, 120f, 70f, 110f);

        // The second row has five cells. The bank name sits in its own 180-wide cell after the
        // account text, with no label before it.
        List<String> secondRow = Lists.newArrayList(recordType + "人", pdfVO.getReimbPerson() + "(" + pdfVO.getReimbPersonCode() + ")", "付款至", pdfVO.getBankInfo(),
                pdfVO.getBranchName());
        drawReimbRows(page, secondRow, 50, 75f, 50f, 145f, 180f);

        List<String> thirdRow = Lists.newArrayList("付款金额", pdfVO.getPayAmount(), "核销金额", pdfVO.getWriteOffAmount(),
                recordType + "总金额", pdfVO.getTotalAmount());
        drawReimbRows(page, thirdRow, 50, 100F, 50f, 100F, 80f, 120f);


        // The fourth row shows the amount in words, the total file count with "张" appended and the
        // total amount. Only the last cell is right-aligned.
        List<String> fourthRow = Lists.newArrayList(recordType + "金额 (大写)", pdfVO.getReimbAmountCN(), pdfVO.getTotalFileNumber() + "张", pdfVO.getTotalAmount());
        float[] fourthWidths = {110f, 220f, 70f, 100f}; // 各列宽度，可按需调整
        Table table = new Table(page);
        table.setCellWidths(fourthWidths);
        table.setIsBorder(true);
        table.setContentVerticalAlignment(VerticalAlignment.CENTER);
        TableRow tableRow = new TableRow(table);
        tableRow.setHeight(25f);
        // 设置背景色为0xf2f2f2
        tableRow.setBackgroundColor(COLOR_CUSTOM_FILL_GRAY);

        for (int i = 0; i < fourthRow.size(); i++) {
            Textarea cellText = new Textarea(page);
            cellText.setText(fourthRow.get(i));
            TableCell cell = new TableCell(tableRow);
            cell.setContentMarginLeft(5f); // 统一左内边距
            cell.addComponents(cellText);
            if (i == fourthRow.size() - 1) {
                cell.setContentHorizontalAlignment(HorizontalAlignment.RIGHT);
                cell.setContentMarginRight(5f); // 统一右内边距
            }
            tableRow.addCells(cell);
        }
        table.addRows(tableRow);
        table.render();

        // One bordered row per charge item, with widths 330, 70 and 100 for label, file count and
        // amount.
        drawItems(page, pdfVO.getItems(), 330f, 70F, 100f);

        // 3. 绘制审批信息
        EcsFlowInfoVO flowInfo = pdfVO.getFlowInfo();
        // Three rows of three label-plus-name cells; null names print as empty text. The middle
        // row's third cell is an empty string, so the row keeps three cells.
        List<List<String>> flowLists = Lists.newArrayList(
                Lists.newArrayList("报销人一级审批：  " + StringUtils.defaultString(flowInfo.getReimbManager1()),
                        "报销人二级审批：  " + StringUtils.defaultString(flowInfo.getReimbManager2()),
                        "报销人三级审批：  " + StringUtils.defaultString(flowInfo.getReimbManager3())),
                Lists.newArrayList("费用归属一级审批：  " + StringUtils.defaultString(flowInfo.getDeptManager1()),
                        "费用归属二级审批：  " + StringUtils.defaultString(flowInfo.getDeptManager2()),
                        ""),
                Lists.newArrayList("财务复核：  " + StringUtils.defaultString(flowInfo.getFinanceReview()),
                        "财务主管：  " + StringUtils.defaultString(flowInfo.getFinanceManager()),
                        "出纳支付：  " + StringUtils.defaultString(flowInfo.getCashier()))
        );
        Table flowTable = new Table(page);
        flowTable.setCellWidths(new float[]{150f, 150f, 150f});
        flowTable.setIsBorder(false);
        flowTable.setContentVerticalAlignment(VerticalAlignment.CENTER);
        flowTable.setContentHorizontalAlignment(HorizontalAlignment.LEFT);

        for (int i = 0; i < 3; i++) {
            List<String> flowList = flowLists.get(i);
            TableRow flowRow = new TableRow(flowTable);
            flowRow.setHeight(20f);

            for (int j = 0; j < flowList.size(); j++) {
                Textarea flowInfoText = new Textarea(page);
                flowInfoText.setFontName(FONT_BOLD_NAME);
                flowInfoText.setText(flowList.get(j));
                TableCell cell = new TableCell(flowRow);
                cell.addComponents(flowInfoText);
                flowRow.addCells(cell);
            }
            flowTable.addRows(flowRow);
        }
        flowTable.render();

        // The page joins the document only after every component on it has been rendered.
        document.appendPage(page);
    }

    /**
     * 绘制PDF标题和条形码
     *
     * @param page        PDF页面
     * @param orderNumber 订单编号
     * @param title       标题
     */
    private void drawTitle(Page page, String orderNumber, String title) {
        // 绘制标题文本
        Textarea textarea = new Textarea(page);
        textarea.setFontName(FONT_BOLD_NAME);
        textarea.setFontSize(18f);
        title = StringUtils.isBlank(title) ? "费用报销单" : title;
        textarea.setText(title);
        textarea.setHorizontalAlignment(HorizontalAlignment.CENTER);
        textarea.render();

        // 绘制条形码
        Barcode barcode = new Barcode(page);
        barcode.setCodeType(BarcodeType.CODE_128);
        barcode.setWidth(100);
        barcode.setHeight(25);
        barcode.setImageWidth(80);
        barcode.setImageHeight(18);
        barcode.setContent(orderNumber);
        barcode.setHorizontalAlignment(HorizontalAlignment.RIGHT);
        barcode.render();
    }

    /**
     * 绘制报销信息行（带表格边框）
     *
     * @param page    PDF页面
     * @param content 单元格内容列表
     * @param widths  各列宽度
     */
    private void drawReimbRows(Page page, List<String> content, float... widths) {
        Table table = new Table(page);
        table.setCellWidths(widths);
        table.setIsBorder(true);
        table.setContentVerticalAlignment(VerticalAlignment.CENTER);
        TableRow tableRow = new TableRow(table);
        tableRow.setHeight(25f);

        for (int i = 0; i < content.size(); i++) {
            Textarea textarea = new Textarea(page);
            textarea.setText(content.get(i));
            TableCell cell = new TableCell(tableRow);
            cell.setContentMarginLeft(5f);
            cell.addComponents(textarea);
            tableRow.addCells(cell);
        }
        table.addRows(tableRow);
        table.render();
    }

    /**
     * 绘制费用项目表格
     *
     * @param page   PDF页面
     * @param items  费用项目列表
     * @param widths 各列宽度
     */
    private void drawItems(Page page, List<EcsRecordPdfChargesVO> items, float... widths) {
        Table table = new Table(page);
        table.setCellWidths(widths);
        table.setIsBorder(true);
        table.setContentVerticalAlignment(VerticalAlignment.CENTER);

        for (EcsRecordPdfChargesVO item : items) {
            TableRow tableRow = new TableRow(table);
            tableRow.setHeight(25f);

            // 费用项目名称
            Textarea textarea1 = new Textarea(page);
            textarea1.setText(item.getSubjectName());
            TableCell cell1 = new TableCell(tableRow);
            cell1.setContentMarginLeft(5f);
            cell1.addComponents(textarea1);

            // 发票数量
            Textarea textarea2 = new Textarea(page);
            textarea2.setText(item.getFileNumber() + "张");
            TableCell cell2 = new TableCell(tableRow);
            cell2.setContentMarginLeft(5f);
            cell2.addComponents(textarea2);

            // 金额
            Textarea textarea3 = new Textarea(page);
            textarea3.setText(item.getItemAmount());
            TableCell cell3 = new TableCell(tableRow);
            cell3.setContentMarginLeft(5f);
            cell3.setContentMarginRight(5f);
            cell3.setContentHorizontalAlignment(HorizontalAlignment.RIGHT);
            cell3.addComponents(textarea3);

            tableRow.addCells(cell1, cell2, cell3);
            table.addRows(tableRow);
        }
        table.render();
    }

    /**
     * 添加发票详情表格
     *
     * @param pdfVO    报销PDF视图对象
     * @param document PDF文档
     */
    private void addInvoiceDetailTable(EcsRecordPdfVO pdfVO, Document document) {
        Page page = new Page(document, A5_PAGE_SIZE);
        page.setFontSize(FONT_SIZE);
        page.setMarginTop(40f);
        page.setMarginLeft(35f);
        page.setMarginRight(30f);
        page.setMarginBottom(30F);

        // 绘制页面总标题
        Textarea textarea = new Textarea(page);
        textarea.setFontName(FONT_BOLD_NAME);
        textarea.setFontSize(18f);
        textarea.setText("发票列表");
        textarea.setHorizontalAlignment(HorizontalAlignment.CENTER);
        textarea.setMarginBottom(25F);
        textarea.render();

        // 绘制发票列表表格
        Table table = new Table(page);
        table.setIsTogether(true);
        table.setContentHorizontalAlignment(HorizontalAlignment.CENTER);
        table.setContentVerticalAlignment(VerticalAlignment.CENTER);
        table.setIsBorder(true);
        table.setCellWidths(new float[]{25F, 107F, 120F, 44F, 62F, 50F, 62F, 60F});
        table.setBorderColor(COLOR_CUSTOM_LINE_GRAY);
        table.setMarginTop(30f);

        // 创建表头
        TableHeader tableHeaders = new TableHeader(table);
        TableRow headerRow = new TableRow(table);
        headerRow.setHeight(30f);
        headerRow.setBackgroundColor(COLOR_CUSTOM_FILL_GRAY);
        ArrayList<String> headerNames = Lists.newArrayList("序号", "发票类别", "发票号码", "税率", "不含税金额", "税额", "可抵扣税额", "价税合计");
        for (String headerName : headerNames) {
            Textarea headerText = new Textarea(table.getPage());
            headerText.setText(headerName);
            headerText.setFontSize(FONT_SIZE + 1);
            headerText.setFontName(FONT_BOLD_NAME);
            TableCell cell = new TableCell(headerRow);
            cell.setComponents(headerText);
            cell.setContentHorizontalAlignment(HorizontalAlignment.CENTER);
            cell.setContentVerticalAlignment(VerticalAlignment.CENTER);
            headerRow.addCells(cell);
        }
        tableHeaders.addRows(headerRow);
        table.setHeader(tableHeaders);

        // 填充表格数据
        List<EcsRecordPdfInvoiceFileVO> invoiceFiles = pdfVO.getInvoiceFiles();
        // Index order in both accumulators is pre-tax amount, tax, deductible tax, then total. The
        // first sums every file; the second sums only files whose invoiceOp is not one of the
        // three excluded codes.
        BigDecimal[] totalAmountArr = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        BigDecimal[] calculateDeductibleTax = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};

        for (int i = 0; i < invoiceFiles.size(); i++) {
            EcsRecordPdfInvoiceFileVO invoiceFileVO = invoiceFiles.get(i);
            TableRow dataRow = new TableRow(table);
            dataRow.setHeight(25f);
            // Each row holds the running number from 1, invoice type, invoice number, tax rate and
            // four amounts. Null amounts show as " - ".
            ArrayList<String> data = Lists.newArrayList(
                    (i + 1) + "",
                    invoiceFileVO.getInvoiceType(),
                    invoiceFileVO.getInvoiceNumber(),
                    invoiceFileVO.getTaxRate(),
                    convertAmount(invoiceFileVO.getPreTaxAmount()),
                    convertAmount(invoiceFileVO.getTaxAmount()),
                    convertAmount(invoiceFileVO.getDeductibleTax()),
                    convertAmount(invoiceFileVO.getTotalAmount())
            );
            // 计算总金额
            calculateTotalAmount(totalAmountArr, invoiceFileVO);

            // 非特定票据类型计算可抵扣税额
            if (!("vat_digital_invoice".equals(invoiceFileVO.getInvoiceOp())
                    || "vat_invoice".equals(invoiceFileVO.getInvoiceOp())
                    || "flight_digital_ticket".equals(invoiceFileVO.getInvoiceOp()))) {
                calculateTotalAmount(calculateDeductibleTax, invoiceFileVO);
            }
            // 填充行数据
            for (int columnIndex = 0; columnIndex < data.size(); columnIndex++) {
                Textarea dataText = new Textarea(table.getPage());
                dataText.setText(data.get(columnIndex));
                TableCell cell = new TableCell(dataRow);
                cell.setComponents(dataText);
                cell.setContentHorizontalAlignment(HorizontalAlignment.LEFT);
                // The number column is centred, type and number stay left-aligned, and tax rate
                // and amounts are right-aligned.
                if (columnIndex == 0) {
                    cell.setContentHorizontalAlignment(HorizontalAlignment.CENTER);
                }
                if (columnIndex >= 3) {
                    cell.setContentHorizontalAlignment(HorizontalAlignment.RIGHT);
                }
                cell.setContentVerticalAlignment(VerticalAlignment.CENTER);
                cell.setContentMarginLeft(2F);
                cell.setContentMarginRight(2F);
                dataRow.addCells(cell);
            }
            table.addRows(dataRow);
        }
        table.render();

        // 绘制合计行
        table = new Table(page);
        table.setIsTogether(true);
        table.setIsBorder(true);
        table.setBorderColor(COLOR_CUSTOM_LINE_GRAY);
        // The first width, 296, equals 25 + 107 + 120 + 44, so the totals' label cell spans the
        // first four columns. The four amounts then sit under the pre-tax, tax, deductible and
        // total columns.
        table.setCellWidths(new float[]{296F, 62F, 50F, 62F, 60F});
        List<String> totalName = Lists.newArrayList("合计", "计算抵扣小计");

        for (int i = 0; i < 2; i++) {
            TableRow totalRow = new TableRow(table);
            totalRow.setHeight(25f);
            for (int j = 0; j < 5; j++) {
                TableCell cell = new TableCell(totalRow);
                cell.setContentHorizontalAlignment(HorizontalAlignment.RIGHT);
                cell.setContentVerticalAlignment(VerticalAlignment.CENTER);
                cell.setContentMarginLeft(2F);
                cell.setContentMarginRight(2F);
                Textarea textarea1 = new Textarea(table.getPage());
                String text = "";
                if (j == 0) {
                    text = totalName.get(i);
                    cell.setContentHorizontalAlignment(HorizontalAlignment.CENTER);
                } else {
                    // Column j takes accumulator index j - 1, so j = 1 shows the pre-tax sum and j
                    // = 4 the total. Row 0 reads the all-files sums and row 1 the filtered sums.
                    text = convertAmount(i == 0 ? totalAmountArr[j - 1] : calculateDeductibleTax[j - 1]);
                }
                textarea1.setText(text);
                cell.addComponents(textarea1);
                totalRow.addCells(cell);
            }
            table.addRows(totalRow);
        }
        table.render();
        document.appendPage(page);
    }

    /**
     * 累计发票金额
     *
     * @param calculateDeductibleTax 累计数组（依次为不含税金额、税额、可抵扣税额、价税合计）
     * @param invoiceFileVO          发票信息
     */
    private void calculateTotalAmount(BigDecimal[] calculateDeductibleTax, EcsRecordPdfInvoiceFileVO invoiceFileVO) {
        // Adds each non-null amount to its slot, and a null amount leaves the slot unchanged.
        // Amounts 10, null and 5 in slot 0 give 15, while the null row prints " - ".
        calculateDeductibleTax[0] = invoiceFileVO.getPreTaxAmount() != null ? calculateDeductibleTax[0].add(invoiceFileVO.getPreTaxAmount()) : calculateDeductibleTax[0];
        calculateDeductibleTax[1] = invoiceFileVO.getTaxAmount() != null ? calculateDeductibleTax[1].add(invoiceFileVO.getTaxAmount()) : calculateDeductibleTax[1];
        calculateDeductibleTax[2] = invoiceFileVO.getDeductibleTax() != null ? calculateDeductibleTax[2].add(invoiceFileVO.getDeductibleTax()) : calculateDeductibleTax[2];
        calculateDeductibleTax[3] = invoiceFileVO.getTotalAmount() != null ? calculateDeductibleTax[3].add(invoiceFileVO.getTotalAmount()) : calculateDeductibleTax[3];
    }

    /**
     * 格式化金额（空值返回" - "）
     *
     * @param amount 金额
     * @return 格式化后的字符串
     */
    private String convertAmount(BigDecimal amount) {
        // Null yields " - " so empty cells stay visible. Other amounts get the "#,##0.00" pattern
        // with DecimalFormat's HALF_EVEN rounding, for example 1234.5 gives "1,234.50".
        if (amount == null) {
            return " - ";
        } else {
            DecimalFormat df = new DecimalFormat("#,##0.00");
            return df.format(amount);
        }
    }

    /**
     * 添加审批流程表格
     *
     * @param pdfVO    报销PDF视图对象
     * @param document PDF文档
     */
    private void addApprovalFlowToPDF(EcsRecordPdfVO pdfVO, Document document) {
        Page page = new Page(document, A5_PAGE_SIZE);
        page.setFontSize(FONT_SIZE);
        page.setMarginTop(40f);
        page.setMarginLeft(55f);
        page.setMarginRight(40f);
        page.setMarginBottom(30F);

        // 绘制页面标题
        Textarea textarea = new Textarea(page);
        textarea.setFontName(FONT_BOLD_NAME);
        textarea.setFontSize(18f);
        textarea.setText("审批流程");
        textarea.setHorizontalAlignment(HorizontalAlignment.CENTER);
        textarea.setMarginBottom(25F);
        textarea.render();

        // 绘制流程表格
        Table table = new Table(page);
        table.setIsTogether(true);
        table.setContentHorizontalAlignment(HorizontalAlignment.CENTER);
        table.setContentVerticalAlignment(VerticalAlignment.CENTER);
        table.setIsBorder(true);
        table.setCellWidths(new float[]{25F, 100F, 50F, 85F, 100F, 140F});
        table.setBorderColor(COLOR_CUSTOM_LINE_GRAY);
        table.setMarginTop(30f);

        // 创建表头
        TableHeader tableHeaders = new TableHeader(table);
        TableRow headerRow = new TableRow(table);
        headerRow.setHeight(30f);
        headerRow.setBackgroundColor(COLOR_CUSTOM_FILL_GRAY);
        ArrayList<String> headerNames = Lists.newArrayList("序号", "步骤", "操作人", "职务", "操作时间", "审核意见");
        for (String headerName : headerNames) {
            Textarea headerText = new Textarea(table.getPage());
            headerText.setText(headerName);
            headerText.setFontSize(FONT_SIZE + 1);
            headerText.setFontName(FONT_BOLD_NAME);
            TableCell cell = new TableCell(headerRow);
            cell.setComponents(headerText);
            cell.setContentHorizontalAlignment(HorizontalAlignment.CENTER);
            cell.setContentVerticalAlignment(VerticalAlignment.CENTER);
            headerRow.addCells(cell);
        }
        tableHeaders.addRows(headerRow);
        table.setHeader(tableHeaders);

        // 填充流程数据
        List<EcsRecordPdfFlowVO> flowList = pdfVO.getFlowList();
        for (int i = 0; i < flowList.size(); i++) {
            EcsRecordPdfFlowVO ecsRecordPdfFlowVO = flowList.get(i);
            TableRow dataRow = new TableRow(table);
            dataRow.setHeight(25f);
            // Rows are numbered from 1 in list order. The cells show node name, operator name,
            // duty name, time and opinion, all centred.
            ArrayList<String> data = Lists.newArrayList(
                    (i + 1) + "",
                    ecsRecordPdfFlowVO.getNodeName(),
                    ecsRecordPdfFlowVO.getOperator(),
                    ecsRecordPdfFlowVO.getDutyName(),
                    ecsRecordPdfFlowVO.getOperateTime(),
                    ecsRecordPdfFlowVO.getOperateDesc()
            );
            for (String datum : data) {
                Textarea dataText = new Textarea(table.getPage());
                dataText.setText(datum);
                TableCell cell = new TableCell(dataRow);
                cell.setComponents(dataText);
                cell.setContentHorizontalAlignment(HorizontalAlignment.CENTER);
                cell.setContentVerticalAlignment(VerticalAlignment.CENTER);
                dataRow.addCells(cell);
            }
            table.addRows(dataRow);
        }
        table.render();
        document.appendPage(page);
    }

    /**
     * 添加发票图片到PDF
     *
     * @param pdfVO    报销PDF视图对象
     * @param document PDF文档
     */
    private void addImagesToPDF(EcsRecordPdfVO pdfVO, Document document) {
        List<EcsRecordPdfInvoiceFileVO> invoiceFiles = pdfVO.getInvoiceFiles();
        if (CollUtil.isEmpty(invoiceFiles)) {
            return;
        }

        // 1. 处理发票图片：PDF转图片、纠正方向、优化质量
        List<EcsRecordPdfInvoiceFileVO> paperTrainTicketFiles = new ArrayList<>(); // 纸质火车票
        List<EcsRecordPdfInvoiceFileVO> trainTicketFiles = new ArrayList<>(); // 其他火车票
        List<EcsRecordPdfInvoiceFileVO> otherFiles = new ArrayList<>(); // 其他类型发票

        for (EcsRecordPdfInvoiceFileVO invoiceFile : invoiceFiles) {
            try {
                BufferedImage bufferedImage;
                // A path ending in "pdf" in any letter case is rendered from its first page. Any
                // other path is read as an image file and its orientation corrected, and both
                // results then pass through processImage2.
                if (invoiceFile.getPath().toLowerCase().endsWith("pdf")) {
                    // PDF文件转换为图片
                    bufferedImage = pdfToImage(invoiceFile.getPath());
                } else {
                    // 图片文件纠正方向
                    bufferedImage = TransformImageUtil.correctImageOrientation(new File(invoiceFile.getPath()));
                }
                // 优化图片质量
                BufferedImage processedImage = TransformImageUtil.processImage2(bufferedImage);
                invoiceFile.setImage(processedImage);
            } catch (Exception e) {
                log.error("添加PDF图片失败", e);
            }

            // 2. 按类型分组
            if ("火车票".equals(invoiceFile.getInvoiceType()) && invoiceFile.getInvoiceKind().contains("纸质")) {
                paperTrainTicketFiles.add(invoiceFile);
            } else if ("火车票".equals(invoiceFile.getInvoiceType())) {
                trainTicketFiles.add(invoiceFile);
            } else {
                otherFiles.add(invoiceFile);
            }
        }

        // 3. 合并其余票据（先火车票，后其他类型）
        List<EcsRecordPdfInvoiceFileVO> allFiles = new ArrayList<>();
        allFiles.addAll(trainTicketFiles);
        allFiles.addAll(otherFiles);

        // 4. 处理纸质火车票（每页最多放2张）
        if (!paperTrainTicketFiles.isEmpty()) {
            int size = paperTrainTicketFiles.size();
            // Pages needed for the paper train tickets are size / 2 rounded up, so three tickets
            // take two pages holding two and one.
            int pageNum = size % 2 == 0 ? (size / 2) : (size / 2 + 1);
            for (int i = 0; i < pageNum; i++) {
                Page page = new Page(document, A5_PAGE_SIZE);
                page.setMarginTop(30f);
                page.setMarginLeft(45f);
                page.setMarginRight(40f);
                page.setFontSize(FONT_SIZE);
                page.setFontName(FONT_REGULAR_NAME);

                int start = i * 2;
                int end = Math.min((i + 1) * 2, size);
                List<EcsRecordPdfInvoiceFileVO> subList = paperTrainTicketFiles.subList(start, end);

                for (EcsRecordPdfInvoiceFileVO invoiceFile : subList) {
                    // 创建纸质火车票展示表格
                    Table table = new Table(page);
                    table.setIsBorder(false);
                    // Columns of 45, 170 and 285 add up to 500 points: a bordered paste-hint
                    // column, an empty spacer and the image column.
                    table.setCellWidths(new float[]{45f, 170f, 285f});
                    TableRow tableRow = new TableRow(table);
                    // Each ticket row is 60 millimetres high, in PageSize units, and its image is
                    // drawn 100 by 60 millimetres.
                    tableRow.setHeight(60 * PageSize.getUnit());

                    // 左侧提示文字列
                    TableCell cell1 = new TableCell(tableRow);
                    cell1.setIsBorder(true);
                    cell1.setIsEnableUpLine(true);
                    cell1.setIsEnableDownLine(true);
                    Textarea textarea1 = new Textarea(page);
                    // Splitting on the empty string turns the hint into single characters, so the
                    // text is laid out one character per line down the narrow column.
                    textarea1.setTextList(Arrays.asList("纸质发票粘贴处".split("")));
                    textarea1.setHorizontalAlignment(HorizontalAlignment.CENTER);
                    textarea1.setLeading(5f);
                    cell1.setContentHorizontalAlignment(HorizontalAlignment.CENTER);
                    cell1.setContentVerticalAlignment(VerticalAlignment.CENTER);
                    cell1.addComponents(textarea1);

                    // 中间占位列
                    TableCell cell2 = new TableCell(tableRow);

                    // 右侧图片列
                    TableCell cell3 = new TableCell(tableRow);
                    Image image = new Image(page);
                    image.setImage(invoiceFile.getImage());
                    image.setWidth((int) (100 * PageSize.getUnit()));
                    image.setHeight((int) (60 * PageSize.getUnit()));
                    cell3.addComponents(image);

                    tableRow.addCells(cell1, cell2, cell3);
                    table.addRows(tableRow);
                    table.render();

                    // 绘制底部信息
                    drawInvoiceInfo(page, invoiceFile);
                }
                document.appendPage(page);
            }
        }

        // 5. 处理其余票据（每页1张）
        if (!allFiles.isEmpty()) {
            for (EcsRecordPdfInvoiceFileVO allFile : allFiles) {
                Page page = new Page(document, A5_PAGE_SIZE);
                page.setMarginTop(30f);
                page.setMarginLeft(45f);
                page.setMarginRight(40f);
                page.setFontSize(FONT_SIZE);
                page.setFontName(FONT_REGULAR_NAME);

                // 创建图片展示表格
                Table table = new Table(page);
                table.setIsBorder(false);
                // Two columns of 45 and 455 points; the image is sized to the 455-point column,
                // 126 millimetres high and scaled by 0.9.
                table.setCellWidths(new float[]{45f, 455});
                TableRow tableRow = new TableRow(table);
                tableRow.setHeight(126 * PageSize.getUnit());

                // 粘贴提示区域（仅纸质发票显示）
                TableCell cell1 = new TableCell(tableRow);
                // The paste hint and the cell border appear only when the kind equals "纸质发票"
                // exactly. Other kinds leave the first cell empty and borderless.
                if (allFile.getInvoiceKind().equals("纸质发票")) {
                    Textarea textarea1 = new Textarea(page);
                    textarea1.setTextList(Arrays.asList("纸质发票粘贴处".split("")));
                    textarea1.setHorizontalAlignment(HorizontalAlignment.CENTER);
                    textarea1.setLeading(5f);
                    cell1.setIsBorder(true);
                    cell1.setIsEnableUpLine(true);
                    cell1.setIsEnableDownLine(true);
                    cell1.setContentHorizontalAlignment(HorizontalAlignment.CENTER);
                    cell1.setContentVerticalAlignment(VerticalAlignment.CENTER);
                    cell1.addComponents(textarea1);
                }

                // 右侧发票图片
                TableCell cell3 = new TableCell(tableRow);
                Image image = new Image(page);
                image.setImage(allFile.getImage());
                image.setWidth(455);
                image.setHeight((int) (126 * PageSize.getUnit()));
                image.setScale(0.9F);
                cell3.addComponents(image);
                cell3.setContentMarginLeft(10f);

                tableRow.addCells(cell1, cell3);
                table.addRows(tableRow);
                table.render();

                // 绘制底部信息
                drawInvoiceInfo(page, allFile);
                document.appendPage(page);
            }
        }
    }

    /**
     * PDF转图片（优先使用300 DPI高清渲染）
     *
     * @param pdfPath PDF文件路径
     * @return 转换后的图片
     */
    public BufferedImage pdfToImage(String pdfPath) {
        try {
            // 尝试使用更高的DPI进行渲染
            return pdfToImage(pdfPath, 300);
        } catch (Exception e) {
            // 渲染失败时降级使用72 DPI
            return pdfToImage(pdfPath, 72);
        }
    }

    /**
     * PDF转图片（指定DPI）
     *
     * @param pdfPath PDF文件路径
     * @param dpi     渲染分辨率（dpi）
     * @return 转换后的图片
     */
    public BufferedImage pdfToImage(String pdfPath, int dpi) {
        // The loaded document is closed when the block ends. Only page index 0 is rendered as PNG,
        // so later pages of a multi-page invoice PDF are not shown.
        try (Document document = PdfHandler.getDocumentHandler().load(pdfPath)) {
            RenderProcessor processor = PdfHandler.getDocumentProcessor(document).getRenderProcessor();
            processor.setDpi(dpi);
            // 渲染第一页（索引0）
            return processor.image(ImageType.PNG, 0);
        }
    }

    /**
     * 绘制发票图片底部信息（OCR来源、核对方式）
     *
     * @param page     PDF页面
     * @param fileVO   发票文件信息
     */
    private void drawInvoiceInfo(Page page, EcsRecordPdfInvoiceFileVO fileVO) {
        // Known OCR source codes map to their display labels; anything else, including null, shows
        // "未知".
        String ocrSource = "aliyun".equals(fileVO.getOcrSource()) ? "阿里OCR" : ("baidu".equals(fileVO.getOcrSource()) ? "百度OCR" : ("textin".equals(fileVO.getOcrSource()) ? "TextIn" : "未知"));
        Integer verifyStatus = fileVO.getVerifyStatus();
        String text = "";
        // With status 1, the verification time as "yyyy-MM-dd HH:mm:ss" is appended directly after
        // the OCR label, with no space between them. Any other status leaves the time out.
        if (verifyStatus == 1) {
            String format = DateUtil.format(fileVO.getVerifyTime(), "yyyy-MM-dd HH:mm:ss");
            text = fileVO.getInvoiceKind() + "-" + ocrSource + format + "    人工核对";
        } else {
            text = fileVO.getInvoiceKind() + "-" + ocrSource + "    人工核对";
        }

        Table table = new Table(page);
        table.setIsBorder(false);
        // Widths of 470 and 30 points add up to the same 500 used by the image tables above, so
        // the square sits at the right edge.
        table.setCellWidths(new float[]{470F, 30F});
        TableRow tableRow = new TableRow(table);
        tableRow.setHeight(10f);
        TableCell cell1 = new TableCell(tableRow);
        Textarea textarea1 = new Textarea(page);
        textarea1.setText(text);
        textarea1.setHorizontalAlignment(HorizontalAlignment.CENTER);
        textarea1.setLeading(5f);
        cell1.setContentHorizontalAlignment(HorizontalAlignment.RIGHT);
        cell1.setContentVerticalAlignment(VerticalAlignment.CENTER);
        cell1.addComponents(textarea1);


        TableCell cell2 = new TableCell(tableRow);
        cell2.setContentMarginLeft(10f);
        Rectangle rectangle = new Rectangle(page);
        rectangle.setWidth(9F);
        rectangle.setHeight(9f);
        rectangle.setBorderColor(Color.BLACK);
        rectangle.setIsWrap(false);
        cell2.addComponents(rectangle);
        tableRow.addCells(cell1, cell2);
        table.addRows(tableRow);
        table.render();
    }

}
