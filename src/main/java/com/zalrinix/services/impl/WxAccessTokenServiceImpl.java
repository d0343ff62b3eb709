/*
 * Service for stored access token rows: besides plain insert, update and delete by id, it finds
 * the token that is still valid at a given time.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.WxAccessTokenMapper;
import com.zalrinix.model.pojo.WxAccessToken;
import com.zalrinix.services.WxAccessTokenService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 微信acctoken表 服务实现类
 * </p>
 *
 */
@Service
public class WxAccessTokenServiceImpl extends ServiceImpl<WxAccessTokenMapper, WxAccessToken> implements WxAccessTokenService {
	@Autowired
	private WxAccessTokenMapper wxAccessTokenMapper;

	@Override
	public int insertwxAccessToken(WxAccessToken wat) {
		return wxAccessTokenMapper.insert(wat);
	}

	@Override
	public int updatewxAccessToken(WxAccessToken wat) {
		return wxAccessTokenMapper.updateById(wat);
	}

	@Override
	public int deletewxAccessTokenById(int id) {
		return wxAccessTokenMapper.deleteById(id);
	}

    @Override
    public WxAccessToken getRepairByDate(String dateNow) {
        QueryWrapper<WxAccessToken> queryWrapper = new QueryWrapper<>();
        // Keeps tokens whose expires_time is at or after dateNow, which must be in a form the
        // database can compare with that column; sorting by latest expiry first picks the
        // longest-lived token, so expiries of 10:00 and 12:00 with a dateNow of 11:00 return the
        // 12:00 token.
        queryWrapper.ge("expires_time", dateNow);
        queryWrapper.orderByDesc("expires_time");
        List<WxAccessToken> result = wxAccessTokenMapper.selectList(queryWrapper);
        // When no token is still valid, the result is null, and callers must handle that case.
        return result.size() > 0 ? result.get(0) : null;
    }
}
