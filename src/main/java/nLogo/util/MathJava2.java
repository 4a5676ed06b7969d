/*
 * Gives holders of a MathInterface one fixed set of results: each method returns what the
 * java.lang.StrictMath method of the same name returns for the same arguments. Constants e and pi
 * are StrictMath's own, and strictfp keeps the class's own double arithmetic strict as well.
 */
package nLogo.util;

/**
 * Delegates every call to java.lang.StrictMath, so results are the same on every JVM.
 */
final strictfp class MathJava2 implements MathInterface {

  public final double e() {
    return java.lang.StrictMath.E;
  }
  public final double pi() {
    return java.lang.StrictMath.PI;
  }
  public final double sqrt(double a) {
    return java.lang.StrictMath.sqrt(a);
  }
  public final double exp(double a) {
    return java.lang.StrictMath.exp(a);
  }
  public final double atan(double a) {
    return java.lang.StrictMath.atan(a);
  }

  /**
   * Arguments pass through in the same order, so a is the y coordinate and b the x coordinate;
   * atan2(1, 0) gives pi/2.
   */
  public final double atan2(double a, double b) {
    return java.lang.StrictMath.atan2(a, b);
  }

  /**
   * Degrees to radians, so toRadians(180) gives pi; toDegrees below is the reverse.
   */
  public final double toRadians(double angdeg) {
    return java.lang.StrictMath.toRadians(angdeg);
  }

  public final double toDegrees(double angrad) {
    return java.lang.StrictMath.toDegrees(angrad);
  }

  public final double cos(double a) {
    return java.lang.StrictMath.cos(a);
  }

  public final double acos(double a) {
    return java.lang.StrictMath.acos(a);
  }

  public final double sin(double a) {
    return java.lang.StrictMath.sin(a);
  }

  public final double asin(double a) {
    return java.lang.StrictMath.asin(a);
  }

  public final double tan(double a) {
    return java.lang.StrictMath.tan(a);
  }

  /**
   * Natural logarithm: a negative argument gives NaN and zero gives negative infinity.
   */
  public final double log(double a) {
    return java.lang.StrictMath.log(a);
  }


  /**
   * As with java.lang.StrictMath.abs, Integer.MIN_VALUE comes back unchanged and negative.
   */
  public final int abs(int a) {
    return java.lang.StrictMath.abs(a);
  }
  /**
   * Long.MIN_VALUE likewise comes back unchanged and negative.
   */
  public final long abs(long a) {
    return java.lang.StrictMath.abs(a); 
  }
  public final float abs(float a) {
    return java.lang.StrictMath.abs(a); 
  }
  public final double abs(double a) {
    return java.lang.StrictMath.abs(a);
  }

  /**
   * floor(-1.5) is -2.0 and ceil(-1.5) is -1.0; both return a double, not an integer type.
   */
  public final double floor(double a) {
    return java.lang.StrictMath.floor(a); 
  }
  public final double ceil(double a) {
    return java.lang.StrictMath.ceil(a); 
  }
  /**
   * Ties go to the even neighbour: rint(2.5) is 2.0 and rint(3.5) is 4.0.
   */
  public final double rint(double a) {
    return java.lang.StrictMath.rint(a);
  }
  /**
   * Ties round toward positive infinity: round(2.5) is 3 and round(-2.5) is -2; NaN gives 0.
   */
  public final long round(double a) {
    return java.lang.StrictMath.round(a);
  }

  public final int round(float a) {
    return java.lang.StrictMath.round(a);
  }

  public final double pow(double a, double b) {
    return java.lang.StrictMath.pow(a, b);
  }

  public final int min(int a, int b) {
    return java.lang.StrictMath.min(a, b);
  }
  public final long min(long a, long b) {
    return java.lang.StrictMath.min(a, b);
  }
  /**
   * For floats and doubles, NaN in either argument gives NaN, and -0.0 counts as smaller than 0.0;
   * max below follows the same rules.
   */
  public final float min(float a, float b) {
    return java.lang.StrictMath.min(a, b);
  }
  public final double min(double a, double b) {
    return java.lang.StrictMath.min(a, b);
  }
  public final int max(int a, int b) {
    return java.lang.StrictMath.max(a, b);
  }
  public final long max(long a, long b) {
    return java.lang.StrictMath.max(a, b);
  }
  public final float max(float a, float b) {
    return java.lang.StrictMath.max(a, b);
  }
  public final double max(double a, double b) {
    return java.lang.StrictMath.max(a, b);
  }
}
