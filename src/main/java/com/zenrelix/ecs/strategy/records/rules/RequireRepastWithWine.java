/*
 * Blocks submission of an expense record that holds a wine invoice but no catering invoice.
 * validate scans every invoice of every charge line and tests each one for catering status, first
 * by the company's custom_repast configuration and then by an invoice op of quota_invoice. It
 * tests each invoice separately for wine items, and the scan stops as soon as both kinds are
 * found. Wine counts only on invoices whose service type code is the REPAST code and whose product
 * names contain the literal text *酒*. Records with status 0 or with no charge lines are skipped.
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
import com.zenrelix.ecs.strategy.ocr.impl.textin.enums.TextInServiceType;
import com.zenrelix.ecs.strategy.ocr.model.ProductInfo;
import com.zenrelix.ecs.strategy.records.RecordsValidate;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;
import com.zenrelix.ecs.strategy.validate.enums.ValidateCustomizableType;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 校验是否携带餐饮票校验业务逻辑
 */
@Order(value = 0)
@Component
@ValidateService(value = "如果包含酒类发票，必须有餐饮票", ruleType = RuleType.ALWAYS, customizableType = ValidateCustomizableType.NO)
public class RequireRepastWithWine implements RecordsValidate {

    /**
     * Supplies the per-company custom_repast entry read by isRepastInvoice.
     */
    @Autowired
    private EcsConfigService configService;

    @Override
    public void validate(EcsRecordsInfoVO records, AnnotationContext context, boolean throwErr) throws RecordsValidateException {

        List<EcsRecordsChargesDetailInfoVO> subjectList = records.getSubjectList();
        // 1. 校验发票是否携带了餐饮票
        if (CollUtil.isEmpty(subjectList) || records.getStatus().intValue() == 0) {
            return;
        }
        // Both flags only move from false to true. Once a flag is set, its tests are no longer
        // called for later invoices, which also skips the configuration lookup.
        boolean hasWineInvoice = false;
        boolean hasRepastInvoice = false;
        String companyId = records.getCompanyId();
        // The label lets the inner loop end both loops at once.
        out:
        for (EcsRecordsChargesDetailInfoVO subject : subjectList) {
            List<EcsInvoiceInfoVO> invoiceList = subject.getInvoiceList();
            if (CollUtil.isEmpty(invoiceList)) {
                continue;
            }
            for (EcsInvoiceInfoVO invoice : invoiceList) {
                if (!hasRepastInvoice) {
                    hasRepastInvoice = isRepastInvoice(invoice, companyId);
                }
                // A quota invoice (invoice op quota_invoice) is accepted as catering when the
                // configuration rule did not match.
                if (!hasRepastInvoice) {
                    hasRepastInvoice = hasQuotaInvoice(invoice);
                }
                if (!hasWineInvoice) {
                    hasWineInvoice = checkIsWineInvoice(invoice);
                }
                // 酒类发票和餐饮发票都已找到，无需继续
                if (hasWineInvoice && hasRepastInvoice) {
                    break out;
                }
            }
        }
        // Example: an invoice with the REPAST service type and a product name containing *酒* sets
        // the wine flag. If no invoice matches the configured rule or is a quota invoice, this
        // throws. The wine invoice itself satisfies the catering test when the configuration
        // matches it.
        if (hasWineInvoice && !hasRepastInvoice) {
            throw new RecordsValidateException("上传酒类发票，必须附带在餐饮类发票下");
        }
    }

