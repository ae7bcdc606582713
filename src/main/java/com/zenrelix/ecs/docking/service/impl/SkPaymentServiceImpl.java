/*
 * Sends payment, payment-check, electronic-receipt and transaction-history requests as GBK XML
 * through HttpClientUtil, converts each XML reply to JSON, and treats its "stream" object's
 * status, compared with SkStatusConstans.SUCCESS, as the outcome. Payments are built either from a
 * caller-supplied PaymentVO or from a stored record joined with its bank card and the payer
 * company account. Receipt retrieval must run in order: an apply request registers a generated
 * client id, getTotalRecords polls until a count is ready, receiptQuery pages through the rows,
 * and receiptDownLoad fetches each receipt, uploads its files and links them to a payment record.
 * History retrieval follows the same apply, count and page order and hands the rows to the
 * transaction history service. Every request carries the shared configured userName.
 */
package com.zenrelix.ecs.docking.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.model.UploaderVO;
import com.zenrelix.common.util.FileUtil;
import com.zenrelix.ecs.docking.constans.SkActionConstans;
import com.zenrelix.ecs.docking.constans.SkStatusConstans;
import com.zenrelix.ecs.docking.entity.sk.history.HistoryApplyStream;
import com.zenrelix.ecs.docking.entity.sk.history.HistoryQueryStream;
import com.zenrelix.ecs.docking.entity.sk.history.ResDataList;
import com.zenrelix.ecs.docking.entity.sk.history.ResRow;
import com.zenrelix.ecs.docking.entity.sk.history.ResStream;
import com.zenrelix.ecs.docking.entity.sk.receipt.ApplyStream;
import com.zenrelix.ecs.docking.entity.sk.receipt.DataList;
import com.zenrelix.ecs.docking.entity.sk.receipt.DataRow;
import com.zenrelix.ecs.docking.entity.sk.receipt.DownLoadStream;
import com.zenrelix.ecs.docking.entity.sk.receipt.QueryResDataList;
import com.zenrelix.ecs.docking.entity.sk.receipt.QueryResRow;
import com.zenrelix.ecs.docking.entity.sk.receipt.QueryResStream;
import com.zenrelix.ecs.docking.entity.sk.receipt.QueryStream;
import com.zenrelix.ecs.docking.entity.sk.single.CheckStream;
import com.zenrelix.ecs.docking.entity.sk.single.SingleStream;
import com.zenrelix.ecs.docking.entity.vo.PaymentVO;
import com.zenrelix.ecs.docking.enums.PayStateEnums;
import com.zenrelix.ecs.docking.service.SkPaymentService;
import com.zenrelix.ecs.entity.EcsBankCardEntity;
import com.zenrelix.ecs.entity.EcsCompanyAccountEntity;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsUploadVO;
import com.zenrelix.ecs.service.EcsBankCardService;
import com.zenrelix.ecs.service.EcsBankTransactionHistoryService;
import com.zenrelix.ecs.service.EcsCompanyAccountService;
import com.zenrelix.ecs.service.EcsPaymentRecordsService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.ecs.utils.Base64ToFileUtil;
import com.zenrelix.ecs.utils.HttpClientUtil;
import com.zenrelix.ecs.utils.UploadFiles;
import com.zenrelix.ecs.utils.XmlConverter;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Service
public class SkPaymentServiceImpl implements SkPaymentService {

    /**
     * Injected from the sk.userName property and set on every request stream this class builds, so
     * all calls go out under the same user.
     */
    @Value("${sk.userName}")
    private String userName;
    @Autowired
    private EcsRecordsService recordsService;
    @Autowired
    private EcsBankCardService bankCardService;
    @Autowired
    private HttpClientUtil httpClientUtil;
    @Autowired
    private EcsPaymentRecordsService paymentRecordsService;

    @Autowired
    private ConfigValueUtil configValueUtil;
    @Autowired
    private EcsCompanyAccountService companyAccountService;
    @Autowired
    private EcsBankTransactionHistoryService transactionHistoryService;
    @Autowired
    private UploadFiles uploadFiles;


