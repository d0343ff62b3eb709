/*
 * Builds the Swagger 2 documentation for the dev and test profiles only, and lists only handlers
 * in com.zalrinix.
 */
package com.zalrinix.core;

import com.google.common.base.Predicates;
import com.zalrinix.annotation.ControllerIsShow;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Contact;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * <p>
 * swagger配置文档
 * </p>
 *
 */
@Configuration
@EnableSwagger2
@Profile({"dev", "test"})// 仅在开发和测试环境开启
public class SwaggerConfiguration {
	/**
	 * 
	 * <p>
	 * 配置swagger2文档参数信息
	 * </p>
	 *
	 */
	@Bean
	public Docket createRestApi() {
		// Metadata shown at the top of the generated page: version, title, description and
		// contact.
		ApiInfo apiInfo = new ApiInfoBuilder()
				//版本
                .version("1.1.0")
                //标题
                .title("视频系统接口文档")
                //描述
                .description("提供测试接口或前端查看对应参数以及返回参数使用")
                //联系人
                .contact(new Contact("Example Dev", "https://www.baidu.com/", "dev@mail.example"))
                .build();
		// The two apis() selectors combine, so a handler is listed only if it lacks the
		// ControllerIsShow method annotation and sits under com.zalrinix. Marking a method with
		// ControllerIsShow hides it from the docs.
		return new Docket(DocumentationType.SWAGGER_2)
				.apiInfo(apiInfo)
				.select()
				// 排除带有ControllerIsShow注解的接口
				.apis(Predicates.not(RequestHandlerSelectors.withMethodAnnotation(ControllerIsShow.class)))
				.apis(RequestHandlerSelectors.basePackage("com.zalrinix"))
				.build();
	}
	
}