    /**
     * Returns true only for an invoice whose service type code equals the REPAST code and whose
     * parsed commodity list has a product name containing *酒*. Blank commodity info or an empty
     * parsed list gives false.
     */
    private boolean checkIsWineInvoice(EcsInvoiceInfoVO invoice) {
        // 校验发票明细中的项目是否是酒类，如果是的话必须上传餐饮发票
        String commodityInfo = invoice.getCommodityInfo();
        if (StringUtils.isBlank(commodityInfo)) {
            return false;
        }
        List<ProductInfo> productInfos = JsonUtil.getJsonToList(commodityInfo, ProductInfo.class);
        if (CollUtil.isEmpty(productInfos)) {
            return false;
        }
        for (ProductInfo productInfo : productInfos) {
            // The service-type test does not depend on the product, so for any other service type
            // the loop finds nothing.
            if (TextInServiceType.REPAST.getCode().equals(invoice.getServiceTypeCode())) {
                if (productInfo.getProductName().contains("*酒*")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the invoice op with the fixed string quota_invoice, so a null op gives false.
     */
    private boolean hasQuotaInvoice(EcsInvoiceInfoVO invoice) {
        return "quota_invoice".equals(invoice.getInvoiceOp());
    }


    /**
     * Looks up the company's custom_repast entry on each call and reads its key value according to
     * its rule key. The key value is either a comma list of service type codes, a comma list of
     * product-name fragments, or a JSON list of mixed entries. A missing entry, a blank key value
     * or an unrecognised rule key returns false.
     */
    public boolean isRepastInvoice(EcsInvoiceInfoVO invoice, String companyId) {
        EcsConfigEntity config = this.configService.getByKeyName("custom_repast", companyId);
        if (Objects.nonNull(config)) {
            String name = config.getName();
            String ruleKey = config.getRuleKey();
            String keyValue = config.getKeyValue();
            if (StringUtils.isBlank(keyValue)) {
                return false;
            }
            if (ConfigServiceTypeEnum.SERVICE_TYPE.getCode().equalsIgnoreCase(ruleKey)) {
                // Codes are compared ignoring case but without trimming, so a space after a comma
                // in the key value stops that code from matching.
                String[] keyValues = keyValue.split(",");
                for (String value : keyValues) {
                    if (value.equalsIgnoreCase(invoice.getServiceTypeCode())) {
                        return true;
                    }
                }
            } else if (ConfigServiceTypeEnum.PRODUCT_NAME.getCode().equalsIgnoreCase(ruleKey)) {
                String commodityInfo = invoice.getCommodityInfo();
                if (StringUtils.isBlank(commodityInfo)) {
                    return false;
                }
                List<ProductInfo> jsonToList = JsonUtil.getJsonToList(commodityInfo, ProductInfo.class);
                String[] keyValues = keyValue.split(",");
                // Any fragment that is a substring of any product name matches. This comparison is
                // case-sensitive, unlike the service-type branch.
                for (String value : keyValues) {
                    for (ProductInfo productInfo : jsonToList) {
                        if (productInfo.getProductName().contains(value)) {
                            return true;
                        }
                    }
                }
            } else if (ConfigServiceTypeEnum.MIX.getCode().equalsIgnoreCase(ruleKey)) {
                List<Map<String, Object>> jsonToList = null;
                try {
                    jsonToList = JsonUtil.getJsonToListMap(keyValue);
                } catch (Exception ignored) {
                    return false;
                }
                if (CollUtil.isNotEmpty(jsonToList)) {
                    for (Map<String, Object> stringObjectMap : jsonToList) {
                        Object serviceTypeObj = stringObjectMap.get(ConfigServiceTypeEnum.SERVICE_TYPE.getCode());
                        Object productNameObj = stringObjectMap.get(ConfigServiceTypeEnum.PRODUCT_NAME.getCode());
                        Object invoiceOpObj = stringObjectMap.get(ConfigServiceTypeEnum.INVOICE_OP.getCode());
                        String serviceType = serviceTypeObj != null ? serviceTypeObj.toString() : null;
                        String productName = productNameObj != null ? productNameObj.toString() : null;
                        String invoiceOp = invoiceOpObj != null ? invoiceOpObj.toString() : null;
                        // 匹配优先级;发票商品信息->服务类型->发票操作
                        if (productName != null && !StringUtils.isBlank(productName)) {
                            if (serviceType != null && !StringUtils.isBlank(serviceType)) {
                                if ("*".equalsIgnoreCase(serviceType) || serviceType.equalsIgnoreCase(invoice.getServiceTypeCode())) {
                                    String commodityInfo = invoice.getCommodityInfo();
                                    if (StringUtils.isBlank(commodityInfo)) {
                                        // A blank commodity string skips this entry, and later
                                        // entries are still tried.
                                        continue;
                                    }
                                    List<ProductInfo> productInfoList = JsonUtil.getJsonToList(commodityInfo, ProductInfo.class);
                                    boolean productMatch = false;
                                    for (ProductInfo productInfo : productInfoList) {
                                        if (productInfo.getProductName().contains(productName)) {
                                            productMatch = true;
                                            break;
                                        }
                                    }
                                    if (productMatch) {
                                        return true;
                                    }
                                }

                            }
                        } else {
                            // 发票服务类型
                            if ((serviceType != null && !"*".equalsIgnoreCase(serviceType) && !serviceType.equalsIgnoreCase(invoice.getServiceTypeCode()))
                                    // OCR发票操作
                                    || (invoiceOp != null && !"*".equalsIgnoreCase(invoiceOp) && !invoiceOp.equalsIgnoreCase(invoice.getInvoiceOp()))) {
                                // This is reached when an entry without a product name has a
                                // service type or invoice op that is present, is not *, and
                                // differs from the invoice's value; a null field acts as a
                                // wildcard. Example: an entry holding only an invoice op of
                                // quota_invoice skips every invoice with another op, and an entry
                                // with neither field matches every invoice at the return below.
                                continue;
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