    @Override
    public ActionResult<?> singlePayment(PaymentVO paymentVO) {
        try {
            // 构建请求对象
            SingleStream stream = new SingleStream();
            stream.setAction(SkActionConstans.SINGLE_PAY);
            stream.setUserName(userName);

            // 填充请求参数
            stream.setExternalNum(paymentVO.getSourceCode());  // 报销单号
            stream.setLinkPayFlag("00");                    // 非联动支付
            stream.setPypartyAccnum(paymentVO.getPypartyAccnum()); // 付款账号
            stream.setRcvpyAccnum(paymentVO.getRcvpyAccnum());     // 收款账号
            stream.setRcvpyAccnm(paymentVO.getRcvpyAccnm());       // 收款户名
            stream.setRcvpartyBnkgId(paymentVO.getBankFirmCode());       // 收款人开户行B3代码
            stream.setTxnCntprTp("01");                 // 交易对手类型（个人）
            stream.setPyAccTp(paymentVO.getPyAccTp());         // 账户类型
            // The amount is passed exactly as supplied; unlike the record-based overload, it is
            // not rounded here.
            stream.setAmt(paymentVO.getAmt());
            stream.setCurrencyID("CNY");                // 币别
            stream.setUrgntAprvFlag("00");            // 加急标志（普通）
            stream.setPyTmlnsFlag("00");              // 支付期限标志
            stream.setPscpt(paymentVO.getPscpt());        // 用途

            log.info("单笔付款入参: {}", stream);

            // 生成XML并发送请求
            String gbkXml = XmlConverter.convertToGBKXml(stream);
            // The source module, id, code and title travel with the XML to sendSKRequest, which
            // returns the raw XML reply that is parsed next.
            String sendRequest = httpClientUtil.sendSKRequest(paymentVO.getSourceModule(), paymentVO.getSourceId(),paymentVO.getSourceCode(), paymentVO.getTitle(),gbkXml);
            JSONObject jsonObject = XmlConverter.convertXmlToJson(sendRequest);
            log.info("单笔付款出参单笔付款出参: {}", jsonObject);

            // 解析响应并处理结果
            JSONObject object = jsonObject.getJSONObject("stream");
            // A reply without a stream element is reported as a format error before any status is
            // read.
            if (object == null) {
                log.error("响应中未找到stream字段");
                return ActionResult.fail("响应格式错误");
            }

            // A missing "status" key makes get return null, and toString then throws into the
            // catch below, giving "系统内部错误" rather than "付款失败".
            String status = object.get("status").toString();
            if (SkStatusConstans.SUCCESS.equals(status)) {
                String externalNum = object.get("externalNum").toString(); // 获取请求时提交的业务流水号

                //保存请求记录
                paymentRecordsService.savePaymentRecord(paymentVO);

                return ActionResult.success();
            } else {
                log.error("单笔付款失败, 原因: {}", jsonObject);
                return ActionResult.fail("付款失败");
            }
        } catch (Exception e) {
            log.error("单笔付款过程中发生异常, recordId: {}", paymentVO.getSourceId(), e);
            return ActionResult.fail("系统内部错误");
        }
    }

