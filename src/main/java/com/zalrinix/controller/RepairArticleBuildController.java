package com.zalrinix.controller;

import com.zalrinix.api.RepairArticleBuildControllerAPI;

import org.springframework.web.bind.annotation.RestController;

/**
 *  物品表视图层
 */
@RestController
public class RepairArticleBuildController implements RepairArticleBuildControllerAPI {
}
