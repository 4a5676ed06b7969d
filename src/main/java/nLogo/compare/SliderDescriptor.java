/*
 * Describes the values one slider takes in a sweep. It holds either an explicit list (values, with
 * a sorted copy in orderedValues) or a range from firstValue to lastValue by increment, and
 * inListForm chooses which. resetCurrentValue, hasMoreValues and incrementCurrentValue share
 * currentValIndex and currentValue to step through the set, and incrementing past the end wraps
 * back to the first value.
 */
package nLogo.compare;

import java.util.StringTokenizer;
import java.util.Vector;

import nLogo.util.Exceptions;
import nLogo.util.Sort;
import nLogo.util.Utils;

class SliderDescriptor {
  String name;
  boolean inListForm;
  Vector values;
  Vector orderedValues;
  double firstValue;
  double lastValue;
  double increment;
  double min, max;
  int currentValIndex = 0;
  Double currentValue;
  double modelSpaceValue; // keeps track of model space value
  /*package*/ boolean empty;
  /**
   * True only for a descriptor made by the no-argument constructor, whose values holds a
   * placeholder instead of numbers.
   */
  boolean isEmpty() { return empty; }

  /**
   * An empty list gives an empty string. The caller picks the form, so list text can be produced
   * even for a range-form descriptor.
   */
  String getValuesString(boolean listForm) {
    String valString = "";
    if (listForm) {
      if (values.size() > 0) {
	valString += ((Double)values.firstElement()).toString();
	for (int i=1; i < values.size(); i++)
	  valString += ", " + ((Double)values.elementAt(i)).toString();
	return valString;
      }
    } else {
      valString = "From " + firstValue + " to " + lastValue +
		  " by increments of " + increment;
    }
    return valString;
  }

  /**
   * Splits on spaces, commas, semicolons, tabs and line breaks, so "1, 2;3" gives 1.0, 2.0, 3.0
   * and blank text gives an empty Vector. A token Double.valueOf rejects throws, and the result
   * becomes null.
   */
  static Vector parseString(String valuesString) {
    try {
      Vector values = new Vector();
      StringTokenizer tokenizer =
		new StringTokenizer(valuesString, " ,;\t\n\r");
      while (tokenizer.hasMoreTokens())
	values.addElement(Double.valueOf (tokenizer.nextToken()));
      return values;
    } catch (RuntimeException e) {
      Exceptions.handle(e);
      return null;
    }
  }

  int numValues() {
    if (inListForm)
      return values.size();
    // A nonzero Utils.mod adds one for the clamped last value. For example, 0 to 10 by 3 gives 2 +
    // floor(3.33) = 5 values: 0, 3, 6, 9, 10.
    if (Utils.mod(lastValue - firstValue, increment) == 0)
      return 1 + (int)nLogo.util.StrictMath.floor((lastValue - firstValue) / increment);
    else
      return 2 + (int)nLogo.util.StrictMath.floor((lastValue - firstValue) / increment);
  }

  int numInstances(double value) {
    if (inListForm) {
      int instances = 0;
      for (int i=0; i<values.size(); i++)
        if (((Double)values.elementAt(i)).doubleValue() == value)
	  instances++;
      return instances;
    } else
      return 1;
  }

  // This method tells us how many instances of the value in
  // values[index] appeared before the specified index.
  int instanceOfValue(int index) {
    // The placeholder is not a Double, so this must return before any cast.
    if (empty)
      return 0;
    int instances = 0;
    double value = ((Double)values.elementAt(index)).doubleValue();
    for (int i=0; i < index; i++)
      if (((Double)values.elementAt(i)).doubleValue() == value)
	instances++;
    return instances;
  }

  double ithValue(int i, boolean ordered) {
    if (inListForm) {
      if (ordered)
	return ((Double)orderedValues.elementAt(i)).doubleValue();
      else
	return ((Double)values.elementAt(i)).doubleValue();
    } else {
      double ithValue = firstValue + (increment * i);
      // A step past lastValue but within one increment of it yields lastValue, matching numValues.
      // With 0 to 10 by 3, i = 4 gives 12 and returns 10.
      if (ithValue <= lastValue)
	return ithValue;
      else if (ithValue - increment < lastValue)
	return lastValue;
      else
	return 0; // should never get here
    }
  }

  boolean hasMoreValues() {
    if (inListForm)
      return (currentValIndex+1 < values.size());
    else
      return (firstValue + (increment * currentValIndex) < lastValue);
  }

  void incrementCurrentValue() {
    currentValIndex++;
    if (inListForm) {
      if (currentValIndex == values.size())
        resetCurrentValue();
      else
        currentValue = (Double)values.elementAt(currentValIndex);
    } else {
      // A step beyond lastValue is clamped to it, and the call after reaching exactly lastValue
      // resets. So 0 to 10 by 3 runs 0, 3, 6, 9, 10, then 0.
      double newValue = firstValue + (increment * currentValIndex);
      if (currentValue.doubleValue() == lastValue) {
	resetCurrentValue();
      } else if (newValue > lastValue) {
	currentValue = new Double(lastValue);
      } else {
	currentValue = new Double(newValue);
      }
    }
  }

  void resetCurrentValue() {
    currentValIndex = 0;
    if (inListForm)
      currentValue = (Double)values.firstElement();
    else
      currentValue = new Double(firstValue);
  }

  public String toString() {
    return name + " descriptor";
  }

  /**
   * Starts as a one-value list holding the initial value after Utils.approximate with 2, and the
   * range defaults to the slider's min and max. currentValue and modelSpaceValue keep the
   * unapproximated value.
   */
  SliderDescriptor(String name, double initialValue,
                   double min, double max, double increment) {
    this.name = name;
    this.min = min;
    this.max = max;
    this.increment = increment;
    this.firstValue = min;
    this.lastValue = max;
    inListForm = true;
    empty = false;

    values = new Vector();
    values.addElement (new Double
                       (Utils.approximate (initialValue, 2 )));
    orderedValues = Sort.sortNumbers(values);
    currentValue = new Double(initialValue);
    modelSpaceValue = initialValue;
  }

  // this constructor creates an "empty" descriptor
  SliderDescriptor () {
    empty = true;
    values = new Vector();
    values.addElement("meaningless value");
  }

  /**
   * The values and orderedValues Vectors are shared with orig, not cloned, so changing a Vector's
   * contents affects both descriptors.
   */
  SliderDescriptor (SliderDescriptor orig) {
    empty = orig.empty;
    name = orig.name;
    inListForm = orig.inListForm;
    values = orig.values;
    orderedValues = orig.orderedValues;
    firstValue = orig.firstValue;
    lastValue = orig.lastValue;
    increment = orig.increment;
    currentValIndex = orig.currentValIndex;
    currentValue = orig.currentValue;
    modelSpaceValue = orig.modelSpaceValue;
    min = orig.min;
    max = orig.max;
  }
}
