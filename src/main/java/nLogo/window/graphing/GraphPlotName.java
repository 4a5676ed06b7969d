/*
 * A small container that shows a plot's name in one centered label, read and changed through
 * name().
 */
package nLogo.window.graphing;

import java.awt.BorderLayout;
import java.awt.Insets;

import nLogo.awt.Label;
import nLogo.awt.WidgetContainer;

class GraphPlotName
    extends WidgetContainer {
    private Label label = new Label("", true);

    String name() {
        return label.label();
    }

    void name(String name) {
        label.label(name);
    }

    /**
     * Returns a fixed 3-pixel margin on every side, which the BorderLayout respects when sizing
     * the label, keeping it off the edges.
     */
    public Insets getInsets() {
        return new Insets(3, 3, 3, 3);
    }

    GraphPlotName() {
        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }
}
