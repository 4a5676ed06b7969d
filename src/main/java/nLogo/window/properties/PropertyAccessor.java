/*
 * Reads and writes a property of the target by reflection. get() calls the public no-argument
 * method with that name. set() tries each public one-argument method of that name, in the order
 * getMethods() returns them, and moves on when the value doesn't fit, so overloads taking
 * different types are all reachable. Failures become IllegalStateException.
 */
package nLogo.window.properties;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads and writes one property of a target through its accessor pair: name() and name(value).
 */
class PropertyAccessor {
  private final Object target;
  private final String name;

  PropertyAccessor(Object target, String name) {
    this.target = target;
    this.name = name;
  }

  Object get() {
    try {
      return target.getClass().getMethod(name, new Class[0]).invoke(target, new Object[0]);
    }
    catch (Exception ex) {
      throw new IllegalStateException("can't read " + name + ": " + ex);
    }
  }

  void set(Object value) {
    Method[] methods = target.getClass().getMethods();
    for (int i = 0; i < methods.length; i++)
      if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == 1) {
        try {
          methods[i].invoke(target, new Object[] { value });
          return;
        }
        catch (IllegalArgumentException ex) {
          // another overload takes this value
        }
        catch (IllegalAccessException ex) {
          throw new IllegalStateException("can't set " + name + ": " + ex);
        }
        catch (InvocationTargetException ex) {
          // The exception the target itself threw is reported, not the reflective wrapper.
          throw new IllegalStateException("can't set " + name + ": " + ex.getTargetException());
        }
      }
    // Reached when no one-argument method of that name accepts the value.
    throw new IllegalStateException("can't set " + name + " to " + value);
  }
}
