/*
 * Checks that the invoice's purchaser name and tax code match the reimbursing company's stored
 * record. It looks the company up by the reimbCompany metadata value. A missing company throws,
 * and so does a mismatch in either field, unless the invoice has neither field.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 发票抬头校验
 */
@Order(0)
@Component
@ValidateService(value = "检查发票抬头一致性",ruleType = RuleType.ALWAYS)
public class InvoiceTitleStrategy implements InvoiceValidateStrategy {

    /**
     * Every failure uses this one message, so callers cannot tell which check failed.
     */
    private static final String ERROR_INFO = "发票抬头与报销公司名称或税号不一致";

    @Autowired
    private EcsCompanyService companyService;
    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context,boolean throwErr) throws InvoiceValidateException {
        Object reimbCompanyObj = context.getMetaData("reimbCompany");
        if(reimbCompanyObj == null){
            throw new InvoiceValidateException(ERROR_INFO);
        }
        // 数据库中的信息
        EcsCompanyEntity ecsCompany = companyService.getInfo(reimbCompanyObj.toString());
        // An unknown company id is treated as a mismatch.
        if(ecsCompany == null){
            throw new InvoiceValidateException(ERROR_INFO);
        }
        // 发票抬头校验
        String purchaserName = invoice.getPurchaserName();
        String purchaserTaxCode = invoice.getPurchaserTaxCode();
        // 发票的抬头和税号都为空的时候，不进行检验
        if(StringUtils.isAllBlank(purchaserName,purchaserTaxCode)){
            // With both purchaser fields blank there is nothing to compare, so the invoice passes.
            return ;
        }else{
            // 发票抬头和公司信息不一致的情况，直接爆出错误退出
            if(!ecsCompany.getName().equals(invoice.getPurchaserName())){
                // The comparison is exact and case-sensitive. If only the tax code is filled, the
                // null purchaser name fails here.
                throw new InvoiceValidateException(ERROR_INFO);
            }
            // Checked only after the name matches; a null tax code fails when the name is present.
            if(!ecsCompany.getTaxId().equals(invoice.getPurchaserTaxCode())){
                throw new InvoiceValidateException(ERROR_INFO);
            }
        }
    }
}
