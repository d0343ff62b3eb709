/*
 * Declares an annotation kept at runtime, usable on controller classes or their methods, that
 * carries one optional string read by reflection.
 */
package com.zalrinix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: Controller的show注解定义
 **/
@Target({ElementType.METHOD,ElementType.TYPE})//表示这个注解可以使用在类上面，也可以使用在类的方法上面
@Retention(RetentionPolicy.RUNTIME)
public @interface ControllerIsShow {
    String value() default "";
}
