/*
 * Defines a meta-annotation, usable only on other annotation types and kept in class files, that
 * carries a boolean flag and an array of long values.
 */
package com.kf5.support.v4.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.ANNOTATION_TYPE})
public @interface IntDef {
    boolean flag() default false;

    long[] value() default {};
}
