package com.zalrinix.api;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;

/**
 * @description: 报修类型关联楼栋接口
 **/
@RequestMapping("/api/repairArticleBuild")
@Api(tags = "repairArticleBuildController", value = "报修类型关联楼栋")
public interface RepairArticleBuildControllerAPI {
}
