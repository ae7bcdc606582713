// Stands in for the platform's common library class com.zenrelix.common.util.context.SpringContext.
package com.zenrelix.common.util.context;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SpringContext implements ApplicationContextAware {
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    /** The bean of that name, or null when there is none. */
    public static Object getBean(String name) {
        return context != null && context.containsBean(name) ? context.getBean(name) : null;
    }
}
