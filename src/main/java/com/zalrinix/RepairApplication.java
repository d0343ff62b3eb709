/*
 * Boots the Spring application for campus repair requests, registers every MyBatis mapper
 * interface in com.zalrinix.mapper, and turns on scheduled tasks and @Async methods. It also
 * supplies the MyBatis-Plus interceptor that adds pagination to queries.
 */
package com.zalrinix;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 校园报修服务启动类
 */
@SpringBootApplication
@MapperScan("com.zalrinix.mapper")
@EnableScheduling
@EnableAsync
public class RepairApplication {

    public static void main(String[] args) {
        SpringApplication.run(RepairApplication.class, args);
    }

    /**
     * 分页插件
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // The pagination inner interceptor rewrites paged queries in the MariaDB dialect; without
        // this bean, page arguments would not limit the rows returned.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }
}
