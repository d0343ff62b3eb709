/*
 * Caches a WeiXiao application access token through WxAccessTokenService and uses it to post
 * notices. getApplicationToken first asks the service for a stored token, keyed by a timestamp one
 * minute ahead. If none comes back, doGetApplicationToken posts the WxOpenidConfig credentials to
 * the host's token endpoint, and the new token is stored with an expiry taken from expires_in.
 * sendNotice gets a token before each send, so any notice can cause a token request and a database
 * insert first.
 */
package com.zalrinix.common.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrinix.config.WxOpenidConfig;
import com.zalrinix.model.pojo.WxAccessToken;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.services.WxAccessTokenService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class WeiXiaoUtil {
	
	@Autowired
	private WxOpenidConfig wxOpenidConfig;
	
	@Autowired
	private WxAccessTokenService wxAccessTokenService;

	@Value("${weixiao.host}")
	private String weixiaoHost;
	
	public String getApplicationToken() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar nowTime = Calendar.getInstance();
		// Looking up with a time one minute ahead, such as "10:01:00" at 10:00:00, keeps a token
		// from being handed out just as it expires.
		nowTime.add(Calendar.MINUTE, 1);
		String dateNow = sdf.format(nowTime.getTime());
		System.out.println();
		WxAccessToken tokenData = wxAccessTokenService.getRepairByDate(dateNow);
		if(tokenData != null) {
			return tokenData.getAccessToken();
		}else {
			Map<String, Object> jsonMap = doGetApplicationToken();
			// doGetApplicationToken has already rejected replies missing either key, so these
			// toString calls never see null.
			String accessToken = jsonMap.get("access_token").toString();
			String expiresIn = jsonMap.get("expires_in").toString();
			System.out.println("expires_in："+expiresIn);
			tokenData = new WxAccessToken();
			tokenData.setAccessToken(accessToken);
			Calendar newTime = Calendar.getInstance();
			// With expires_in 7200 at 10:00:00 the expiry becomes 12:00:00. A value that is not a
			// plain integer throws NumberFormatException here.
			newTime.add(Calendar.SECOND, Integer.valueOf(expiresIn));
			tokenData.setExpiresTime(newTime.getTime());
			// Each refresh inserts a new row, which later lookups can return until its expiry
			// passes.
			wxAccessTokenService.insertwxAccessToken(tokenData);
			return accessToken;
		}
	}
	
	public CommonResult sendNotice(List<String> cards,String digest,String title,String content,List<String> customs) {
		// The token is fetched outside the try block, so a failed token request propagates as
		// IllegalStateException and does not become a fail result.
		String uri = weixiaoHost + "/cgi-bin/notice/send?access_token="+getApplicationToken();
		Map<String, String> params = new HashMap<String, String>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// cards is serialized to a JSON array string and sent as a string field, not as a
			// nested array.
			params.put("cards", mapper.writeValueAsString(cards));
			params.put("title", title);
			params.put("content", content);
			params.put("sender", "报修系统");
			params.put("digest", digest);
			// customs is sent only when it has exactly two entries; null or any other size leaves
			// the field out.
			if(customs!=null&&customs.size()==2) {
				params.put("customs", mapper.writeValueAsString(customs));
			}
			RestTemplate client = new RestTemplate();
			ResponseEntity<String> response = client.postForEntity(uri, params, String.class);
			String body = response.getBody();
			System.out.println("微校发送通知返回结果："+body);
			// The reply body is only printed, so any response that does not throw counts as
			// success. RestTemplate's default handler throws on 4xx and 5xx, which lands in the
			// catch below.
			return CommonResult.ok("操作成功");
		}catch (Exception e) {
			System.out.println("微校发送通知错误："+e.getMessage());
			return CommonResult.fail("操作失败");
		}
		
	}
	
	
	/**
	 * app_key comes from appid and app_secret from appkey; a request or parse failure, or a reply
	 * without access_token or expires_in, throws with its cause.
	 */
	private Map<String, Object> doGetApplicationToken() {
		String uri = weixiaoHost + "/cgi-bin/oauth2/token";
		Map<String, String> tokenParams = new HashMap<String, String>();
		tokenParams.put("app_key", wxOpenidConfig.getAppid());
		tokenParams.put("app_secret",wxOpenidConfig.getAppkey());
		tokenParams.put("grant_type", "client_credentials");
		tokenParams.put("scope","base");
		tokenParams.put("ocode",wxOpenidConfig.getOcode());
		try {
			RestTemplate client = new RestTemplate();
			ResponseEntity<String> tokenResponse = client.postForEntity(uri, tokenParams, String.class);
			String body = tokenResponse.getBody();
			ObjectMapper mapper = new ObjectMapper();
			Map<String, Object> jsonMap = mapper.readValue(body,new TypeReference<Map<String, Object>>() {});
			if (jsonMap.get("access_token") == null || jsonMap.get("expires_in") == null) {
				throw new IllegalStateException(body);
			}
			return jsonMap;
		}catch (Exception e) {
			throw new IllegalStateException("微校获取应用token失败：" + e.getMessage(), e);
		}
	}

}
