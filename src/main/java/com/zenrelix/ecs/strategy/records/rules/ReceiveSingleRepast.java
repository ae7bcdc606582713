/*
 * Rejects a 招待费 record that holds more than one repast invoice, where repast is defined per
 * company by the "custom_repast" config entry. The validate method counts the invoices that
 * isRepastInvoice accepts. isRepastInvoice reads the config's rule key to pick one of three
 * matching modes: a comma list of service type codes, a comma list of product name fragments, or a
 * JSON list of mixed entries. A missing config, blank value, unknown rule key or unparseable mixed
 * list means no invoice counts as repast.
 */
package com.zenrelix.ecs.strategy.records.rules;

import cn.hutool.core.collection.CollUtil;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.enums.ConfigServiceTypeEnum;
import com.zenrelix.ecs.exception.RecordsValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;
import com.zenrelix.ecs.model.subject.EcsRecordsChargesDetailInfoVO;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.strategy.ocr.model.ProductInfo;
import com.zenrelix.ecs.strategy.records.RecordsValidate;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;
import com.zenrelix.ecs.strategy.validate.enums.ValidateCustomizableType;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 对与招待费报销，单个报销单中只能有一个餐饮票
 *
 */
@Order(3)
@Component
@ValidateService(value = "对与招待费报销，单个报销单中只能有一个餐饮票", ruleType = RuleType.CONDITIONAL, customizableType = ValidateCustomizableType.YES)
public class ReceiveSingleRepast implements RecordsValidate {

    @Autowired
    private EcsConfigService configService;

