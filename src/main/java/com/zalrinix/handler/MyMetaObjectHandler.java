package com.zalrinix.handler;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.zalrinix.common.utils.AesUtils;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.ibatis.reflection.MetaObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * @Description: 自动填充
 *
 */
@Component
public class MyMetaObjectHandler implements MetaObjectHandler {

    private static final Logger log = LoggerFactory.getLogger(MyMetaObjectHandler.class);

    /**
     * This runs on MyBatis-Plus inserts and fills the audit fields. It sets deleted to 0, so new
     * rows start as not logically deleted.
     */
    @Override
    public void insertFill(MetaObject metaObject) {
    	HttpServletRequest request = getHttpServletRequest();
    	// The acting user comes from the encrypted "user_head" header. Without that header, or
    	// outside a web request (scheduled jobs), the user is recorded as "0".
    	String user_id = request == null || request.getHeader("user_head") == null ? "0" : AesUtils.decrypt(request.getHeader("user_head"));
        log.info("start insert fill.....");
        this.setFieldValByName("createTime", new Date(), metaObject);
        this.setFieldValByName("updateTime", new Date(), metaObject);
        this.setFieldValByName("createUser", user_id, metaObject);
        this.setFieldValByName("updateUser", user_id, metaObject);
        this.setFieldValByName("deleted", 0, metaObject);
    }

    /**
     * On update only the update time and user are refreshed. Create fields and deleted keep their
     * values.
     */
    @Override
    public void updateFill(MetaObject metaObject) {
    	HttpServletRequest request = getHttpServletRequest();
    	String user_id = request == null || request.getHeader("user_head") == null ? "0" : AesUtils.decrypt(request.getHeader("user_head"));
        log.info("start update fill.....");
        this.setFieldValByName("updateTime", new Date(), metaObject);
        this.setFieldValByName("updateUser", user_id, metaObject);
    }
    
	 /**
     * 
     * <p>
     * 获取request请求
     * </p>
     *
     * @return request请求
     */
	private HttpServletRequest getHttpServletRequest() {
		// The request bound to the current thread is used; outside a web request there is none.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return attributes == null ? null : attributes.getRequest();
	}
}
