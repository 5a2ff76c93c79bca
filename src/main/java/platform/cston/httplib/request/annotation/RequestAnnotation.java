/*
 * Marks request types with the ResponseConverter class that builds their address and optional
 * parameter values, which default to empty. RUNTIME retention keeps the annotation readable by
 * reflection while the app runs.
 */
package platform.cston.httplib.request.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import platform.cston.httplib.request.converter.ResponseConverter;

/**
 * 请求子类上的注解：由 converter 生成地址
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestAnnotation {

    Class<? extends ResponseConverter> converter();

    String[] paramValues() default {};
}
