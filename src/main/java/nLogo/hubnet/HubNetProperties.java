package nLogo.hubnet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.OptionDialog;
import nLogo.awt.RowLayout;
import nLogo.awt.TextField;
import nLogo.event.AddJobEventRaiser;
import nLogo.event.RemoveJobEventRaiser;
import nLogo.util.Exceptions;
import nLogo.window.Engine;

// Creates a dialog that contains all of the appropriate checkboxes and textfields
// needed to get username and password info from the user.
class HubNetProperties
    extends Dialog
    implements ActionListener, ItemListener, AddJobEventRaiser, RemoveJobEventRaiser {
  /** the name of this class for title purposes */
  final static String NAME = "HubNet Settings";

  /** the engine which this dailog is associated with. */
  private Engine nle = null;
  /** the HubNet Calculator user id */
  private String userId = "";
  /** the HubNet CAlculator password */
  private String password = "";
  /** the name of the host to use in Calculator HubNet */
  private String hostName = "www.calchub.example";
  /** the name of the proxy host to use in Calculator HubNet */
  private String proxyHost = "";
  /** The port of the proxy host to use in the Calculator HubNet */
  private int proxyPort = 80;

  /** whether or not the Calculator checkbox is checked */
  private boolean useCalcs = true;
  /** whether or not the Computer HubNeT checkbox is checked */
  private boolean useComps = false;
  /** whether or not to login when this dialog closes (true for the Login button, false for Cancel) */
  private boolean attemptLogin = false;
  /** whether or not the user cancelled the last time this dialog closed */
  private boolean cancelledLastTime = true;

  private Label calcPropertiesLabel = new Label("Calculator HubNet Settings");
  private Label compPropertiesLabel = new Label("Computer HubNet Settings");
  private Checkbox calcCheckbox = new Checkbox("Calculator HubNet", useCalcs);
  private Checkbox compCheckbox = new Checkbox("Computer HubNet", useComps);
  private Checkbox debugCheckbox = new Checkbox("Debug", HubNetManager.DEBUG);

  private Button cancelButton = new Button("Cancel");
  private Button loginButton = new Button("Login");
  private Container calcPropertiesContainer;

  private TextField userIdField = new TextField(userId, 10);
  private TextField passwordField = new TextField(password, 10);
  private TextField hostNameField = new TextField(hostName, 18);
  private TextField proxyHostField = new TextField(proxyHost, 13);
  private TextField proxyPortField = new TextField(String.valueOf(proxyPort), 3);
  /**
   * Declaring this after proxyPort matters, because field initializers run in order and it starts
   * as a copy of the committed port.
   */
  private int tempProxyPort = proxyPort;  // parsed proxy port, held until the user logs in

  HubNetProperties(Engine nle) {
    // The true makes the dialog modal. display() depends on that to block until the dialog closes.
    super(InterfaceUtils.getFrame(nle), NAME, true);
    // closing the window counts as cancelling the dialog
    addWindowListener(new WindowAdapter() {
      public final void windowClosing(WindowEvent e) {
        // The title-bar close button takes the same path as the Cancel button, including resetting
        // the widgets.
        cancel();
      }
    });
    this.nle = nle;
    addWidgets();
    pack();
    setResizable(false);
    InterfaceUtils.center(this, InterfaceUtils.getFrame(nle));
  }

  /*
   * Displays this dialog on the screen
   */
  void display() {
    // HubNetManager.DEBUG is static and may have changed since the last display, so the checkbox
    // is refreshed before showing.
    debugCheckbox.setState(HubNetManager.DEBUG);
    // The dialog is modal (see the constructor), so this call blocks until Login or cancel() hides
    // it. Afterwards the caller can read attemptLogin().
    this.setVisible(true);
  }

  /**
   * A label's font is usually only known once the peer exists, so bolding is done here rather than
   * in the constructor. A RuntimeException is passed to Exceptions.handle instead of escaping.
   */
  public void addNotify() {
    try {
      super.addNotify();
      setLabelBold(calcPropertiesLabel);
      setLabelBold(compPropertiesLabel);
    } catch (RuntimeException ex) {
      Exceptions.handle(ex);
    }
  }

  Engine nle() {
    return nle;
  }

  void nle(Engine nle) {
    this.nle = nle;
  }

  String userId() {
    return userId;
  }

  String password() {
    return password;
  }

  String hostName() {
    return hostName;
  }

  String proxyHost() {
    return proxyHost;
  }

  int proxyPort() {
    return proxyPort;
  }

  boolean useCalcs() {
    return useCalcs;
  }

  boolean useComps() {
    return useComps;
  }

  boolean attemptLogin() {
    return attemptLogin;
  }

  boolean cancelledLastTime() {
    return cancelledLastTime;
  }

  void cancelledLastTime(boolean cancelledLastTime) {
    this.cancelledLastTime = cancelledLastTime;
  }

  /*
   * Inserts all of the appropriate widgets into this componenet in the appropriate places.
   */
  private final void addWidgets() {
    Container hubnetPropertiesContainer, checkboxContainer, buttonContainer;
    GridBagLayout hubnetGridbag;
    GridBagConstraints hubnetConstraints;

    BorderLayout border = new BorderLayout(5, 5);
    this.setLayout(border);

    // set up things for the option checkboxes
    checkboxContainer = new Container() {
    };
    checkboxContainer.setLayout(new RowLayout(10, 1, .5f));
    checkboxContainer.add(calcCheckbox);
    checkboxContainer.add(compCheckbox);
    checkboxContainer.add(debugCheckbox);

    // add to the dialog this stuff
    this.add(checkboxContainer, BorderLayout.NORTH);

    // set up things for the HubNet settings.
    hubnetPropertiesContainer = new Container() {
    };
    hubnetGridbag = new GridBagLayout();
    // Each call to getConstraints returns a new object. Changing gridx or gridy here does not
    // affect the constraints used in addCalcWidgets.
    hubnetConstraints = getConstraints();
    hubnetPropertiesContainer.setLayout(hubnetGridbag);
    hubnetConstraints.gridy = 0;
    hubnetConstraints.gridx = 0;
    calcPropertiesContainer = addCalcWidgets();
    hubnetGridbag.setConstraints(calcPropertiesContainer, hubnetConstraints);
    hubnetPropertiesContainer.add(calcPropertiesContainer);
    // add to the dialog
    this.add(hubnetPropertiesContainer, BorderLayout.CENTER);

    // set up things for the Cancel/Login stuff at the bottom of this dialog
    buttonContainer = new Container() {
    };
    buttonContainer.setLayout(new RowLayout(10, 1, .5f));
    buttonContainer.add(cancelButton);
    buttonContainer.add(loginButton);
    // add to the dialog
    this.add(buttonContainer, BorderLayout.SOUTH);

    // finally, this dialog is the listener for all buttons and checkboxes
    loginButton.addActionListener(this);
    cancelButton.addActionListener(this);
    calcCheckbox.addItemListener(this);
    compCheckbox.addItemListener(this);

    // force the repaint to be done
    this.repaint();
  }

  // helper stuff for addWidgets()
  GridBagConstraints getConstraints() {
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = .1;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(3, 3, 3, 3);
    return c;
  }

  /*
   * Inserts all of the appropriate widgets for the Calculator HubNet into this component in the
   * appropriate places. Returns the Container with all of these widgets
   */
  private final Container addCalcWidgets() {
    Container p;
    GridBagLayout calcGridbag;
    GridBagConstraints calcConstraints;
    Panel[] calcContainers;

    p = new Container() {
    };
    calcGridbag = new GridBagLayout();
    calcConstraints = getConstraints();
    p.setLayout(calcGridbag);

    calcContainers = new Panel[6];
    for (int i = 0; i < calcContainers.length; i++) {
      calcContainers[i] = new Panel();
      calcContainers[i].setLayout(new BorderLayout(5, 0));
    }

    // Rows are set by gridy and columns by gridx. The second row has User ID and Password in
    // columns 0 to 1, and the third row has host, proxy host and port in columns 0 to 2.
    calcConstraints.gridy = 0; // to make the layout more readable.
    // first row
    calcConstraints.gridx = 0;
    calcGridbag.setConstraints(calcPropertiesLabel, calcConstraints);
    p.add(calcPropertiesLabel);

    // second row
    calcConstraints.gridy++;
    calcContainers[0].add(new Label("User ID"), BorderLayout.WEST);
    calcContainers[0].add(userIdField, BorderLayout.CENTER);
    calcGridbag.setConstraints(calcContainers[0], calcConstraints);
    p.add(calcContainers[0]);
    calcConstraints.gridx += 1;
    // passwordField
    passwordField.setEchoChar('*');
    calcContainers[1].add(new Label("Password"), BorderLayout.WEST);
    calcContainers[1].add(passwordField, BorderLayout.CENTER);
    calcGridbag.setConstraints(calcContainers[1], calcConstraints);
    p.add(calcContainers[1]);

    // third row
    calcConstraints.gridy++;
    calcConstraints.gridx = 0;
    calcContainers[2].add(new Label("Host Name"), BorderLayout.WEST);
    calcContainers[2].add(hostNameField, BorderLayout.CENTER);
    calcGridbag.setConstraints(calcContainers[2], calcConstraints);
    p.add(calcContainers[2]);

    // continue third row
    calcConstraints.gridx += 1;
    calcContainers[3].add(new Label("Web Proxy Host Name"), BorderLayout.WEST);
    calcContainers[3].add(proxyHostField, BorderLayout.CENTER);
    calcGridbag.setConstraints(calcContainers[3], calcConstraints);
    p.add(calcContainers[3]);

    // again continue third row
    calcConstraints.gridx += 1;
    calcContainers[4].add(new Label("Web Proxy Port #"), BorderLayout.WEST);
    calcContainers[4].add(proxyPortField, BorderLayout.CENTER);
    calcGridbag.setConstraints(calcContainers[4], calcConstraints);
    p.add(calcContainers[4]);

    // Brings the fields' enabled state into line with the checkbox's starting state (true by
    // default) before the container is returned.
    enableCalcFields(calcCheckbox.getState());

    return p;
  }

  /**
   * The button listener
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(loginButton)) {
      // A failed check has already shown its own error. Returning here leaves the modal dialog
      // visible so the user can correct the fields.
      if (validEntries()) {
        // set internal variable settings
        setInternalVars();
        attemptLogin = true;
        // Login clears this flag and cancel() sets it, so it always reflects how the dialog last
        // closed. It starts as true, before any close.
        cancelledLastTime = false;
        setVisible(false);
      }
    } else if (e.getSource().equals(cancelButton)) {
      cancel();
    }
  }

  /**
   * called when the user cancels this dialog (through either the close window button or the Cancel
   * button).
   */
  final void cancel() {
    attemptLogin = false;
    cancelledLastTime = true;
    setVisible(false);
    // This runs after the dialog is hidden. Widgets go back to the values from the last successful
    // Login, so the next display() never shows edits that were cancelled.
    resetWidgetValues();
  }

  /** The checkbox listener */
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource().equals(calcCheckbox)) {
      // Only the Calculator checkbox has fields to enable. Toggling the Computer checkbox changes
      // nothing until Login validates it.
      enableCalcFields(calcCheckbox.getState());
    }
  }

  /**
   * helper for determining if the entry fields are valid
   */
  private final boolean validEntries() {
    // no option is selected
    if (!calcCheckbox.getState() && !compCheckbox.getState()) {
      // Together with the next check, this means exactly one HubNet type must be selected to log
      // in.
      showError("At least 1 type of HubNet (Calculator or Computer) must be selected.");
      return false;
    }
    // only one type of HubNet may be selected at a time
    if (calcCheckbox.getState() && compCheckbox.getState()) {
      showError("At this time only 1 type of HubNet (Calculator or Computer) can be selected.");
      return false;
    }

    // check to see if the required fields are OK.
    boolean allValidEntries = true; // valid enties until proven otherwise...
    // the proxy port must be a number, and the host name and user ID must not be empty
    if (calcCheckbox.getState()) {
      // The && short-circuits, so checks run in this order (port, host name, user ID) and stop at
      // the first failure. Only one error dialog is shown per Login press. The port is parsed
      // first even if a later check fails.
      allValidEntries = allValidEntries && validProxyPortNum() &&
          nonEmptyTextFieldValue(hostNameField, "Host Name", "Calculator") &&
          nonEmptyTextFieldValue(userIdField, "User ID", "Calculator");
    }
    return allValidEntries;
  }

  /**
   * helper for validEntries
   */
  private final boolean validProxyPortNum() {
    try {
      // Accepts whatever Integer parses, including a leading minus. The result is held in
      // tempProxyPort and only reaches proxyPort through setInternalVars, so parsing here never
      // changes the committed settings by itself.
      Integer port = new Integer(proxyPortField.getText());
      // kept until the user logs in
      tempProxyPort = port.intValue();
      return true;
    } catch (NumberFormatException ex) {
      // the integer wasn't there
      showError("Invalid value for the Proxy Port Number");
      return false;
    }
  }

  /**
   * helper for validEntries
   */
  private final boolean nonEmptyTextFieldValue(java.awt.TextField field, String fieldName,
                                               String hubnetType) {
    // Only a truly empty string fails. A value of only spaces passes.
    if (field.getText().equals("")) {
      showError("You must have some " + fieldName + " given to use " + hubnetType +
          " HubNet.");
      return false;
    }
    return true;
  }

  /**
   * helper for validEntries
   */
  private final void showError(String errorMessage) {
    String[] options = {"OK"};
    OptionDialog.show(InterfaceUtils.getFrame(nle), "Invalid Entry",
                      errorMessage, options);
  }


  /**
   * a helper method to make a label in the dialog appear bold
   */
  private final void setLabelBold(Label l) {
    // If no font is available yet, size 12 and a made-up family name are used. AWT falls back to a
    // default family for a name it does not know, so only the bold style and size are certain.
    Font oldFont = l.getFont();
    int fontSize = 12;
    String fontName = "tempFont";
    if (oldFont != null) {
      fontSize = oldFont.getSize();
      fontName = oldFont.getName();
    }
    l.setFont(new Font(fontName, Font.BOLD, fontSize));
  }

  /**
   * set the values of the internal variables to whatever is in the widget
   * values
   */
  private final void setInternalVars() {
    // we're only setting the stuff that has to do with the interface.
    HubNetManager.DEBUG = debugCheckbox.getState();
    useCalcs = calcCheckbox.getState();
    useComps = compCheckbox.getState();

    // These are copied only when the Calculator checks passed or Calculator was off. In the second
    // case the fields may hold unchecked text.
    userId = userIdField.getText();
    password = passwordField.getText();
    hostName = hostNameField.getText();
    proxyHost = proxyHostField.getText();
    // This is the only place the committed port changes. If the Login validation fails or the
    // dialog is cancelled, the value parsed earlier stays in tempProxyPort and is never used.
    proxyPort = tempProxyPort;

  }

  /**
   * resets the widgets to have whatever values the user comitted to last time they hit the Login
   * button.
   */
  private final void resetWidgetValues() {
    calcCheckbox.setState(useCalcs);
    compCheckbox.setState(useComps);
    debugCheckbox.setState(HubNetManager.DEBUG);
    userIdField.setText(userId);
    passwordField.setText(password);
    hostNameField.setText(hostName);
    proxyHostField.setText(proxyHost);
    proxyPortField.setText(String.valueOf(proxyPort));
    // Uses the committed useCalcs, not the checkbox event, since the checkbox was just set to that
    // value.
    enableCalcFields(useCalcs);
  }

  private final void enableCalcFields(boolean editable) {
    userIdField.setEnabled(editable);
    passwordField.setEnabled(editable);
    hostNameField.setEnabled(editable);
    proxyHostField.setEnabled(editable);
    proxyPortField.setEnabled(editable);
  }

  public String toString() {
    return "HubNet Settings:" +
        userId + " " +
        hostName +
        (proxyHost.equals("") ? "" : (" " + proxyHost)) +
        " " + proxyPort;
  }

} // end of the HubNetProperties class
