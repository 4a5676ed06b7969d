/*
 * Holds one run's measured values, where each value's index is its time click, and derives
 * statistics from them for comparison views. The constructor computes min, max, average, last
 * value and click count at once. The linear and exponential least-squares fits run only when
 * calculateLinearStatistics or calculateExponStatistics is called. Each fit records itself in its
 * alreadyCalculated flag and then builds the best-fit line endpoints or curve points for drawing.
 * The exponential fit reads minValue and maxValue, so it depends on the point statistics the
 * constructor has already set.
 */
package nLogo.compare;

import java.util.Vector;

import nLogo.util.StrictMath;
import nLogo.util.Utils;

public class DataSet {
                  
  /**
   * Values are cast to Double everywhere, so an element of any other type fails with
   * ClassCastException.
   */
  public Vector dataPoints;
  public boolean alreadyCalculatedLinear = false;
  public boolean alreadyCalculatedExpon = false;
  /**
   * True when the exponential fit was made on ln(y) for non-negative data, false when it was made
   * on ln(-y) for non-positive data; in the false case the curve points and exponA are negated
   * back.
   */
  public boolean exponIncreasingData = true;
  /**
   * Set when the values have both signs, so no single logarithm covers them;
   * calculateExponStatistics then returns without a fit or a curve.
   */
  public boolean badExponData = false;
  
  /* public data fields */
  public double a = 0.0;
  /**
   * With a, this describes the fit y = b + a*x, where x is the time click: a is the slope, b the
   * value at click 0, and sigA and sigB are their standard errors.
   */
  public double b = 0.0;
  public double sigA = 0.0;
  public double sigB = 0.0;
  public double chi2 = 0.0;
  /**
   * The same quantities for the line fitted to ln|y|, so the drawn curve is |y| = exp(exponB +
   * exponA*x).
   */
  public double exponA = 0.0;
  public double exponB = 0.0;
  public double exponSigA = 0.0;
  public double exponSigB = 0.0;
  public double exponChi2 = 0.0;
  public double bestFitLineY1;
  public double bestFitLineY2;
  public Vector bestFitCurvePoints;
  public double minValue;
  public double maxValue;
  public double avgValue;
  public double lastValue;
  public int timeClicks;
  
  /**
   * Debug output that prints the heading and each element of v rounded to three places, then the
   * linear fit parameters; v must hold Doubles.
   */
  public void printStatistics (String heading , Vector v) {
    
    String output = heading;
    for (int i = 0; i < v.size(); i++) {
      output = output + Utils.approximate(((Double)v.elementAt(i)).doubleValue(), 3) + " ";
    }
    System.out.println(output);
    System.out.println("a=" + a + ", b=" + b + ", sigA=" + sigA + ", sigB=" + sigB);
         
  }
  
  /**
     
  Calculate basic point statistics: max, min, average, number of time 
  clicks, etc.

  */
  private final void calculatePointStatistics() {
    
    double maxY = 0.0;
    double minY = 0.0;
    double sumY = 0.0;
    double currY;
    // On empty data the statistic fields keep their default of zero.
    if (dataPoints.isEmpty()) {
      System.out.println("No data points collected");
      return;
    } else {
      // Seeding with the first value rather than 0 keeps min and max right when every value is
      // positive or every value is negative.
      minY = ((Double)(dataPoints.firstElement())).doubleValue();
      maxY = minY;
    }
    
    for (int i = 0; i < dataPoints.size(); i++) {
      currY = ((Double)(dataPoints.elementAt(i))).doubleValue();
      sumY += currY;
      if (currY > maxY) {
        maxY = currY;
      }
      if (currY < minY) {
        minY = currY;
      }
       
    }
    
    minValue = minY;
    maxValue = maxY;
    avgValue = sumY / dataPoints.size();
    lastValue = ((Double)(dataPoints.lastElement())).doubleValue();
    // The first value sits at click 0, so n values span n-1 clicks; for example, 5 values give
    // timeClicks 4, which is the x of the last point and of the best-fit line's right end.
    timeClicks = dataPoints.size() - 1;

  }
  
  /**
     
  Calculates linear regression parameters from the data points.
     
  */
  void calculateLinearStatistics() {
    
    double sx, sy, xmean, sigdat, t, xvar;
    sx = 0; sy = 0; xvar = 0;
    double n = dataPoints.size();
          
    // Special case fit for only one data point
    if (n == 1.0) {
      a = 0.0;
      b = ((Double)(dataPoints.firstElement())).doubleValue();
      sigA = 0.0;
      sigB = 0.0;
      alreadyCalculatedLinear = true;
      generateBestFitLine();
      return;
    }
    
    for (int i = 0; i < n; i++) {
      sx += i; //x = time, y = measured value
      sy += ((Double)(dataPoints.elementAt(i))).doubleValue();      
    }
    
    // Worked example for [1, 3, 5]: sx = 3, sy = 9, xmean = 1, t runs -1, 0, 1, so xvar = 2 and a
    // = ((-1)(1-3) + 0 + (1)(5-3)) / 2 = 2, then b = (9 - 3*2) / 3 = 1, giving y = 1 + 2x with
    // chi2 = 0.
    xmean = sx / n;
    for (int i = 0; i < n; i++) {
      t = i - xmean;
      xvar += t * t;   
      a += t * ((((Double)(dataPoints.elementAt(i))).doubleValue()) - (sy / n));
     }
    a /= xvar;
    b = (sy - (sx * a)) / n;
    // These are unit-scatter error factors; they are multiplied below by sigdat, the estimated
    // scatter of the data around the line.
    sigB = StrictMath.sqrt((1.0 + ( (sx * sx) / ( n * xvar) )) / n);
    sigA = StrictMath.sqrt(1.0 / xvar);
    
    for (int i = 0; i < n; i++) {
      chi2 += StrictMath.pow((((Double)(dataPoints.elementAt(i))).doubleValue() - 
                            (b + (a * i))), 2.0);
    }
    
    // If N < 3, don't multiply incorrectly
    if (n < 3.0) {
      // For n = 2 the divisor n - 2 would be zero, so n is used instead.
      sigdat = StrictMath.sqrt(chi2 / n);
    } else {
      sigdat = StrictMath.sqrt(chi2 / (n - 2.0));    
    }
    sigB *= sigdat;
    sigA *= sigdat;
    alreadyCalculatedLinear = true;
    generateBestFitLine();
    
  }

