/*
 * Modal AWT dialog for editing, one at a time, the value sets of the SliderDescriptors in
 * setupPanel.behaviorSpace.sliderDescriptors. The pulldown's item indexes serve as indexes into
 * that Vector, and currentDescriptor is the one whose values are on screen. Switching sliders or
 * pressing Done runs fieldsAreValid, and only if it passes does saveValues copy the fields into
 * currentDescriptor before editValues loads the next one or the dialog closes. The radio pair
 * decides whether the list field or the three range fields are enabled and which form is saved.
 */
package nLogo.compare;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import nLogo.awt.OptionDialog;
import nLogo.util.Exceptions;
import nLogo.util.Sort;

class SliderDialog
  extends Dialog
  implements ItemListener, ActionListener
{
  private SetupPanel setupPanel;
  private SliderDescriptor currentDescriptor;
  protected Choice slidersPulldown;
  private CheckboxGroup valueOptions;
  private Button done, cancel;
  private TextField valuesListText;
  private TextField firstValueText, lastValueText, incrementText;
  private Label sliderLabel;
  private Panel buttonPanel;
  private Checkbox valuesListCheckbox, incrValuesCheckbox;
  /**
   * Pulldown index of the slider whose fields are shown, used to undo a pulldown change that fails
   * validation.
   */
  private int currentIndex;

  /**
   * Disabled fields keep their text, and saveValues still reads it.
   */
  void setUsingValuesList( boolean useValuesList )
  {
    valuesListText.setEnabled( useValuesList );
    firstValueText.setEnabled( !useValuesList );
    lastValueText.setEnabled( !useValuesList );
    incrementText.setEnabled( !useValuesList );
  }


  /**
   * Does nothing when there are no sliders. Otherwise it shows the first slider, relying on
   * pulldown item 0 matching the first descriptor.
   */
  void display() {
    if (slidersPulldown.getItemCount() == 0)
      return;
    slidersPulldown.select(0);
    SliderDescriptor firstDescriptor =
	(SliderDescriptor)setupPanel.behaviorSpace.sliderDescriptors.firstElement();
    editValues(firstDescriptor);
    pack();
  }


  /**
   * Writes both forms into the descriptor whatever inListForm is, so the list and all three
   * numbers must parse. new Double throws on bad text, which is why callers run fieldsAreValid
   * first. orderedValues is rebuilt from the newly parsed list to stay in step with values.
   */
  private final void saveValues (SliderDescriptor descriptor,
				 boolean inListForm) {
    descriptor.inListForm = inListForm;
    descriptor.values = SliderDescriptor.parseString
				(valuesListText.getText());
    descriptor.orderedValues = Sort.sortNumbers (descriptor.values);
    descriptor.firstValue = (new Double (firstValueText.getText())).doubleValue();
    descriptor.lastValue = (new Double (lastValueText.getText())).doubleValue();
    descriptor.increment = (new Double (incrementText.getText())).doubleValue();
  }


  /**
   * Loads every field from the descriptor, always showing the list in list form, and sets the
   * radio pair and enabled fields to match inListForm. Because the dialog is modal,
   * setVisible(true) on a hidden dialog returns only after the dialog is hidden again.
   */
  void editValues (SliderDescriptor descriptor) {
    valuesListText.setText(descriptor.getValuesString(true));
    firstValueText.setText(Double.toString(descriptor.firstValue));
    lastValueText.setText(Double.toString(descriptor.lastValue));
    incrementText.setText(Double.toString(descriptor.increment));
    valuesListCheckbox.setState(descriptor.inListForm);
    incrValuesCheckbox.setState(!descriptor.inListForm);
    setUsingValuesList(descriptor.inListForm);
    currentDescriptor = descriptor;
    setTitle("Edit values of " + descriptor.name);
    setVisible(true);
  }


  /**
   * Runs three checks and shows each problem in its own OptionDialog. Every field must hold a
   * number; in range form first must not exceed last and increment must be positive; and the
   * values in use must lie within the slider's [min, max]. All four fields are checked for format
   * whichever form is chosen, so an empty values list fails even in range form.
   */
  private final boolean fieldsAreValid(boolean inListForm) {
    boolean fieldsValid = true;
    // Each parsed value stays null when its text is not a number, and the later checks skip nulls
    // so a bad field is not reported again.
    Double firstValue = null;
    Double lastValue = null;
    Double increment = null;
    Vector list = null;
    // CHECK TO SEE IF INPUTS ARE VALID FORMAT FIRST
    String badFields = ""; // assemble a list of names of bad fields
    if (!listIsValid()) {
      fieldsValid = false;
      badFields += "Values list";
    } else {
      list = SliderDescriptor.parseString(valuesListText.getText());
    }
    if (!SetupPanel.stringIsValidDouble(firstValueText.getText())) {
      fieldsValid = false;
      if (badFields != "")
	badFields += ", ";
      badFields += "First Value";
    } else {
      firstValue = Double.valueOf(firstValueText.getText());
    }
    if (!SetupPanel.stringIsValidDouble(lastValueText.getText())) {
      fieldsValid = false;
      if (badFields != "")
	badFields += ", ";
      badFields += "Last Value";
    } else {
      lastValue = Double.valueOf(lastValueText.getText());
    }
    if (!SetupPanel.stringIsValidDouble(incrementText.getText())) {
      fieldsValid = false;
      if (badFields != "")
	badFields += ", ";
      badFields += "Increment";
    } else {
      increment = Double.valueOf(incrementText.getText());
    }
    String message = "The following fields contain non-numbers:\n" + badFields;
    String[] options = new String[]{" OK "};
    if (badFields != "")
      OptionDialog.show(this, "Slider Value Error", message, options);
    // NOW CHECK TO SEE IF SENSIBLE VALUES WERE ADDED
    if (!inListForm) {
      // Check to make sure first value is <= last value
      if (firstValue != null && lastValue != null &&
	  firstValue > lastValue) {
	fieldsValid = false;
	message = "First value is greater than last value.";
        OptionDialog.show(this, "Slider Value Error", message, options);
      }
      if (increment != null && increment <= 0) {
	fieldsValid = false;
	message = "Increment must be greater than zero.";
        OptionDialog.show(this, "Slider Value Error", message, options);
      }
    }
    // CHECK THAT VALS ARE IN RANGE
    String badNumberFields = ""; // assemble a list of names of bad fields
    boolean numbersInRange = true;
    // This test follows the radio button rather than the inListForm argument. List mode checks
    // every list value; range mode checks first and last but not the increment. For example, with
    // range [0, 100], a first value of 120 reports First Value.
    if (valuesListCheckbox.getState()) {
      // validate list
      if (list != null)
	for (int i=0; i < list.size(); i++) {
	  if ((((Double)list.elementAt(i)).doubleValue() > currentDescriptor.max) ||
	      (((Double)list.elementAt(i)).doubleValue() < currentDescriptor.min))
	    numbersInRange = false;
	}
      if (!numbersInRange) {
	fieldsValid = false;
        badNumberFields += "Values List";
      }
    } else {
      // validate first and last vals
      if (firstValue != null &&
	  ((firstValue > currentDescriptor.max) ||
	   (firstValue < currentDescriptor.min))) {
	fieldsValid = false;
        if (badNumberFields != "")
          badNumberFields += ", ";
        badNumberFields += "First Value";
      }
      if (lastValue != null &&
	  ((lastValue > currentDescriptor.max) ||
	   (lastValue < currentDescriptor.min))) {
	fieldsValid = false;
        if (badNumberFields != "")
          badNumberFields += ", ";
        badNumberFields += "Last Value";
      }
    }
    if (badNumberFields != "") {
      // The range complaint is put above the last message built earlier, so that earlier text
      // appears again in this dialog.
      message = "The following fields contain values that are " +
		"outside of " + currentDescriptor.name + "'s range, " +
		"[ "+ currentDescriptor.min + ", " + currentDescriptor.max +
		" ]" + ": " + badNumberFields + ".\n" + message;
      OptionDialog.show(this, "Slider Value Error", message, options);
    }
    return fieldsValid;
  }


  /**
   * Tokens are split on the same delimiters as parseString. Text made only of delimiters yields no
   * tokens and passes.
   */
  private final boolean listIsValid()
  {
    try
    {
      if ( valuesListText.getText().equals("") )
      {
	return false;
      }
      else
      {
	StringTokenizer tokenizer = new StringTokenizer(valuesListText.getText(),
							" ,;\t\n\r" );
        while (tokenizer.hasMoreTokens())
        {
          String token = tokenizer.nextToken();
	  if ( !SetupPanel.stringIsValidDouble(token) )
            return false;
        }
      }
    }
    catch (RuntimeException e)
    {
      Exceptions.handle(e);
      return false;
    }
    return true;
  }


  public void itemStateChanged(ItemEvent e) {
    // Item events that arrive while the dialog is hidden are ignored.
    if (!isVisible()) return;
    if (e.getSource() == valuesListCheckbox) {
      // turn off text fields for incremental spec
      setUsingValuesList(true);
    } else if (e.getSource() == incrValuesCheckbox) {
      // turn off text-box for list
      setUsingValuesList(false);
    } else if (e.getSource() == slidersPulldown) {
      // DISPLAY THE SELECTED SLIDER'S VALUES
      boolean inListForm = valuesListCheckbox.getState();
      if (fieldsAreValid(inListForm)) {
	saveValues(currentDescriptor, inListForm);
	editValues((SliderDescriptor)setupPanel.behaviorSpace.sliderDescriptors.elementAt
						(slidersPulldown.getSelectedIndex()));
	currentIndex = slidersPulldown.getSelectedIndex();
      } else {
        slidersPulldown.select(currentIndex);
      }
    }
  }


  /**
   * Cancel closes without saving the on-screen fields, though values saved by earlier slider
   * switches stay in their descriptors, and setupPanel is told of a change either way. Done closes
   * only when validation passes; otherwise the dialog stays open for correction.
   */
  public void actionPerformed (ActionEvent e) {
    try {
      if (e.getSource() == cancel) {
	setupPanel.sliderValuesChanged();
	setVisible(false);
	dispose();
      } else if (e.getSource() == done) {
	boolean inListForm = valuesListCheckbox.getState();
	if (fieldsAreValid(inListForm)) {
	  saveValues(currentDescriptor, inListForm);
	  setupPanel.sliderValuesChanged();
	  setVisible(false);
	  dispose();
	}
      }
    } catch (RuntimeException ex) {
      Exceptions.handle(ex);
    }
  }


  /**
   * Modal, placed at one third of the screen's width and height, with the list option preselected.
   * The shared CheckboxGroup makes the two option checkboxes exclusive.
   */
  SliderDialog(SetupPanel owner, Frame frame)
  {
    super(frame);
    setupPanel = owner;
    currentIndex = 0;
    setBackground(Color.lightGray);
    Dimension screenSize = getToolkit().getScreenSize();
    setLocation(screenSize.width / 3, screenSize.height / 3);
    setModal(true);
    valueOptions = new CheckboxGroup();
    slidersPulldown = new Choice();
    slidersPulldown.addItemListener(this);
    done = new Button("Done");
    done.addActionListener(this);
    cancel = new Button("Cancel");
    cancel.addActionListener(this);
    valuesListText = new TextField("", 20);
    firstValueText = new TextField("", 4);
    lastValueText = new TextField("", 4);
    incrementText = new TextField("", 4);
    valuesListText.setBackground(Color.white);
    firstValueText.setBackground(Color.white);
    lastValueText.setBackground(Color.white);
    incrementText.setBackground(Color.white);
    Font labelFont = new Font ("", Font.BOLD, 12);
    sliderLabel = new Label("Change value of:");
    sliderLabel.setFont( labelFont );
    buttonPanel = new Panel();

    Label choiceLabel =	new Label("Specify values by:");
    choiceLabel.setFont( labelFont );
    Label valuesListLabel = new Label("List values here:");
    Label firstValLabel = new Label("First value:");
    Label lastValLabel = new Label("Last value:");
    Label incrementLabel = new Label("By increments of:");
    valuesListCheckbox = new Checkbox("comma-separated list",
				      valueOptions, true);
    valuesListCheckbox.addItemListener(this);
    incrValuesCheckbox = new Checkbox("increments",
				      valueOptions, false);
    incrValuesCheckbox.addItemListener(this);

    // FIRST, CREATE AND INIT NEW GRIDBAGLAYOUT AND CONSTRAINTS OBJECTS
    GridBagLayout gridbag = new GridBagLayout();
    // One constraints object is reused for both layouts, so each setting stays in force for later
    // components until it is changed.
    GridBagConstraints c =  new GridBagConstraints();
    // add cancel and done to subpanel
    buttonPanel.setLayout(gridbag);
    c.anchor = GridBagConstraints.EAST;
    // Cancel takes the spare width and anchors east, pushing both buttons to the right.
    c.weightx = 1.0;
    c.insets = new Insets(0, 5, 10, 0);
    gridbag.setConstraints(cancel, c);
    buttonPanel.add(cancel);
    c.weightx = 0.0;
    gridbag.setConstraints(done, c);
    buttonPanel.add(done);

    // ADD EVERYTHING ELSE TO MAIN PANEL
    gridbag = new GridBagLayout();
    setLayout(gridbag);
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(10, 0, 0, 0);
    gridbag.setConstraints(sliderLabel, c);
    add(sliderLabel);
    c.gridwidth = GridBagConstraints.REMAINDER; //end row
    c.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(slidersPulldown, c);
    add(slidersPulldown);
    c.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(choiceLabel, c);
    add(choiceLabel);
    c.gridwidth = 1;
    gridbag.setConstraints(valuesListCheckbox, c);
    add(valuesListCheckbox);
    gridbag.setConstraints(valuesListLabel, c);
    add(valuesListLabel);
    c.gridwidth = GridBagConstraints.REMAINDER; //end row
    gridbag.setConstraints(valuesListText, c);
    add(valuesListText);
    c.gridwidth = 1;
    // The increments checkbox spans the three rows of first, last and increment fields beside it.
    c.gridheight = 3;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    gridbag.setConstraints(incrValuesCheckbox, c);
    add(incrValuesCheckbox);
    c.anchor = GridBagConstraints.WEST;
    c.gridheight = 1;
    c.weighty = 0.0;
    gridbag.setConstraints(firstValLabel, c);
    add(firstValLabel);
    c.gridwidth = GridBagConstraints.REMAINDER; //end row
    gridbag.setConstraints(firstValueText, c);
    add(firstValueText);
    c.gridwidth = 1;
    c.insets = new Insets( 0, 0, 0, 0 );
    gridbag.setConstraints(lastValLabel, c);
    add(lastValLabel);
    c.gridwidth = GridBagConstraints.REMAINDER; //end row
    gridbag.setConstraints(lastValueText, c);
    add(lastValueText);
    c.gridwidth = 1;
    gridbag.setConstraints(incrementLabel, c);
    add(incrementLabel);
    c.gridwidth = GridBagConstraints.REMAINDER; //end row
    gridbag.setConstraints(incrementText, c);
    add(incrementText);
    // The button panel spans three columns and stretches across the bottom row.
    c.gridwidth = 3;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(buttonPanel, c);
    add(buttonPanel);

    pack();
    setResizable(false);
  }
}