    @Override
    public ActionResult<?> singlePayment(String recordId) {
        try {
            // 获取支付记录信息
            EcsRecordsEntity recordsEntity = recordsService.getInfo(recordId);
            EcsBankCardEntity bankCardEntity = bankCardService.getInfo(recordsEntity.getBankCardId());
            // MyBatis-Plus getOne with only a wrapper throws when more than one row matches, and
            // that exception is also handled by the catch.
            EcsCompanyAccountEntity accountEntity = companyAccountService.getOne(Wrappers.<EcsCompanyAccountEntity>lambdaQuery().eq(EcsCompanyAccountEntity::getAccount, recordsEntity.getPayAccount()));

            // 构建请求对象
            SingleStream stream = new SingleStream();
            stream.setAction(SkActionConstans.SINGLE_PAY);
            stream.setUserName(userName);

            // 填充请求参数
            stream.setExternalNum(recordsEntity.getOrderNumber());  // 报销单号
            stream.setLinkPayFlag("00");                    // 非联动支付
            stream.setPypartyAccnum(recordsEntity.getPayAccount()); // 付款账号
            // All whitespace is stripped from the stored card number, so "6222 0000 1111" is sent
            // as "622200001111".
            stream.setRcvpyAccnum(bankCardEntity.getCardNumber().replaceAll("\\s+", ""));     // 收款账号
            stream.setRcvpyAccnm(bankCardEntity.getUsername());       // 收款户名
            stream.setRcvpartyBnkgId(bankCardEntity.getBankFirmCode());       // 收款人开户行B3代码
            stream.setTxnCntprTp("01");                 // 交易对手类型（个人）
            stream.setPyAccTp(bankCardEntity.getAccountType());         // 账户类型
            // Rounds to two decimals half-up: 100.005 becomes 100.01 and 99.994 becomes 99.99.
            stream.setAmt(recordsEntity.getReimbAmount().setScale(2, RoundingMode.HALF_UP));
            stream.setCurrencyID("CNY");                // 币别
            stream.setUrgntAprvFlag("00");            // 加急标志（普通）
            stream.setPyTmlnsFlag("00");              // 支付期限标志

            // The purpose is chosen in priority order. If the payer account's opening bank name
            // contains the given bank name, the fixed code is used. Otherwise a non-blank
            // bankPscpt is used, and failing that the record title. For example, a bankPscpt of "
            // " is blank, so the title is sent. A null openBank throws and ends in the catch.
            String pscpt;
            if (accountEntity.getOpenBank().contains("民生银行")) {
                pscpt = "386";
            } else if (StrUtil.isNotBlank(recordsEntity.getBankPscpt())) {
                pscpt = recordsEntity.getBankPscpt();
            } else {
                pscpt = recordsEntity.getTitle();
            }
            stream.setPscpt(pscpt);        // 用途

            log.info("单笔付款入参: {}", stream);

            // 生成XML并发送请求
            String gbkXml = XmlConverter.convertToGBKXml(stream);
            // The module is the literal "ECS", and the record id and order number identify the
            // request alongside the XML.
            String sendRequest = httpClientUtil.sendSKRequest("ECS", recordId,recordsEntity.getOrderNumber(), recordsEntity.getTitle(),gbkXml);
            JSONObject jsonObject = XmlConverter.convertXmlToJson(sendRequest);
            log.info("单笔付款出参单笔付款出参: {}", jsonObject);

            // 解析响应并处理结果
            JSONObject object = jsonObject.getJSONObject("stream");
            if (object == null) {
                log.error("响应中未找到stream字段");
                return ActionResult.fail("响应格式错误");
            }

            String status = object.get("status").toString();
            if (SkStatusConstans.SUCCESS.equals(status)) {
                String externalNum = object.get("externalNum").toString(); // 获取请求时提交的业务流水号

                return ActionResult.success();
            } else {
                log.error("单笔付款失败, 原因: {}", jsonObject);
                return ActionResult.fail("付款失败");
            }
        } catch (Exception e) {
            log.error("单笔付款过程中发生异常, recordId: {}", recordId, e);
            return ActionResult.fail("系统内部错误");
        }
    }


    @Override
    public void singlePaymentCheck(String recordId) {
        EcsPaymentRecordsEntity paymentRecordsEntity = paymentRecordsService.getInfo(recordId);

        CheckStream stream = new CheckStream();
        stream.setAction(SkActionConstans.SINGLE_PAY_CHECK);
        stream.setUserName(userName);

        stream.setExternalNum(paymentRecordsEntity.getSourceCode());

        log.info("单笔付款查证入参: {}", stream);

        // 生成XML并发送请求
        String gbkXml = XmlConverter.convertToGBKXml(stream);
        String sendRequest = httpClientUtil.sendSKRequest(paymentRecordsEntity.getSourceType(), recordId, paymentRecordsEntity.getSourceCode(),null,gbkXml);

        //响应解析
        JSONObject jsonObject = XmlConverter.convertXmlToJson(sendRequest);
        log.info("单笔付款查证出参: {}", jsonObject);
        // 解析响应并处理结果
        JSONObject object = jsonObject.getJSONObject("stream");
        if (object == null) {
            log.error("响应中未找到stream字段");
            return;
        }

        String status = object.get("status").toString();
        if (SkStatusConstans.SUCCESS.equals(status)) {
            String payStat = object.get("pyStat").toString(); // 付款状态码
            String statusText = object.get("statusText").toString();

            // The enum description is used only for the log line; the raw pyStat code is what gets
            // stored.
            log.info("当前付款状态: {}", PayStateEnums.getDescByCode(payStat));

                //更新数据库状态
            paymentRecordsService.updatePaymentState(recordId, statusText,payStat);

        } else {
            log.error("单笔付款查证失败, 原因: {}", jsonObject);
        }

    }


