/*
 * Forwards a fixed set of math functions and the constants E and PI to one MathInterface
 * implementation chosen when the class is initialized. A java.version starting with "1.1" selects
 * MathJava1, any other version MathJava2, and strict() reports which was picked. Every method is a
 * one-line delegation, so results depend solely on the chosen implementation.
 */
package nLogo.util;

public final class StrictMath {
    /**
     * Chosen once at class initialization; the cast on the first branch gives both arms of the
     * conditional a common MathInterface type.
     */
    private static final MathInterface math =
	System.getProperty("java.version").startsWith("1.1") ?
	(MathInterface)new MathJava1() : new MathJava2();

    public static final boolean strict() {
	// Asks Reflect whether math is a MathJava2, the class picked for versions not starting with
	// "1.1".
	return Reflect.isInstance(math, "nLogo.util.MathJava2");
    }

    /**
     * Read from math, so these fields must stay below it: static initializers run in textual order
     * and a field placed above would see math still null.
     */
    public static final double E =
        math.e();
    public static final double PI =
        math.pi();

    public static final double sqrt(double x) {return math.sqrt(x);}
    public static final double exp(double x) {return math.exp(x);}
    public static final double atan(double x) {return math.atan(x);}
    public static final double atan2(double y,double x) {
	return math.atan2(y,x);
    }
    public static final double toRadians(double angdeg) {
	return math.toRadians(angdeg);
    }
    public static final double toDegrees(double angrad) {
	return math.toDegrees(angrad);
    }
    public static final double cos(double x) {return math.cos(x);}
    public static final double acos(double x) {return math.acos(x);}
    public static final double sin(double x) {return math.sin(x);}
    public static final double asin(double x) {return math.asin(x);}
    public static final double tan(double x) {return math.tan(x);}
    public static final double log(double x) {return math.log(x);}
    public static final int abs(int x) {return math.abs(x);}
    public static final long abs(long x) {return math.abs(x);}
    public static final float abs(float x) {return math.abs(x);}
    public static final double abs(double x) {return math.abs(x);}
    public static final double floor(double x) {return math.floor(x);}
    public static final double ceil(double x) {return math.ceil(x);}
    public static final double rint(double x) {return math.rint(x);}
    public static final long round(double x) {return math.round(x);}
    public static final int round(float x) {return math.round(x);}
    public static final double pow(double x,double y) {return math.pow(x,y);}
    public static final int min(int a,int b) {return math.min(a,b);}
    public static final long min(long a,long b) {return math.min(a,b);}
    public static final float min(float a,float b) {return math.min(a,b);}
    public static final double min(double a,double b) {return math.min(a,b);}
    public static final int max(int a,int b) {return math.max(a,b);}
    public static final long max(long a,long b) {return math.max(a,b);}
    public static final float max(float a,float b) {return math.max(a,b);}
    public static final double max(double a,double b) {return math.max(a,b);}
}
