/*
 * Reads by reflection the private static field sThis of a platform drawing-flusher class and
 * returns its value as a lock object; the Class is looked up once and cached.
 */
package nLogo.util.jdirect;

import java.lang.reflect.Field;

import nLogo.util.Exceptions;

public class Flusher {
	
	private static Class drawingFlusherClass; // cache
	public static Object getLock() {
		try {
			Field sThis = ((drawingFlusherClass != null)?
				drawingFlusherClass :
				(drawingFlusherClass = loadClass("com.apple.mrj.internal.awt.graphics.DrawingFlusher")))
				.getDeclaredField("sThis");
			sThis.setAccessible(true);
			return sThis.get(null);
		}
		catch (NoSuchFieldException ex) {
			Exceptions.handle(ex);
		}
		catch (IllegalAccessException ex) {
			Exceptions.handle(ex);
		}
		// Reached only after Exceptions.handle, so callers can receive null.
		return null;
	}

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
}