  void calculateExponStatistics() {
    
    // The clone receives the logged values, so dataPoints keeps the raw data for the point
    // statistics and graphs.
    Vector scaledPoints = (Vector) dataPoints.clone();
    double sx, sy, xmean, sigdat, t, xvar;
    sx = 0; sy = 0; xvar = 0;
    double n = scaledPoints.size();
          
    // Special case fit for only one data point
    if (n == 1.0) {
      double value = ((Double)(scaledPoints.firstElement())).doubleValue();
      // the flat curve through the point, with a zero nudged as below
      exponIncreasingData = (value >= 0.0);
      exponA = 0.0;
      exponB = StrictMath.log(value == 0 ? 0.0001 : StrictMath.abs(value));
      exponSigA = 0.0;
      exponSigB = 0.0;
      alreadyCalculatedExpon = true;
      generateBestFitCurve();
      return;
    }
     
    /* Scale all values by natural log, using a small bias to avoid log of zero */
    if (minValue >= 0.0) {
      exponIncreasingData = true;
    }  else if (maxValue <= 0.0) {
      exponIncreasingData = false;
    } else {
      badExponData = true;
      // This returns before alreadyCalculatedExpon is set and before any curve is built.
      return;
    }

     
    for (int i = 0; i < n; i++) {
      double initialPoint = ((Double) scaledPoints.elementAt(i)).doubleValue();
      if (exponIncreasingData) {
        if (initialPoint == 0) {
          // Zero has no logarithm, so it becomes 0.0001, whose log is about -9.21.
          initialPoint = 0.0001;
        } 
        scaledPoints.setElementAt(new Double(StrictMath.log(initialPoint)), i);
      } else { 
        if (initialPoint == 0) {
          initialPoint = -0.0001;
        } 
        scaledPoints.setElementAt(new Double(StrictMath.log(initialPoint * -1.0)), i);
      } 
    }
    
    // From here the fit repeats the linear one, but on the logged values.
    for (int i = 0; i < n; i++) {
      sx += i; //x = time, y = measured value
      sy += ((Double)(scaledPoints.elementAt(i))).doubleValue();      
    }
    
    xmean = sx / n;
    for (int i = 0; i < n; i++) {
      t = i - xmean;
      xvar += t * t;   
      exponA += t * ((((Double)(scaledPoints.elementAt(i))).doubleValue()) - (sy / n));
     }
    exponA /= xvar;
    exponB = (sy - (sx * exponA)) / n;
    exponSigB = 
      StrictMath.sqrt((1.0 + ( (sx * sx) / ( n * xvar) )) / n);
    exponSigA = StrictMath.sqrt(1.0 / xvar);
    
    for (int i = 0; i < n; i++) {
      exponChi2 += StrictMath.pow((((Double)(scaledPoints.elementAt(i))).doubleValue() - 
                            (exponB + (exponA * i))), 2.0);
    }
    
    // If N < 3, don't multiply incorrectly
    if (n < 3.0) {
      sigdat = StrictMath.sqrt(exponChi2 / n);
    } else {
      sigdat = StrictMath.sqrt(exponChi2 / (n - 2.0));    
    }
    exponSigB *= sigdat;
    exponSigA *= sigdat;
    alreadyCalculatedExpon = true;
    generateBestFitCurve();
        
  }
 
  
  /**
     
  Use the linear regression statistics to generate endpoints of the 
  best fit line for this data set.

  */
  private final void generateBestFitLine() {
    
    bestFitLineY1 = b;
    // The endpoints sit at click 0 and click timeClicks; for example, a = 2, b = 1 and timeClicks
    // = 4 give y1 = 1 and y2 = 9.
    bestFitLineY2 = b + (a * timeClicks);
    
  }
  
  private final void generateBestFitCurve() {
    
    bestFitCurvePoints = new Vector();
    // One point is built per click from 0 to timeClicks inclusive, so n values give n curve
    // points.
    for (int x = 0; x <= timeClicks; x++) {
      double y = StrictMath.exp((exponA * x) + exponB);
      if (! exponIncreasingData) {
        y *= -1.0;
      }
        
      bestFitCurvePoints.addElement(new Double(y));
    }
    
    if (! exponIncreasingData) {
      // This runs after the points are built with the fitted slope, so exponA's sign then follows
      // the drawn negative curve: a fitted 0.3, meaning |y| grows, is stored as -0.3 for a curve
      // that falls.
      exponA *= -1.0;
    }
    
  }
  
  /**
     
  DataSet constructor.

  @param dataPoints The data points from which regression and other 
                    statistics will be obtained.
  */
  public DataSet(Vector dataPoints) {
    
      this.dataPoints = dataPoints;
      // Only the point statistics are computed here; each fit waits for its calculate call.
      calculatePointStatistics();        
          
  }
  
}
