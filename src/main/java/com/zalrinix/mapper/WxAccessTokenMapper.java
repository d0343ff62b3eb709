package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.WxAccessToken;

import org.springframework.stereotype.Repository;

/**
 * wx的accessToken记录表 Mapper 接口
 */
@Repository
public interface WxAccessTokenMapper extends BaseMapper<WxAccessToken> {

}
