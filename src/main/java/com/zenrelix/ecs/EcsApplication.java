/*
 * Starts the Spring Boot back end, scanning components under com.zenrelix and MyBatis mapper
 * interfaces in any mapper package below it. It also registers three beans: a MyBatis-Plus paging
 * interceptor, a small thread pool, and a handler that fills audit columns. MyBatis-Plus calls the
 * handler whenever it inserts or updates an entity that has fields marked for filling, such as the
 * creator and modifier fields of the entity classes. Each such write reads the user id from
 * UserProvider at that moment.
 */
package com.zenrelix.ecs;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.zenrelix.common.util.UserProvider;
import org.apache.ibatis.reflection.MetaObject;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

import java.util.Date;

/**
 * Start of the expense-control back end.
 */
@SpringBootApplication(scanBasePackages = "com.zenrelix")
@MapperScan("com.zenrelix.**.mapper")
public class EcsApplication {

    public static void main(String[] args) {
        SpringApplication.run(EcsApplication.class, args);
    }

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // Rewrites paged selects into a count query plus a row-limited query, using MariaDB
        // syntax.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }

    @Bean
    public ThreadPoolTaskExecutor ecsExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // Only the core size is set, so every other pool setting keeps the ThreadPoolTaskExecutor
        // default. The "ecs-" prefix marks these threads in logs and thread dumps.
        executor.setCorePoolSize(4);
        executor.setThreadNamePrefix("ecs-");
        return executor;
    }

    /**
     * Fills the creator and modifier columns from the current user.
     */
    @Bean
    public MetaObjectHandler metaObjectHandler(UserProvider userProvider) {
        return new MetaObjectHandler() {
            @Override
            public void insertFill(MetaObject metaObject) {
                // Strict fill sets a field only when the entity has a field of that name and type
                // marked for insert fill, and only when the field is still null. For example,
                // EcsConfigEntity.creatorTime gets the current time.
                // EcsPlatformPushLogsEntity.creatorTime is left alone because it is not marked for
                // fill. userProvider.get() must return a user object here, because getUserId is
                // called on it directly.
                this.strictInsertFill(metaObject, "creatorTime", Date.class, new Date());
                this.strictInsertFill(metaObject, "creatorUserId", String.class, userProvider.get().getUserId());
            }

            @Override
            public void updateFill(MetaObject metaObject) {
                // This works the same way for fields marked FieldFill.UPDATE, so only the
                // lastModify pair changes on update. The creator pair set at insert is kept.
                this.strictUpdateFill(metaObject, "lastModifyTime", Date.class, new Date());
                this.strictUpdateFill(metaObject, "lastModifyUserId", String.class, userProvider.get().getUserId());
            }
        };
    }
}