    @Override
    public void validate(EcsRecordsInfoVO records,AnnotationContext context,boolean throwErr) throws RecordsValidateException {
        if(records == null){
            return;
        }

        //如果不是招待费报销，直接返回
        if(!"招待费".equalsIgnoreCase(records.getRecordType())){
            return;
        }

        // Invoices are counted across all subject lines, so two repast invoices in different lines
        // still fail. subjectList must be non-null, a subject line without an invoice list is
        // skipped, and the company config is looked up once per invoice.
        List<EcsInvoiceInfoVO> collect = records.getSubjectList()
                .stream()
                .filter(subject -> subject.getInvoiceList() != null)
                .flatMap(subject -> subject.getInvoiceList().stream())
                .filter(invoice -> isRepastInvoice(invoice, records.getCompanyId()))
                .collect(Collectors.toList());

        // throwErr is not read, so even a CONDITIONAL run with throwErr false throws; exactly one
        // repast invoice, or none, passes.
        if(CollUtil.isNotEmpty(collect)){
            //大于1， 则说明不符合逻辑
            if( collect.size()>1 ){
                throw new RecordsValidateException("招待费报销，单个报销单中只能有一个餐饮票");
            }
        }
    }
    // 是餐饮票
    public boolean isRepastInvoice(EcsInvoiceInfoVO invoice,String companyId){
        // Without a config entry for the company, no invoice is repast and validate passes.
        EcsConfigEntity config = configService.getByKeyName("custom_repast",companyId);
        if( Objects.nonNull(config) ){
            config.getName();

            // Rule keys are matched to the enum codes ignoring case, and any other key falls
            // through to return false.
            String ruleKey = config.getRuleKey();
            String keyValue = config.getKeyValue();

            if(StringUtils.isBlank(keyValue)){
                return false;
            }

            //如果规则是服务编码，则根据服务编码查询
            if(ConfigServiceTypeEnum.SERVICE_TYPE.getCode().equalsIgnoreCase(ruleKey)){
                // The split keeps surrounding spaces, so a list "X, Y" yields "X" and " Y" and
                // never matches "Y". Matching is case-insensitive, e.g. "X,Y" accepts an invoice
                // whose service type code is "y".
                String[] keyValues = keyValue.split(",");
                for( String x : keyValues ){
                    if(x.equalsIgnoreCase(invoice.getServiceTypeCode())  ){
                        return true;
                    }
                }
            }else if(ConfigServiceTypeEnum.PRODUCT_NAME.getCode().equalsIgnoreCase(ruleKey) ){
                // 根据商品去匹配是否包含
                String commodityInfo = invoice.getCommodityInfo();

                if(StringUtils.isBlank(commodityInfo)){
                    return false;
                }
                // Matching here is a case-sensitive substring test: e.g. keyword "AB" accepts a
                // product named "xABz" but not "xabz". A single product hitting any one keyword is
                // enough.
                List<ProductInfo> jsonToList = JsonUtil.getJsonToList(commodityInfo, ProductInfo.class);
                String[] keyValues = keyValue.split(",");
                for( String x : keyValues ){
                    for (ProductInfo productInfo : jsonToList) {
                        if(productInfo.getProductName().contains(x)  ){
                            return true;
                        }
                    }
                }
            } else if(ConfigServiceTypeEnum.MIX.getCode().equalsIgnoreCase(ruleKey)) {
                // 混合规则逻辑，优先处理商品名称，然后判断发票类型

                List<Map<String, Object>> jsonToListMap;
                try {
                    // The value is read as a JSON array of objects keyed by the enum codes; a
                    // parse failure returns false for this invoice.
                    jsonToListMap = JsonUtil.getJsonToListMap(keyValue);
                }catch (Exception e){
                    // 默认不满足，返回false
                    return false;
                }

                if(CollUtil.isNotEmpty(jsonToListMap)){
                    // Entries are tried in list order, and the first matching entry returns true.
                    for (Map<String, Object> stringObjectMap : jsonToListMap) {
                        Object serviceTypeObj = stringObjectMap.get(ConfigServiceTypeEnum.SERVICE_TYPE.getCode());
                        Object productNameObj = stringObjectMap.get(ConfigServiceTypeEnum.PRODUCT_NAME.getCode());
                        Object invoiceOpObj = stringObjectMap.get(ConfigServiceTypeEnum.INVOICE_OP.getCode());

                        String serviceType = serviceTypeObj != null ? serviceTypeObj.toString() : null;
                        String productName = productNameObj != null ? productNameObj.toString() : null;
                        String invoiceOp = invoiceOpObj != null ? invoiceOpObj.toString() : null;

                        // 混合类型 需要满足服务编码和商品名称同时满足
                        if( productName != null && !StringUtils.isBlank(productName) ){
                            // An entry with a product name also needs a non-blank service type,
                            // either "*" or equal to the invoice's code ignoring case. It also
                            // needs a product whose name contains the product name. An entry with
                            // a product name but a blank service type never matches.
                            if(serviceType != null && !StringUtils.isBlank(serviceType)) {
                                if("*".equalsIgnoreCase(serviceType) || serviceType.equalsIgnoreCase(invoice.getServiceTypeCode())) {
                                    // 判断商品
                                    String commodityInfo = invoice.getCommodityInfo();

                                    // Blank commodity info skips this entry, and later entries are
                                    // still tried.
                                    if(StringUtils.isBlank(commodityInfo)){
                                        continue;
                                    }

                                    List<ProductInfo> productInfoList = JsonUtil.getJsonToList(commodityInfo, ProductInfo.class);
                                    boolean productMatch = false;
                                    // Product name containment is case-sensitive, unlike the
                                    // service type comparison above.
                                    for (ProductInfo productInfo : productInfoList) {
                                        // 判断productName是否包含在完整名内, 包含则匹配
                                        if(productInfo.getProductName().contains(productName)){
                                            productMatch = true;
                                            break;
                                        }
                                    }

                                    if(productMatch){
                                        return true;
                                    }
                                }
                            }
                        }else{
                            // 匹配 服务编码 和 invoiceOp 同时满足（*表示任意）
                            if( (serviceType != null && !"*".equalsIgnoreCase(serviceType) && !serviceType.equalsIgnoreCase(invoice.getServiceTypeCode()) )
                                || (invoiceOp != null && !"*".equalsIgnoreCase(invoiceOp) && !invoiceOp.equalsIgnoreCase(invoice.getInvoiceOp()) ) ){
                                continue;
                            }
                            // Without a product name, a missing key or "*" matches anything, so an
                            // entry with neither service type nor invoiceOp accepts every invoice.
                            // E.g. service type "*" with invoiceOp "X" accepts any invoice whose
                            // invoiceOp is "x" or "X".
                            return true;
                        }
                    }
                }
            }
        }

        // Reached when no mode matched, including an empty mixed list.
        return false;
    }
}
