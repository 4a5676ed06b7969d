/*
 * Implements MathInterface mostly by handing each call to the java.lang.Math method of the same
 * name, so results, NaN and overflow cases included, are Math's. e and pi return fixed double
 * literals, and the angle conversions multiply by factors computed once per instance.
 */
package nLogo.util;

final class MathJava1 implements MathInterface {

  /**
   * Initialized by calling pi(), which only returns a literal and so works during construction;
   * DEG_2_RAD is pi/180 and RAD_2_DEG is 180/pi.
   */
  private final double DEG_2_RAD = pi() / 180.0;
  private final double RAD_2_DEG = 180.0 / pi();

  public final double e() {
    return 2.718281828459045;
  }
  public final double pi() {
    return 3.141592653589793;
  }
  public final double sqrt(double a) {
    return Math.sqrt(a);
  }
  public final double exp(double a) {
    return Math.exp(a);
  }
  public final double atan(double a) {
    return Math.atan(a);
  }

  public final double atan2(double a, double b) {
    return Math.atan2(a, b);
  }

  /**
   * E.g. 180 times pi/180 gives pi, up to floating-point rounding of the factor.
   */
  public final double toRadians(double angdeg) {
    return angdeg * DEG_2_RAD;
  }

  public final double toDegrees(double angrad) {
    return angrad * RAD_2_DEG;
  }

  public final double cos(double a) {
    return Math.cos(a);
  }

  public final double acos(double a) {
    return Math.acos(a);
  }

  public final double sin(double a) {
    return Math.sin(a);
  }

  public final double asin(double a) {
    return Math.asin(a);
  }

  public final double tan(double a) {
    return Math.tan(a);
  }

  public final double log(double a) {
    return Math.log(a);
  }


  /**
   * As with Math.abs, the most negative int or long comes back unchanged because its negation
   * overflows.
   */
  public final int abs(int a) {
    return Math.abs(a);
  }
  public final long abs(long a) {
    return Math.abs(a); 
  }
  public final float abs(float a) {
    return Math.abs(a); 
  }
  public final double abs(double a) {
    return Math.abs(a);
  }

  public final double floor(double a) {
    return Math.floor(a); 
  }
  public final double ceil(double a) {
    return Math.ceil(a); 
  }
  public final double rint(double a) {
    return Math.rint(a);
  }
  /**
   * Rounds halves up, as Math.round does: 2.5 gives 3 and -2.5 gives -2.
   */
  public final long round(double a) {
    return Math.round(a);
  }

  public final int round(float a) {
    return Math.round(a);
  }

  public final double pow(double a, double b) {
    return Math.pow(a, b);
  }

  public final int min(int a, int b) {
    return Math.min(a, b);
  }
  public final long min(long a, long b) {
    return Math.min(a, b);
  }
  public final float min(float a, float b) {
    return Math.min(a, b);
  }
  public final double min(double a, double b) {
    return Math.min(a, b);
  }
  public final int max(int a, int b) {
    return Math.max(a, b);
  }
  public final long max(long a, long b) {
    return Math.max(a, b);
  }
  public final float max(float a, float b) {
    return Math.max(a, b);
  }
  public final double max(double a, double b) {
    return Math.max(a, b);
  }
}
