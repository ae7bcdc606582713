/*
 * Maps string keys to voucher strategy beans once, at startup. Spring hands over the application
 * context first. Then afterPropertiesSet collects every VoucherOperationStrategy bean and
 * registers it under each key its actionMethod returns, and getActionMethod looks a strategy up by
 * key.
 */
package com.zenrelix.ecs.docking.strategy;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class VoucherOperationContext implements InitializingBean, ApplicationContextAware {

    private ApplicationContext applicationContext;
    private Map<String, VoucherOperationStrategy> methodMap = new HashMap<>();

    @Override
    public void afterPropertiesSet() throws Exception {
        applicationContext
                .getBeansOfType(VoucherOperationStrategy.class)
                .values()
                .forEach(strategy -> {
                    for (String company : strategy.actionMethod()) {
                        // When two beans return the same key, the one put last replaces the
                        // earlier entry.
                        methodMap.put(company, strategy);
                    }
                }
                );
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    public VoucherOperationStrategy getActionMethod(String actionMethod) {
        // Unknown keys yield null.
        return methodMap.get(actionMethod);
    }

}
