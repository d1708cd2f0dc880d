// Stand-in for the maker's commons library, which is not available: the table of a class's default texts.
package com.lf.commons.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the default (English) texts of a class on its no-argument constructor, or those of an
 * interface, which has none, on the interface itself. The files name the list of entries in
 * several ways; every element is read by the text lookup.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.CONSTRUCTOR, ElementType.TYPE})
public @interface Localized {
  MessageEntry[] value() default {};
  MessageEntry[] entries() default {};
  MessageEntry[] messages() default {};
  MessageEntry[] values() default {};
  MessageEntry[] keys() default {};
  MessageEntry[] strings() default {};
  MessageEntry[] texts() default {};
}
