package nLogo.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextComponent;
import java.util.Vector;

import nLogo.util.FileIO;
import nLogo.window.App;
import nLogo.window.ModelLoader;

import org.junit.Test;

public class BehaviorSpaceTest {
  static TextComponent text(Container c, String value) {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof TextComponent
          && ((TextComponent) children[i]).getText().equals(value))
        return (TextComponent) children[i];
      if (children[i] instanceof Container) {
        TextComponent found = text((Container) children[i], value);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  @Test
  public void anExperimentRecordsOneDataSetForEachSliderValue() throws Exception {
    App.main(new String[0]);
    java.lang.reflect.Field field = App.class.getDeclaredField("app");
    field.setAccessible(true);
    App app = (App) field.get(null);
    app.openFromSource("Fire.nlogo", FileIO.file2String("models/Sample Models/Fire.nlogo"));
    BehaviorSpace bs = (BehaviorSpace) ModelLoader.find(app, BehaviorSpace.class);
    bs.showSetupFrame();
    SliderDescriptor density = (SliderDescriptor) bs.sliderDescriptors.elementAt(0);
    density.values = SliderDescriptor.parseString("40, 80");
    text(bs.setupPanel, "count turtles").setText("burned-trees");
    text(bs.setupPanel, "6").setText("20");
    bs.setupPanel.runComparison();
    for (int i = 0; i < 200 && !bs.comparisonEvaluationMode; i++)
      Thread.sleep(50);
    assertTrue(bs.comparisonEvaluationMode);
    assertEquals(2, bs.runs.size());
    DataSet sparse = (DataSet) ((Vector) bs.runs.get("40.0 ")).elementAt(0);
    DataSet dense = (DataSet) ((Vector) bs.runs.get("80.0 ")).elementAt(0);
    // the slider's value reached the model: more trees burn in the denser forest
    assertTrue(dense.lastValue > sparse.lastValue);
    assertEquals(21, dense.dataPoints.size());
  }
}
