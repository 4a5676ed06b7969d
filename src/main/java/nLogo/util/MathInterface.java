/*
 * Declares common math operations with the same names, parameter and return types as
 * java.lang.Math, plus e and pi as methods, so math calls can be made through an object of this
 * type.
 */
package nLogo.util;

public interface MathInterface {

  double e();
  double pi();
  double sqrt(double a);
  double exp(double a);
  double atan(double a);
  double atan2(double a, double b);
  double toRadians(double angdeg);
  double toDegrees(double angrad);
  double cos(double a);
  double acos(double a);
  double sin(double a);
  double asin(double a);
  double tan(double a);
  double log(double a);
  int abs(int a);
  long abs(long a);
  float abs(float a);
  double abs(double a);
  double floor(double a);
  double ceil(double a);
  double rint(double a);
  long round(double a);
  int round(float a);
  double pow(double a, double b);
  int min(int a, int b);
  long min(long a, long b);
  float min(float a, float b);
  double min(double a, double b);
  int max(int a, int b);
  long max(long a, long b);
  float max(float a, float b);
  double max(double a, double b);

}
