/*
 * Marker annotation with no elements, placed on fields. It is retained at runtime for reflective
 * lookup and is documented in Javadoc.
 */
package com.valdanix.chart.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface ChartValue {
}