    @Override
    public void receiptApply(String payAcc) {
        String yesterday = DateUtil.format(DateUtil.yesterday(), "yyyyMMdd");  // 获取前一天日期
        String dayBeforeYesterday = DateUtil.format(DateUtil.offsetDay(DateUtil.date(), -2), "yyyyMMdd"); // 获取前两天日期
        // A fresh id is generated on each call and shared by the apply, the count polling and
        // every page query.
        String code = generateCode();

        ApplyStream stream = new ApplyStream();
        stream.setAction(SkActionConstans.RECEIPT_APPLY);
        stream.setUserName(userName);

        stream.setClientId(code);
        stream.setAccountNo(payAcc);//账号
        stream.setStartDate(dayBeforeYesterday);  // 开始日期
        stream.setEndDate(yesterday);    // 结束日期

        log.info("电子回单申请入参: {}", stream);

        // 生成XML并发送请求
        String gbkXml = XmlConverter.convertToGBKXml(stream);
        // The module is empty, the id null and the payer account is passed as the code, so these
        // calls are identified by account only.
        String sendRequest = httpClientUtil.sendSKRequest("",null, payAcc, "电子回单申请", gbkXml);

        //响应解析
        JSONObject jsonObject = XmlConverter.convertXmlToJson(sendRequest);
        log.info("电子回单申请出参: {}", jsonObject);
        // 解析响应并处理结果
        JSONObject object = jsonObject.getJSONObject("stream");
        if (object == null) {
            log.error("响应中未找到stream字段");
            return;
        }

        String status = object.get("status").toString();
        if (SkStatusConstans.SUCCESS.equals(status)) {
            //开始生成回单分页查询请求
            List<QueryResRow> queryData = receiptQuery(code, dayBeforeYesterday, yesterday, payAcc);
            //循环下载回单
            receiptDownLoad(queryData);
        } else {
            log.error("电子回单申请失败, 原因: {}", jsonObject);
        }


    }

    @Override
    public void temporaryreceiptApply(String payAcc) {
        String code = generateCode();

        ApplyStream stream = new ApplyStream();
        stream.setAction(SkActionConstans.RECEIPT_APPLY);
        stream.setUserName(userName);

        stream.setClientId(code);
        stream.setAccountNo(payAcc);//账号
        stream.setStartDate("20250403");  // 开始日期
        stream.setEndDate("20250405");    // 结束日期

        log.info("电子回单申请入参: {}", stream);

        // 生成XML并发送请求
        String gbkXml = XmlConverter.convertToGBKXml(stream);
        String sendRequest = httpClientUtil.sendSKRequest("",null, payAcc, "电子回单申请", gbkXml);

        //响应解析
        JSONObject jsonObject = XmlConverter.convertXmlToJson(sendRequest);
        log.info("电子回单申请出参: {}", jsonObject);
        // 解析响应并处理结果
        JSONObject object = jsonObject.getJSONObject("stream");
        if (object == null) {
            log.error("响应中未找到stream字段");
            return;
        }

        String status = object.get("status").toString();
        if (SkStatusConstans.SUCCESS.equals(status)) {
            //开始生成回单分页查询请求
            List<QueryResRow> queryData = receiptQuery(code, "20250403", "20250405", payAcc);
            //循环下载回单
            receiptDownLoad(queryData);
        } else {
            log.error("电子回单申请失败, 原因: {}", jsonObject);
        }


    }

