// Stand-in for the maker's commons library, which is not available: reflective calls of static methods.
package com.lf.commons.util;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Calls static methods by name, for optional parts that are only reached by reflection.
 */
public final class ReflectionUtils {

  private ReflectionUtils() {
  }

  /**
   * Calls a static method by name.
   *
   * @param rethrow true to pass a failure on as an unchecked exception, false to log it and
   *     return null
   * @param type the class
   * @param methodName the method name
   * @param parameterTypes the parameter types
   * @param args the arguments
   * @return the method's result, or null
   */
  public static Object invokeStatic(boolean rethrow, Class type, String methodName, Class[] parameterTypes,
      Object[] args) {
    try {
      return type.getMethod(methodName, parameterTypes).invoke(null, args);
    } catch (ReflectiveOperationException e) {
      Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
      if (rethrow) {
        if (cause instanceof RuntimeException) throw (RuntimeException) cause;
        if (cause instanceof Error) throw (Error) cause;
        throw new IllegalStateException(type.getName() + "." + methodName, cause);
      }
      Logger.getLogger(ReflectionUtils.class.getName()).log(Level.WARNING, type.getName() + "." + methodName, cause);
      return null;
    }
  }
}
