package com.zenrelix.ecs.model.pdf;

import lombok.Data;

import java.util.List;

/**
 * 费用报销单PDF打印模型
 */
@Data
public class EcsRecordPdfVO {

    /** 标题 */
    private String title;

    /** 公司ID */
    private String companyId;

    /** 报销模板 */
    private String reimbTemplate;

    /** 报销公司名称 */
    private String reimbCompanyName;

    /** 纳税类型 */
    private String taxpayerType = "";

    /** 文件名 */
    private String fileName = "";

    /** 报销日期 */
    private String reimbDate = "";

    /** 费用单号 */
    private String orderNumber = "";

    /** 报销人 */
    private String reimbPerson = "";

    /** 报销人工号 */
    private String reimbPersonCode = "";

    /** 报销机构 */
    private String organization = "";

    /** 报销机构名称 */
    private String organizationName = "";

    /** 合同编号 */
    private String contractNumber = "";

    /** 提交人 */
    private String submitPerson = "";

    /** 提交人工号 */
    private String submitPersonCode = "";

    /** 银行信息 */
    private String bankInfo = "";

    /** 支行名称 */
    private String branchName = "";

    /** 收款交易金额 */
    private String payAmount = "";

    /** 报销金额大写 */
    private String reimbAmountCN = "";

    /** 员工核销金额 */
    private String writeOffAmount = "";

    /** 总额 */
    private String totalAmount = "";

    /** 票据总张数 */
    private Integer totalFileNumber = 0;

    /** 明细列表 */
    private List<EcsRecordPdfChargesVO> items;

    /** 发票文件 */
    private List<EcsRecordPdfInvoiceFileVO> invoiceFiles;

    /** 流程节点 */
    private List<EcsRecordPdfFlowVO> flowList;

    /** 流程图对象 */
    private EcsFlowInfoVO flowInfo;

}
