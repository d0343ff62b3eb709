/*
 * Registers the JWT authentication interceptor so that it runs only on request paths under /api/;
 * other paths skip it.
 */
package com.zalrinix.core;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class JwtInterceptorConfig implements WebMvcConfigurer {

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        //拦截所有API地址
        registry.addInterceptor(authenticationInterceptor()).addPathPatterns("/api/**");
    }

    @Bean
    public HandlerInterceptor authenticationInterceptor(){
        return new JwtAuthenticationInterceptor();
    }

}
