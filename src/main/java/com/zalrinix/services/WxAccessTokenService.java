package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.WxAccessToken;

/**
 * (WxAccessToken)表服务接口
 *
 */
public interface WxAccessTokenService extends IService<WxAccessToken> {

    /**
     * 新增小程序密钥
     *
     * @param wxaccesstoken 小程序密钥实体类
     * @return 是否新增成功
     */
    int insertwxAccessToken(WxAccessToken wxaccesstoken);

    /**
     * 更新小程序密钥
     *
     * @param wxaccesstoken 小程序密钥实体类
     * @return 是否更新成功
     */
    int updatewxAccessToken(WxAccessToken wxaccesstoken);

    /**
     * 删除小程序密钥
     *
     * @param id 小程序密钥ID
     * @return 是否删除成功
     */
    int deletewxAccessTokenById(int id);

    /**
     * 根据日期获取小程序密钥
     *
     * @param date 日期
     * @return 小程序密钥实体类
     */
    WxAccessToken getRepairByDate(String date);

}
