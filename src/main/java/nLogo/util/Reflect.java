package nLogo.util;

/**
 * Creates and tests objects by class name, so the caller needs no compile-time link to the class.
 * Failures come back as RuntimeExceptions.
 */
public final class Reflect {
    public static Object newInstance(String className) {
	return newInstance(className, new Class[0], new Object[0]);
    }

    public static Object newInstance(String className, Class[] argTypes, Object[] args) {
	try {
	    // Only public constructors are found, matched exactly by argTypes.
	    return Class.forName(className).getConstructor(argTypes).newInstance(args);
	}
	catch (java.lang.reflect.InvocationTargetException ex) {
	    Throwable cause = ex.getTargetException();
	    // Unchecked causes are rethrown as they are. Checked ones become IllegalStateException
	    // with their text only.
	    if (cause instanceof RuntimeException)
		throw (RuntimeException) cause;
	    throw new IllegalStateException(cause.toString());
	}
	catch (Exception ex) {
	    throw new IllegalStateException(ex.toString());
	}
    }

    /**
     * False when the class cannot be loaded.
     */
    public static boolean isInstance(Object obj, String className) {
	try {
	    // A null obj gives false.
	    return Class.forName(className).isInstance(obj);
	}
	catch (ClassNotFoundException ex) {
	    return false;
	}
    }
}