    @Override
    public List<QueryResRow> receiptQuery(String clientId, String startDate, String endDate, String payAcc) {
        List<QueryResRow> arrayList = new ArrayList<QueryResRow>();
        final int pageSize = 100;
        int records = getTotalRecords(clientId, startDate, endDate, payAcc);

        if(records <= 0) return arrayList;

        // 250 records give ceil(2.5) = 3 pages, starting at records 1, 101 and 201; 100 records
        // give exactly 1 page.
        int totalPages = (int) Math.ceil((double) records / pageSize);

        for (int page = 1; page <= totalPages; page++) {
            QueryStream stream = new QueryStream();

            stream.setAction(SkActionConstans.RECEIPT_QUERY);
            stream.setUserName(userName);

            stream.setClientId(clientId);
            stream.setTranType("01");//01单笔
            stream.setStartDate(startDate);
            stream.setEndDate(endDate);
            // startRecord receives the 1-based record offset of the page (1, 101, 201 …), while
            // pageNumber carries the page size of 100.
            stream.setStartRecord(String.valueOf((page - 1) * pageSize + 1));//开始记录数
            stream.setPageNumber(String.valueOf(pageSize));//记录笔数

            log.info("电子回单查询入参: {}", stream);

            // 生成XML并发送请求
            String gbkXml = XmlConverter.convertToGBKXml(stream);
            String sendRequest = httpClientUtil.sendSKRequest("",null, payAcc, "电子回单查询", gbkXml);

            //响应解析
            JSONObject jsonObject = XmlConverter.convertXmlToJson(sendRequest);
            log.info("电子回单查询出参: {}", jsonObject);
            // 解析响应并处理结果
            JSONObject object = jsonObject.getJSONObject("stream");
            if (object == null) {
                log.error("响应中未找到stream字段");
                return arrayList;
            }
            // The stream object is mapped onto QueryResStream through its JSON text, so field
            // names in the reply must match that class.
            QueryResStream resStream = JSONUtil.toBean(object.toString(), QueryResStream.class);

            String status = resStream.getStatus();
            if (!SkStatusConstans.SUCCESS.equals(status)) {
                log.error("电子回单查询失败, 原因: {}", jsonObject);
                return arrayList;
            }


            List<QueryResRow> row = null;
            // Only the list entry named "userDataList" supplies rows; if several entries carry
            // that name, the last one wins.
            for (QueryResDataList resData : resStream.getList()) {
                if("userDataList".equals(resData.getName())){
                    row = resData.getRow();
                }
            }

            if (row != null) {
                arrayList.addAll(row);
            }
        }

        return arrayList;
    }

