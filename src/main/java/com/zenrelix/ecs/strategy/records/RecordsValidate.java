package com.zenrelix.ecs.strategy.records;

import com.zenrelix.ecs.exception.RecordsValidateException;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;

/**
 * 单据校验
 *
 */
public interface RecordsValidate {
    /**
     * 校验逻辑
     *
     * @param records : 单据
     * @param context : 绑定注解属性值
     * @param throwErr: 是否抛出异常
     */
    void validate(EcsRecordsInfoVO records, AnnotationContext context, boolean throwErr) throws RecordsValidateException;

}
