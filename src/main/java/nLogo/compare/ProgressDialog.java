/*
 * Shows a running experiment: a graph that callers plot into through the package-visible graph
 * field, a count of time clicks, and every slider's current value. The caller resets the counter
 * when a run starts, increments it once per click and refreshes the values line. Abort hands off
 * to the setup panel's userAbort on a new thread.
 */
package nLogo.compare;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import nLogo.awt.Frame;
import nLogo.window.graphing.GraphWidget;

/**
 * Shows an experiment as it runs: the metric plotted, the time clicks of the run, and the slider
 * values it runs with. Abort stops it.
 */
class ProgressDialog extends Frame {
  final GraphWidget graph;
  private final BehaviorSpace behaviorSpace;
  private final Label timeClicks = new Label("time clicks: 0");
  private final Label currentValues = new Label("");
  /**
   * Kept beside the label so each increment doesn't need to parse the label's text.
   */
  private int clicks = 0;

  ProgressDialog(BehaviorSpace behaviorSpace) {
    super("Running Experiment");
    this.behaviorSpace = behaviorSpace;
    setBackground(Color.lightGray);
    setLayout(new BorderLayout());
    graph = new GraphWidget(behaviorSpace.nle.graphManager);
    graph.plotName("Behavior Plot");
    graph.autoPlotOn(true);
    graph.setSize(300, 200);
    add(graph, BorderLayout.CENTER);
    Panel south = new Panel(new BorderLayout());
    south.add(timeClicks, BorderLayout.NORTH);
    south.add(currentValues, BorderLayout.CENTER);
    Button abort = new Button("Abort");
    abort.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // the abort waits for the experiment to stop, so not on the event thread
          new Thread("BehaviorSpace abort") {
            public void run() {
              // Runs outside the event thread, so the dialog stays responsive while userAbort
              // waits.
              ProgressDialog.this.behaviorSpace.setupPanel.userAbort();
            }
          }.start();
        }
      });
    south.add(abort, BorderLayout.EAST);
    add(south, BorderLayout.SOUTH);
  }

  void resetTimeClicksCounter() {
    clicks = 0;
    timeClicks.setText("time clicks: 0");
  }

  void incrementTimeClicksCounter() {
    // Pre-increment: the first call after a reset shows 1.
    timeClicks.setText("time clicks: " + (++clicks));
  }

  void updateCurrentValuesPanel() {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < behaviorSpace.sliderDescriptors.size(); i++) {
      SliderDescriptor sd = (SliderDescriptor) behaviorSpace.sliderDescriptors.elementAt(i);
      // Each slider reads as name = value, separated by three spaces.
      buf.append(sd.name + " = " + sd.currentValue + "   ");
    }
    currentValues.setText(buf.toString());
  }
}
