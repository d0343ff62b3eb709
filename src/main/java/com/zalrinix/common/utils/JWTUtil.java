/*
 * Issues JWTs whose audience is the admin ID and whose HMAC-SHA256 key is the admin's stored
 * password. Changing that password therefore makes every earlier token fail the interceptor's
 * check.
 */
package com.zalrinix.common.utils;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.zalrinix.model.pojo.RepairAdmin;

import java.util.Date;

/**
 * JWT工具：token 的受众为管理员ID，以管理员密码签名
 */
public class JWTUtil {

    /**
     * token 默认有效期（毫秒）
     */
    private static final long EXPIRED = 24 * 60 * 60 * 1000L;

    /**
     * 生成 token
     * @param admin   管理员
     * @param expired 有效期（毫秒），为空时取默认有效期
     * @return token
     */
    public static String getToken(RepairAdmin admin, Long expired) {
        // A null expiry falls back to the 24-hour default, i.e. 86,400,000 ms.
        long ttl = expired == null ? EXPIRED : expired;
        return JWT.create()
                .withAudience(admin.getId())
                .withExpiresAt(new Date(System.currentTimeMillis() + ttl))
                .sign(Algorithm.HMAC256(admin.getPassword()));
    }

    /**
     * token 默认有效期（毫秒）
     */
    public static long getExpired() {
        return EXPIRED;
    }
}
