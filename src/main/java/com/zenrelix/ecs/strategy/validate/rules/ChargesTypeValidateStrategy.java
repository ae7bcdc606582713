/*
 * Checks that an invoice fits the expense type chosen for the reimbursement. It looks up a
 * per-company config entry using the expense type and company id from the context metadata, and
 * the entry's rule key picks one of three matching modes. The first mode compares a
 * comma-separated list of service type codes to the invoice's code. The second searches for
 * comma-separated substrings in the product names parsed from the invoice's commodity JSON. The
 * third reads a JSON list of combined rules, each able to constrain service type, invoice op and
 * product name together. A match returns normally and a mismatch throws; if no entry exists or the
 * rule key fits no mode, the invoice passes.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import cn.hutool.core.collection.CollUtil;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.enums.ConfigServiceTypeEnum;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.strategy.ocr.model.ProductInfo;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 费用类型和上传发票一致
 */
@Order(5)
@Component
@ValidateService(value = "费用类型和上传发票一致",ruleType = RuleType.ALWAYS)
public class ChargesTypeValidateStrategy implements InvoiceValidateStrategy {

    /**
     * Supplies the config entry that defines which invoices an expense type accepts.
     */
    @Autowired
    private EcsConfigService ecsConfigService;

    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context,boolean throwErr) throws InvoiceValidateException {
        Object reimbType = context.getMetaData("reimbType");
        Object companyId = context.getMetaData("companyId");
        if(Objects.isNull(reimbType)){
            throw new InvoiceValidateException("费用类型不能为空");
        }
        EcsConfigEntity byKeyName = ecsConfigService.getByKeyName(reimbType.toString(), companyId.toString());
        // If no entry is found, the expense type has no invoice restriction, so control falls to
        // the end and the invoice passes.
        if(Objects.nonNull(byKeyName)){
            String name = byKeyName.getName();
            String ruleKey = byKeyName.getRuleKey();
            String keyValue = byKeyName.getKeyValue();
            // A blank value could never match in any mode, so it is rejected up front with the
            // same message used for a mismatch.
            if(StringUtils.isBlank(keyValue)){
                throw new InvoiceValidateException("请上传"+name+"相关发票");
            }
            // Rule key comparison ignores case, so the stored key may differ in letter case from
            // the enum code.
            if(ConfigServiceTypeEnum.SERVICE_TYPE.getCode().equalsIgnoreCase(ruleKey)){
                // The split does not trim, so a configured value of "a, b" leaves " b", which only
                // matches a code that starts with a space; "a,b" accepts an invoice code of "B"
                // because equalsIgnoreCase is used.
                String[] split = keyValue.split(",");
                for(String value:split){
                    if(value.equalsIgnoreCase(invoice.getServiceTypeCode())){
                        return;
                    }
                }
                throw new InvoiceValidateException("请上传"+name+"相关发票");
            }else if(ConfigServiceTypeEnum.PRODUCT_NAME.getCode().equalsIgnoreCase(ruleKey)){
                // Product-name mode cannot match without commodity data, so a blank commodity
                // field is rejected immediately.
                String commodityInfo = invoice.getCommodityInfo();
                if(StringUtils.isBlank(commodityInfo)){
                    throw new InvoiceValidateException("请上传"+name+"相关发票");
                }
                // The commodity field is a JSON array that is turned into ProductInfo objects, one
                // per invoice line item.
                List<ProductInfo> productInfos = JsonUtil.getJsonToList(commodityInfo, ProductInfo.class);
                String[] split = keyValue.split(",");
                // Matching is a case-sensitive substring test and the first hit returns: with
                // "oil,meal" configured, a product named "fuel oil" passes on the first value.
                for(String value:split){
                    for(ProductInfo productInfo:productInfos){
                        if(productInfo.getProductName().contains(value)){
                            return;
                        }
                    }
                }
                throw new InvoiceValidateException("请上传"+name+"相关发票");
            }else if(ConfigServiceTypeEnum.MIX.getCode().equalsIgnoreCase(ruleKey)){
                //多条件匹配
                List<Map<String,Object>> mixRuleValue;
                // A value that is not valid JSON is reported as a configuration error rather than
                // an invoice mismatch.
                try{
                    mixRuleValue = JsonUtil.getJsonToListMap(keyValue);
                }catch(Exception e){
                    throw new InvoiceValidateException("费用类型配置错误，请联系管理员");
                }
                // An empty or null rule list skips the loop and falls through to the rejection at
                // the end.
                if(CollUtil.isNotEmpty(mixRuleValue)){
                    for(Map<String,Object> stringObjectMap:mixRuleValue){
                        // Each rule map is keyed by the same enum codes used as rule keys, and
                        // values are read through toString.
                        Object serviceTypeO = stringObjectMap.get(ConfigServiceTypeEnum.SERVICE_TYPE.getCode());
                        Object productNameO = stringObjectMap.get(ConfigServiceTypeEnum.PRODUCT_NAME.getCode());
                        Object invoiceOpO = stringObjectMap.get(ConfigServiceTypeEnum.INVOICE_OP.getCode());
                        // 都配置为空或者星号，说明这条规则无效
                        String serviceType = serviceTypeO != null ? serviceTypeO.toString() : null;
                        String productName = productNameO != null ? productNameO.toString() : null;
                        String invoiceOp = invoiceOpO != null ? invoiceOpO.toString() : null;
                        // Blank or "*" is a wildcard for service type and op, but for product name
                        // only blank is. A rule with nothing to check is skipped, so it cannot
                        // accept every invoice.
                        if((serviceType == null||StringUtils.isBlank(serviceType) ||"*".equalsIgnoreCase(serviceType))&&(
                                productName == null || StringUtils.isBlank(productName)
                        )&&(invoiceOp == null ||
                                StringUtils.isBlank(invoiceOp) || "*".equalsIgnoreCase(invoiceOp)
                        )){
                            continue;
                        }
                        // The checks run in the order service type, op, product name, and the
                        // first failed check moves on to the next rule.
                        Boolean siMatch = true;
                        if(serviceType == null||StringUtils.isBlank(serviceType) ||"*".equalsIgnoreCase(serviceType)){
                            // 不用管serviceType
                        }else{
                            // 规则是和serviceTypeCode相同
                            String serviceTypeCode = invoice.getServiceTypeCode();
                            // The comparison is exact and ignores case; a null invoice code yields
                            // false.
                            siMatch = serviceType.equalsIgnoreCase(serviceTypeCode);
                        }
                        if(!siMatch){
                            continue;
                        }
                        // 判断invoiceOp
                        Boolean pMatch = true;
                        if(invoiceOp == null||StringUtils.isBlank(invoiceOp) ||"*".equalsIgnoreCase(invoiceOp)){
                            // 不用管invoiceOp
                        }else{
                            // 规则是和invoiceOp相同
                            String invoiceOpValue = invoice.getInvoiceOp();
                            // The op must equal the invoice's op, ignoring case; a null invoice op
                            // fails.
                            pMatch = invoiceOp.equalsIgnoreCase(invoiceOpValue);
                        }
                        if(!pMatch){
                            continue;
                        }
                        // 判断ProductName
                        Boolean nMatch = true;
                        // Here the product name is a single substring, not a comma list as in
                        // product-name mode.
                        if(productName == null ||StringUtils.isBlank(productName)){
                            // 不用管productName
                        }else{
                            // 规则是invoice.getCommodityInfo包含products其中的一项就可以
                            nMatch = false;
                            // Missing, blank or empty commodity data leaves nMatch false, so this
                            // rule fails.
                            String commodityInfo = invoice.getCommodityInfo();
                            if(StringUtils.isNotBlank(commodityInfo)){
                                List<ProductInfo> productInfoList = JsonUtil.getJsonToList(commodityInfo, ProductInfo.class);
                                if(CollUtil.isNotEmpty(productInfoList)){
                                    for(ProductInfo productInfo:productInfoList){
                                        if(productInfo.getProductName().contains(productName)){
                                            nMatch = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if(!nMatch){
                            continue;
                        }
                        // 配置的条件全部满足，就认为满足
                        return;
                    }
                }
                // Reached when the list is empty or every rule was skipped or failed at least one
                // check.
                throw new InvoiceValidateException("请上传"+name+"相关发票");
            }
        }
    }
}
