/*
 * Guards controller methods: unless the handler method carries @PassToken, the request must send a
 * "token" header. The token's audience must name an existing admin, and its signature must verify
 * with that admin's current password. Each failure writes a JSON CommonResult.fail message and
 * returns false, which stops Spring from calling the handler.
 */
package com.zalrinix.core;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrinix.annotation.PassToken;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.services.RepairAdminService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 校验请求头 token：标注 @PassToken 的接口放行，其余须携带有效 token
 */
public class JwtAuthenticationInterceptor implements HandlerInterceptor {

    @Autowired
    private RepairAdminService repairAdminService;

    @Autowired
    private ObjectMapper objectMapper;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException {
        // Handlers that are not controller methods, such as static resources, are let through.
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }
        if (((HandlerMethod) handler).hasMethodAnnotation(PassToken.class)) {
            return true;
        }
        String token = request.getHeader("token");
        if (token == null || token.isEmpty()) {
            return refuse(response, "无token，请重新登录");
        }
        RepairAdmin admin;
        try {
            // The token is only decoded here, not verified, to read the admin ID from the first
            // audience entry; malformed tokens and an empty audience list are refused.
            admin = repairAdminService.getRepairById(JWT.decode(token).getAudience().get(0));
        } catch (JWTVerificationException | IndexOutOfBoundsException e) {
            return refuse(response, "token无效，请重新登录");
        }
        if (admin == null) {
            return refuse(response, "用户不存在，请重新登录");
        }
        try {
            // Verifying with the admin's password as the HMAC key also checks the expiry, so a
            // token that is expired, altered or signed with another password is refused.
            JWT.require(Algorithm.HMAC256(admin.getPassword())).build().verify(token);
        } catch (JWTVerificationException e) {
            return refuse(response, "token无效，请重新登录");
        }
        return true;
    }

    private boolean refuse(HttpServletResponse response, String msg) throws IOException {
        response.setCharacterEncoding("UTF-8");
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        response.getWriter().write(objectMapper.writeValueAsString(CommonResult.fail(msg)));
        return false;
    }
}
