/*
 * Checks that a non-draft record names an existing bank card that has a bank firm code. When that
 * card's collection account is "01", it zeroes the record's payable amount. The card is read
 * through the bank card service, and only payableAmount is written on the record, so rules run
 * after this one see the changed amount.
 */
package com.zenrelix.ecs.strategy.records.rules;

import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsBankCardEntity;
import com.zenrelix.ecs.exception.RecordsValidateException;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;
import com.zenrelix.ecs.service.EcsBankCardService;
import com.zenrelix.ecs.strategy.records.RecordsValidate;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;
import com.zenrelix.ecs.strategy.validate.enums.ValidateCustomizableType;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 银行卡账户需有联行号
 *
 */
@Order(0)
@Component
@ValidateService(value = "银行卡账户需有联行号", ruleType = RuleType.ALWAYS, customizableType = ValidateCustomizableType.NO)
public class BankFirmRequire implements RecordsValidate {
    @Autowired
    private EcsBankCardService ecsBankCardService;

    @Override
    public void validate(EcsRecordsInfoVO records,AnnotationContext context,boolean throwErr) throws RecordsValidateException {
        // The draft check below runs before the card id check, so a draft with no bank card still
        // passes.
        String bankCardId = records.getBankCardId();

        // 草稿不验证
        if(records.getStatus()==0){
            return;
        }

        if( bankCardId != null && !bankCardId.isEmpty() ) {
            EcsBankCardEntity bankCard = ecsBankCardService.getById(bankCardId);

            if(bankCard == null ){
                throw new RecordsValidateException("银行卡账户不存在");
            }

            // 银行联行号不能为空
            if(StringUtils.isBlank(bankCard.getBankFirmCode())){
                throw new RecordsValidateException("银行卡账户需有联行号");
            }

            // 收款账户类型为01时应付金额为0
            if("01".equals(bankCard.getCollectionAccount())){
                // This is the only write to the record; cards with any other collection account
                // leave the amount unchanged.
                records.setPayableAmount(BigDecimal.ZERO);
            }

        }else{
            throw new RecordsValidateException("请选择银行卡账户");
        }

    }
}
