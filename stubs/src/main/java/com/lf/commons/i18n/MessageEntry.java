// Stand-in for the maker's commons library, which is not available: one key and its default text.
package com.lf.commons.i18n;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One key with its default text. The key is given as key, k or id; the text as text, value,
 * message or v.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageEntry {
  String key() default "";
  String k() default "";
  String id() default "";
  String text() default "";
  String value() default "";
  String message() default "";
  String v() default "";
}
