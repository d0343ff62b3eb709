package com.zalrinix.controller;

import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 微信接口  控制器
 * </p>
 *
 */
@RestController
public class WxAccessTokenController {

}