    @Override
    public void receiptDownLoad(List<QueryResRow> dataList) {
        if(CollectionUtil.isNotEmpty(dataList)) {

            //查询付款申请数据
            List<EcsPaymentRecordsEntity> paymentRecordsEntities = paymentRecordsService.getPaymentRecordBylvmsg();
            dataList.forEach(queryData -> {
                // 创建 DownLoadStream 对象
                DownLoadStream downLoadStream = createDownLoadStream(queryData);
                String externalNum = null;

                // The row's own externalNum wins when it is not blank. Otherwise the first
                // candidate whose sourceCode appears inside lvmsg is used. If neither applies,
                // externalNum stays null and the download and update still run with null.
                if (StrUtil.isNotBlank(queryData.getExternalNum())) {
                    externalNum = queryData.getExternalNum();
                } else {
                    String lvmsg = queryData.getLvmsg();
                    if (paymentRecordsEntities != null) {
                        for (EcsPaymentRecordsEntity record : paymentRecordsEntities) {
                            // This is a substring test, so the order of paymentRecordsEntities
                            // decides which code is chosen when more than one appears in lvmsg.
                            if (lvmsg.contains(record.getSourceCode())) {
                                externalNum = record.getSourceCode();
                                break;
                            }
                        }
                    }
                }

                // 发送请求并处理响应
                String sendRequest = sendRequest(downLoadStream, externalNum);
                handleResponse(sendRequest, externalNum);
                // Spaces the downloads 5 seconds apart. Once the interrupt flag is restored, each
                // later sleep throws at once, so the remaining rows go out without a pause.
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }

    }

    @Override
    public DownloadVO uploadReceipt(String fileStr) {
        String outputDirectory = configValueUtil.getTemporaryFilePath();
        List<File> files = null;
        try {
            files = Base64ToFileUtil.decodeAndUnzip(fileStr, outputDirectory);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        List<EcsUploadVO> ecsUploadVOS = new ArrayList<>();
        files.forEach(file -> {
            MultipartFile fileItem = FileUtil.createFileItem(file);
            UploaderVO uploader = uploadFiles.uploader(fileItem, "ecs", "annex");
            EcsUploadVO ecsUploadVO = new EcsUploadVO();
            BeanUtil.copyProperties(uploader, ecsUploadVO);
            ecsUploadVO.setName(file.getName());
            ecsUploadVO.setFileId(uploader.getName());

            ecsUploadVOS.add(ecsUploadVO);
        });

        // Deletion runs only after every upload has finished; if an upload throws, the extracted
        // files are left in the temporary directory.
        files.forEach(File::delete);

        DownloadVO vo = DownloadVO.builder().build();
        // The url field carries a JSON array of upload descriptors, not a single address, and
        // handleResponse stores it as is.
        vo.setUrl(JSON.toJSONString(ecsUploadVOS)); // 进行JSON序列化
        return vo;
    }


    @Override
    public void HistoryDetailApply(String companyId, String payAcc) {
        String yesterday = DateUtil.format(DateUtil.yesterday(), "yyyyMMdd");  // 获取前一天日期
        String code = generateCode();

        HistoryApplyStream stream = new HistoryApplyStream();
        stream.setAction(SkActionConstans.HISTORY_DETAIL_QUERY_APPLY);
        stream.setUserName(userName);

        stream.setClientId(code);
        stream.setAccountNo(payAcc);//账号
        stream.setStartDate(yesterday);  // 开始日期
        stream.setEndDate(yesterday);    // 结束日期

        log.info("历史明细结果申请入参: {}", stream);

        // 生成XML并发送请求
        String gbkXml = XmlConverter.convertToGBKXml(stream);
        String sendRequest = httpClientUtil.sendSKRequest("",null, payAcc, "电子回单申请", gbkXml);

        //响应解析
        JSONObject jsonObject = XmlConverter.convertXmlToJson(sendRequest);
        log.info("历史明细结果申请出参: {}", jsonObject);
        // 解析响应并处理结果
        JSONObject object = jsonObject.getJSONObject("stream");
        if (object == null) {
            log.error("响应中未找到stream字段");
            return;
        }

        String status = object.get("status").toString();
        if (SkStatusConstans.SUCCESS.equals(status)) {
            //开始生成历史明细分页查询请求
            List<ResRow> resRows = HistoryDetail(code, yesterday, yesterday, payAcc);
            transactionHistoryService.saveBatch(companyId,resRows);
        } else {
            log.error("历史明细结果申请失败, 原因: {}", jsonObject);
        }

    }

    @Override
    public List<ResRow> HistoryDetail(String clientId, String startDate, String endDate, String payAcc) {
        List<ResRow> arrayList = new ArrayList<>();
        final int pageSize = 100;
        int records = getHistoryTotalRecords(clientId, startDate, endDate, payAcc);

        if(records <= 0) return arrayList;

        int totalPages = (int) Math.ceil((double) records / pageSize);

        for (int page = 1; page <= totalPages; page++) {
            HistoryQueryStream stream = new HistoryQueryStream();

            stream.setAction(SkActionConstans.HISTORY_DETAIL_QUERY_RESULT_QUERY);
            stream.setUserName(userName);

            stream.setClientId(clientId);
            stream.setTranType("01");//01单笔
            stream.setStartDate(startDate);
            stream.setEndDate(endDate);
            stream.setStartRecord(String.valueOf((page - 1) * pageSize + 1));//开始记录数
            stream.setPageNumber(String.valueOf(pageSize));//记录笔数

            log.info("历史明细结果查询入参: {}", stream);

            // 生成XML并发送请求
            String gbkXml = XmlConverter.convertToGBKXml(stream);
            String sendRequest = httpClientUtil.sendSKRequest("",null, payAcc, "历史明细结果查询", gbkXml);

            //响应解析
            JSONObject jsonObject = XmlConverter.convertXmlToJson(sendRequest);
            log.info("历史明细结果查询出参: {}", jsonObject);
            // 解析响应并处理结果
            JSONObject object = jsonObject.getJSONObject("stream");
            if (object == null) {
                log.error("响应中未找到stream字段");
                return arrayList;
            }
            ResStream resStream = JSONUtil.toBean(object.toString(), ResStream.class);

            String status = resStream.getStatus();
            if (!SkStatusConstans.SUCCESS.equals(status)) {
                log.error("历史明细结果查询失败, 原因: {}", jsonObject);
                return arrayList;
            }


            List<ResRow> row = null;
            for (ResDataList resData : resStream.getList()) {
                if("userDataList".equals(resData.getName())){
                    row = resData.getRow();
                }
            }

            if (row != null) {
                arrayList.addAll(row);
            }
        }

        return arrayList;
    }

    // 获取记录总数（按每页1条查询，失败时重试）
    @Override
    public int getHistoryTotalRecords(String clientId, String startDate, String endDate, String payAcc) {
        // 重试机制
        int maxRetries = 10;
        // Makes up to 10 attempts, each asking for one record just to read totalRecords. A count
        // of zero is treated like "not ready" and retried, so a genuinely empty day costs about 50
        // seconds before 0 is returned.
        int retryCount = 0;

        while (retryCount < maxRetries) {
            try {
                HistoryQueryStream stream = new HistoryQueryStream();
                stream.setAction(SkActionConstans.HISTORY_DETAIL_QUERY_RESULT_QUERY);
                stream.setUserName(userName);
                stream.setClientId(clientId);
                stream.setTranType("01");
                stream.setStartDate(startDate);
                stream.setEndDate(endDate);
                stream.setStartRecord("1");
                stream.setPageNumber("1");

                String gbkXml = XmlConverter.convertToGBKXml(stream);
                String sendRequest = httpClientUtil.sendSKRequest("",null, payAcc, "历史明细结果总条数", gbkXml);

                JSONObject jsonObject = XmlConverter.convertXmlToJson(sendRequest);
                // A reply without a stream makes object null, and the next call throws into the
                // catch below, which counts it as a failed attempt.
                if (jsonObject != null) {
                    JSONObject object = jsonObject.getJSONObject("stream");
                    String status = object.get("status").toString();
                    if (SkStatusConstans.SUCCESS.equals(status)) {
                        // getInt falls back to 0 when totalRecords is absent, and that is then
                        // retried like an empty result.
                        Integer skTotalNum = object.getInt("totalRecords", 0);
                        if(skTotalNum != 0) return skTotalNum;
                    }
                }
            } catch (Exception e) {
                // 异常处理
                log.info("查询失败,{}", e);
            }

            // The 5-second sleep also follows the final attempt, so ten misses take about 50
            // seconds in total.
            retryCount++;

            // 适当延迟
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
        }
        return 0;
    }

    /**
     * Each download request names exactly one receipt number in a "userDataList" list, so every
     * receipt costs its own round trip.
     */
    private DownLoadStream createDownLoadStream(QueryResRow queryData) {
        DownLoadStream downLoadStream = new DownLoadStream();
        downLoadStream.setAction(SkActionConstans.RECEIPT_DOWNLOAD);
        downLoadStream.setUserName(userName);

        DataList list = new DataList();
        List<DataRow> arrayList = new ArrayList<DataRow>();
        DataRow dataRow = new DataRow();
        dataRow.setRcptNum(queryData.getRcptNum());
        arrayList.add(dataRow);

        list.setName("userDataList");
        list.setDataRows(arrayList);
        downLoadStream.setDataList(list);
        return downLoadStream;
    }

    /**
     * The business number, possibly null, is passed as the request code so the download can be
     * traced back to its payment.
     */
    private String sendRequest(DownLoadStream downLoadStream, String externalNum) {
        String gbkXml = XmlConverter.convertToGBKXml(downLoadStream);
        return httpClientUtil.sendSKRequest("", null, externalNum, "电子回单下载", gbkXml);
    }

    /**
     * 处理响应的方法
     *
     * @param sendRequest 响应的 XML 字符串
     * @param externalNum 业务流水号
     */
    private void handleResponse(String sendRequest, String externalNum) {
        // On success, the Base64 "fileContent" goes through uploadReceipt, and the resulting JSON
        // descriptor list is written to the payment record matched by externalNum; other statuses
        // are only logged.
        JSONObject jsonObject = XmlConverter.convertXmlToJson(sendRequest);
        log.info("电子回单下载出参: {}", jsonObject);

        JSONObject object = jsonObject.getJSONObject("stream");
        if (object == null) {
            log.error("响应中未找到stream字段");
            return;
        }

        String status = object.get("status").toString();
        if (SkStatusConstans.SUCCESS.equals(status)) {
            // 解析base64字段
            String fileContent = object.get("fileContent").toString();

            DownloadVO downloadVO = uploadReceipt(fileContent);
            paymentRecordsService.updatePaymentRecepit(externalNum, downloadVO.getUrl());
            log.info("电子回单下载申请成功");
        } else {
            log.error("电子回单下载失败, 原因: {}", object);
        }
    }

    // 获取记录总数（按每页1条查询，失败时重试）
    @Override
    public int getTotalRecords(String clientId, String startDate, String endDate, String payAcc) {
        // 重试机制
        int maxRetries = 10;
        // Retries like getHistoryTotalRecords: 10 attempts, 5 seconds apart, with a zero count
        // treated as not ready.
        int retryCount = 0;

        while (retryCount < maxRetries) {
            try {
                QueryStream stream = new QueryStream();
                stream.setAction(SkActionConstans.RECEIPT_QUERY);
                stream.setUserName(userName);
                stream.setClientId(clientId);
                stream.setTranType("01");
                stream.setStartDate(startDate);
                stream.setEndDate(endDate);
                stream.setStartRecord("1");
                stream.setPageNumber("1");

                String gbkXml = XmlConverter.convertToGBKXml(stream);
                String sendRequest = httpClientUtil.sendSKRequest("",null, payAcc, "电子回单查询总条数", gbkXml);

                JSONObject jsonObject = XmlConverter.convertXmlToJson(sendRequest);
                if (jsonObject != null) {
                    JSONObject object = jsonObject.getJSONObject("stream");
                    String status = object.get("status").toString();
                    // Beyond a success status, totRcptStat must be "1", "2" or "3"; any other
                    // value is handled like a not-ready reply and retried. A missing totRcptStat
                    // throws into the catch.
                    if (SkStatusConstans.SUCCESS.equals(status) && Arrays.asList("1", "2", "3").contains(object.get("totRcptStat").toString())) {
                        Integer skTotalNum = object.getInt("totalRecords", 0);
                        if(skTotalNum != 0) return skTotalNum;
                    }
                }
            } catch (Exception e) {
                // 异常处理
                log.info("查询失败,{}", e);
            }

            retryCount++;

            // 适当延迟
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
        }
        return 0;
    }


    /**
     * Returns an 11-character id: today's date as yyyyMMdd followed by a zero-padded random number
     * from 0 to 999, so a draw of 7 gives the suffix "007". Only 1000 suffixes exist per day, so
     * two calls on the same day can return the same id.
     */
    public static String generateCode() {
        // 获取当前日期
        LocalDate currentDate = LocalDate.now();
        // 格式化日期为 yyyyMMdd
        String datePart = currentDate.toString().replace("-", "");
        // 生成 3 位随机数
        Random random = new Random();
        int randomNumber = random.nextInt(1000);
        String randomPart = String.format("%03d", randomNumber);
        // 拼接日期和随机数
        return datePart + randomPart;
    }
}
