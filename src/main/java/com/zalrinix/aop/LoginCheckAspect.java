/*
 * Attaches advice to every method marked with UserLoginCheck: an around advice that logs a line
 * and then runs the method, plus before and after advice that only log. None of them reads the
 * request or the arguments, so no call is ever stopped here. Order(0) only decides where this
 * aspect sits among other aspects on the same method.
 */
package com.zalrinix.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * @description: Aspect就是AOP的意思
 **/
@Aspect // 定义切面（AOP）
@Component // 加入到容器管理中
@Order(0) // 优先级，值越小优先级越高
public class LoginCheckAspect {
    /**
     * @Before  表示前置机制，在方法调用之前调用
     * @After   表示后置机制，在方法调用结束之后调用
     * @Around  表示环绕机制，在方法调用前后调用
     */
    @Around("@annotation(com.zalrinix.annotation.UserLoginCheck)")
    public Object userLoginCheck(ProceedingJoinPoint process) throws Throwable {
        System.out.println("用户登录检测机制");
        // Without proceed the annotated method would never run; its return value or thrown
        // exception passes back to the caller unchanged.
        return process.proceed(); // 就是返回方法调用的结果
    }

    /**
     * 测试After方法
     */
    @After("@annotation(com.zalrinix.annotation.UserLoginCheck)")
    public void testAfter() {
        // Runs once the annotated method has finished, whether it returned or threw.
        System.out.println("测试After");
    }

    /**
     * 测试Before方法
     */
    @Before("@annotation(com.zalrinix.annotation.UserLoginCheck)")
    public void testBefore() {
        // Runs just before the annotated method, inside the around advice's call to proceed.
        System.out.println("测试Before");
    }
}
