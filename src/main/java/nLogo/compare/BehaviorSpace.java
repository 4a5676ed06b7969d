package nLogo.compare;

import java.util.Hashtable;
import java.util.Vector;

import nLogo.event.AddWidgetEvent;
import nLogo.event.AddWidgetEventHandler;
import nLogo.event.EventLinkComponent;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.LoadEndEvent;
import nLogo.event.LoadEndEventHandler;
import nLogo.event.RemoveWidgetEvent;
import nLogo.event.RemoveWidgetEventHandler;
import nLogo.window.ButtonWidget;
import nLogo.window.CompilerManager;
import nLogo.window.GUIEngine;
import nLogo.window.SliderWidget;

/**
 * BehaviorSpace runs a model once for every combination of the values chosen for its sliders,
 * measures each run with a reporter, and shows how the measure depends on the sliders. It
 * follows the model's sliders and buttons as widgets come and go.
 */
public class BehaviorSpace
    implements EventLinkComponent, AddWidgetEventHandler, RemoveWidgetEventHandler,
               LoadBeginEventHandler, LoadEndEventHandler {
  final GUIEngine nle;
  private final CompilerManager compilerManager;
  public SetupFrame setupFrame;
  public EvaluationFrame evalFrame;
  SetupPanel setupPanel;
  ProgressDialog progressDialog;
  /** the model's sliders, and beside them what values each takes in an experiment */
  final Vector sliders = new Vector();
  /**
   * This holds one descriptor per slider, at the same index as that slider, so every add or remove
   * must change both vectors together.
   */
  final Vector sliderDescriptors = new Vector();
  final Vector buttons = new Vector();
  String behaviorCode = "";
  boolean comparisonEvaluationMode = false;
  /** slider values, as SetupPanel.currentRunKey writes them -> the DataSets of those runs */
  final Hashtable runs = new Hashtable();

  public BehaviorSpace(GUIEngine nle, CompilerManager compilerManager) {
    this.nle = nle;
    this.compilerManager = compilerManager;
    setupFrame = new SetupFrame(this, compilerManager);
    setupPanel = setupFrame.setupPanel;
    evalFrame = new EvaluationFrame(this);
  }

  public Object getLinkParent() {
    return nle;
  }

  /**
   * Shows the setup window, made anew when Cancel closed the last. A widget edited since it was
   * added (a new one gets its name in its edit dialog) shows as it is now.
   */
  public void showSetupFrame() {
    // Cancel leaves setupFrame null. A new frame has to be linked to the engine again.
    if (setupFrame == null) {
      setupFrame = new SetupFrame(this, compilerManager);
      setupPanel = setupFrame.setupPanel;
      nle.addLinkComponent(setupFrame);
    }
    for (int i = 0; i < sliders.size(); i++) {
      SliderWidget slider = (SliderWidget) sliders.elementAt(i);
      SliderDescriptor sd = (SliderDescriptor) sliderDescriptors.elementAt(i);
      // A slider is described again only if its name, minimum or maximum has changed. Otherwise
      // the descriptor keeps its current value.
      if (!slider.name().equals(sd.name) || slider.minimum() != sd.min
          || slider.maximum() != sd.max)
        sliderDescriptors.setElementAt(describe(slider), i);
    }
    setupPanel.updateSliderViews();
    setupPanel.updateButtonViews();
    setupPanel.selectButtons();
    setupFrame.pack();
    setupFrame.setVisible(true);
  }

  /// the model's widgets

  public void handleAddWidgetEvent(AddWidgetEvent e) {
    Object widget = e.getSource();
    // The contains checks stop a widget that is added twice from being listed twice.
    if (widget instanceof SliderWidget && !sliders.contains(widget)) {
      SliderWidget slider = (SliderWidget) widget;
      sliders.addElement(slider);
      sliderDescriptors.addElement(describe(slider));
      if (setupPanel != null)
        setupPanel.updateSliderViews();
    }
    else if (widget instanceof ButtonWidget && !buttons.contains(widget)) {
      buttons.addElement(widget);
      if (setupPanel != null)
        setupPanel.updateButtonViews();
    }
  }

  private static SliderDescriptor describe(SliderWidget slider) {
    return new SliderDescriptor(slider.name(), slider.value().doubleValue(), slider.minimum(),
                                slider.maximum(), slider.increment());
  }

  public void handleRemoveWidgetEvent(RemoveWidgetEvent e) {
    // The same index is removed from both vectors, which keeps sliders and descriptors paired.
    int i = sliders.indexOf(e.getSource());
    if (i != -1) {
      sliders.removeElementAt(i);
      sliderDescriptors.removeElementAt(i);
      if (setupPanel != null)
        setupPanel.updateSliderViews();
    }
    if (buttons.removeElement(e.getSource()) && setupPanel != null)
      setupPanel.updateButtonViews();
  }

  public void handleLoadBeginEvent(LoadBeginEvent e) {
    // Only the lists are emptied here. The views catch up at load end, once every widget is in.
    sliders.removeAllElements();
    sliderDescriptors.removeAllElements();
    buttons.removeAllElements();
  }

  /**
   * With the widgets all in, the likely setup and forever buttons are picked.
   */
  public void handleLoadEndEvent(LoadEndEvent e) {
    if (setupPanel != null) {
      setupPanel.updateSliderViews();
      setupPanel.updateButtonViews();
      setupPanel.selectButtons();
    }
  }

  /// running an experiment

  void comparisonBegun() {
    // Earlier runs are cleared so results from different experiments never mix. Any old progress
    // dialog is disposed before a new one is made.
    runs.clear();
    comparisonEvaluationMode = false;
    if (progressDialog != null)
      progressDialog.dispose();
    progressDialog = new ProgressDialog(this);
  }

  void comparisonEnded() {
    if (progressDialog != null) {
      progressDialog.setVisible(false);
      progressDialog.dispose();
      progressDialog = null;
    }
    // Evaluation mode starts only after the dialog is gone.
    comparisonEvaluationMode = true;
    evalFrame.experimentFinished();
  }

  void resetSliderValues() {
    for (int i = 0; i < sliderDescriptors.size(); i++)
      ((SliderDescriptor) sliderDescriptors.elementAt(i)).resetCurrentValue();
  }

  /**
   * Keeps what the metric gave, click by click, under the run's slider values; the plot then
   * starts again for the next run.
   */
  void runFinished() {
    // The data is copied before the graph is cleared, so the next run starts with an empty plot.
    Vector data = progressDialog.graph.getYcorsAsVector();
    Vector sets = (Vector) runs.get(setupPanel.currentRunKey);
    // Runs that share the same slider values are added to one Vector of DataSets.
    if (sets == null) {
      sets = new Vector();
      runs.put(setupPanel.currentRunKey, sets);
    }
    sets.addElement(new DataSet(data));
    progressDialog.graph.clear();
  }

  boolean modelRunsLeft() {
    // This stays true while any slider still has values left.
    for (int i = 0; i < sliderDescriptors.size(); i++)
      if (((SliderDescriptor) sliderDescriptors.elementAt(i)).hasMoreValues())
        return true;
    return false;
  }

  /**
   * The next combination, as an odometer turns: the slider at index moves on, and when it has
   * no values left it starts over and the next slider moves on.
   */
  void incrementSliderValue(int index) {
    // Going past the last slider ends the odometer, so every slider is left at its start. For
    // example, with two sliders of two values each, the order is (a0,b0), (a1,b0), (a0,b1),
    // (a1,b1).
    if (index >= sliderDescriptors.size())
      return;
    SliderDescriptor sd = (SliderDescriptor) sliderDescriptors.elementAt(index);
    if (sd.hasMoreValues())
      sd.incrementCurrentValue();
    else {
      sd.resetCurrentValue();
      incrementSliderValue(index + 1);
    }
  }
}
