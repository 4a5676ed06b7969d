/*
 * Shows a labelled AWT menu of string choices and keeps its name, choices and selection in step
 * with the model file and the property editor. Selecting an item, renaming, finishing an edit and
 * each periodic update all raise a ChoiceEvent, and its two flags tell the causes apart: a rename
 * sets the first, a periodic update the second. Choices pass between methods as one string with an
 * item on each line. save writes them on a single tab-separated line, or NIL for none, and load
 * reads back the name, the choices and then the selected index.
 */
package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import nLogo.awt.Label;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.event.AddWidgetEvent;
import nLogo.event.AddWidgetEventRaiser;
import nLogo.event.ChoiceEvent;
import nLogo.event.ChoiceEventRaiser;
import nLogo.event.PeriodicUpdateEvent;
import nLogo.event.PeriodicUpdateEventHandler;
import nLogo.event.RemoveWidgetEventRaiser;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

/**
 * A global variable that takes one of a list of strings, chosen from a menu.
 */
public class ChoiceWidget extends WidgetContainer
    implements ChoiceEventRaiser, Saveable, Editable, AddWidgetEventRaiser,
               RemoveWidgetEventRaiser, PeriodicUpdateEventHandler {
  private final Label label = new Label("");
  private final Choice choice = new Choice();
  private String name = "";
  private Vector propertySet;

  public ChoiceWidget() {
    setLayout(new BorderLayout());
    setBackground(InterfaceColors.SLIDER_BACKGROUND);
    setOpaque(true);
    add(label, BorderLayout.NORTH);
    add(choice, BorderLayout.CENTER);
    choice.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          // Both flags false marks a plain change of selection, neither a rename nor a periodic
          // update.
          new ChoiceEvent(ChoiceWidget.this, false, false).raise();
        }
      });
  }

  public void addNotify() {
    super.addNotify();
    new AddWidgetEvent(this).raise();
  }

  public String classDisplayName() {
    return "Chooser";
  }

  public String name() {
    return name;
  }

  public void name(String name) {
    // The comparison runs before the assignment, so a rename event is raised only when the name
    // really differs; a null name throws here.
    boolean changed = !name.equals(this.name);
    this.name = name;
    displayName(name);
    label.label(name);
    if (changed)
      new ChoiceEvent(this, true, false).raise();
  }

  public String value() {
    // An empty menu has no selected item, so this returns "" rather than null.
    return choice.getSelectedItem() == null ? "" : choice.getSelectedItem();
  }

  public void value(String value) {
    choice.select(value);
  }

  public void value(Number value) {
    choice.select(nLogo.agent.Dump.logoObject(value));
  }

  public void handlePeriodicUpdateEvent(PeriodicUpdateEvent e) {
    // Each periodic update announces the current value again, with the second flag set.
    new ChoiceEvent(this, false, true).raise();
  }

  /**
   * The choices, one a line.
   */
  public String choices() {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < choice.getItemCount(); i++)
      buf.append(i > 0 ? "\n" : "").append(choice.getItem(i));
    return buf.toString();
  }

  public void choices(String choices) {
    // The selection is kept by its text, so after the list is rebuilt the same choice is selected
    // again.
    String selected = value();
    choice.removeAll();
    // StringTokenizer skips empty lines, and each item is trimmed, so "a\n\n  b " gives the two
    // items a and b.
    StringTokenizer lines = new StringTokenizer(choices, "\n");
    while (lines.hasMoreTokens())
      choice.add(lines.nextToken().trim());
    choice.select(selected);
  }

  /// Saveable: name, variable, the choices (one line, separated by tabs; NIL for none, as a
  /// blank line would end the record), index chosen

  public String save() {
    // After the bounds come the name twice, the choices on one line, and the selected index, which
    // is -1 when nothing is selected.
    return "CHOOSER\n" + Zoomer.boundsString(this) + name + "\n" + name + "\n"
      + (choice.getItemCount() == 0 ? "NIL" : choices().replace('\n', '\t')) + "\n"
      + choice.getSelectedIndex() + "\n";
  }

  public Object load(String[] strings) {
    // Only the first of the two name lines is read; the choices are at 7 and the index is at 8.
    name = strings[6];
    displayName(name);
    label.label(name);
    choices(strings[7].equals("NIL") ? "" : strings[7].replace('\t', '\n'));
    // The index is applied only when there are items; with items, an index outside the list makes
    // AWT throw.
    if (choice.getItemCount() > 0)
      choice.select(Integer.parseInt(strings[8]));
    return this;
  }

  /// Editable

  public Vector propertySet() {
    // Built on the first request and reused, so the editor gets the same Vector every time.
    if (propertySet == null) {
      propertySet = new Vector();
      propertySet.addElement(new PropertyDescription("name", "Global variable", "Variable", 0,
                                                     true));
      propertySet.addElement(new PropertyDescription("choices", "Choices", "Code", 0, false));
    }
    return propertySet;
  }

  public void editFinished() {
    new ChoiceEvent(this, false, false).raise();
  }
}
