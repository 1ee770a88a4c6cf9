/*
 * Another memberless method annotation, kept at runtime so code scanning methods by reflection can
 * see it.
 */
package com.valdanix.manager.dataupdate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
/**
 * 标记set参数的方法
 */
public @interface SetParam {
}
