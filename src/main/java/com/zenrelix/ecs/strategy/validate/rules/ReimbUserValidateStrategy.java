/*
 * Rejects traffic reimbursements whose passenger is not the reimbursing employee. For reimbType
 * "traffic", validate loads the employee archive for the userId metadata and compares its name
 * with the invoice's passenger name. A mismatch throws InvoiceValidateException, whatever throwErr
 * is.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.hrms.archive.HrmsEmployeeArchiveInfoVO;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.service.EcsExtendService;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;
import com.zenrelix.system.permission.service.UserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 报销人和乘车人是否是一致的
 *
 */
@Order(1)
@Component
@ValidateService(value = "报销人和乘车人是否一致", ruleType = RuleType.ALWAYS)
public class ReimbUserValidateStrategy implements InvoiceValidateStrategy {

    // 交通类型
    private static final String TRANSPORTATION_INVOICE = "traffic";

    @Autowired
    private UserService userService;

    @Autowired
    private EcsExtendService ecsExtendService;

    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context, boolean throwErr) throws InvoiceValidateException {
        Object userId = context.getMetaData("userId");
        Object fileType = context.getMetaData("reimbType");
        // Other reimbursement types skip the check entirely.
        if (TRANSPORTATION_INVOICE.equals(fileType)) {
            HrmsEmployeeArchiveInfoVO info = ecsExtendService.getEmployeeArchiveInfoById(userId.toString());
            // The check runs only when the invoice has a passenger name and an archive was found;
            // if either is missing, the invoice passes.
            if (StringUtils.isNotBlank(invoice.getPassengerName())) {
                if (info != null) {
                    // Exact string equality, so case and surrounding spaces must also match.
                    if (!info.getName().equals(invoice.getPassengerName())) {
                        throw new InvoiceValidateException("乘车人与报销人不一致，不允许上传");
                    }
                }
            }
        }
    }
}
