/*
 * Modal login dialog that collects a user ID, password, host, web proxy host and port, and a debug
 * flag for a calculator HubNet connection. The accepted values live in static fields shared by
 * every instance and are read through the static accessors; each dialog's text fields start from
 * those values. Login validates the fields, copies them into the statics and sets attemptLogin.
 * Cancel, or closing the window, clears attemptLogin and puts the fields back to the stored
 * values, so an unvalidated edit never reaches the statics.
 */
package nLogo.hubnet.calculator;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import nLogo.awt.RowLayout;
import nLogo.awt.TextField;
import nLogo.event.AddJobEventRaiser;
import nLogo.event.RemoveJobEventRaiser;
import nLogo.hubnet.HubNetManager;
import nLogo.window.Engine;
import nLogo.window.GUIEngine;

/// A Dialog for the user to enter properties necessary for HubNet

class HubNetProperties extends Dialog implements ActionListener, AddJobEventRaiser, RemoveJobEventRaiser {

  static final String NAME = "TI-Navigator Login";

  /**
   * Last accepted login values, shared by all instances; they change only in setInternalVars,
   * after the entries validate.
   */
  private static String userId = "";
  private static String password = "";
  private static String hostName = "www.tischool.net";
  private static String proxyHost = "";
  private static int	  proxyPort = 80;
  /**
   * Set by Login and cleared by Cancel; callers can read it after the modal dialog closes to
   * decide whether to connect.
   */
  private static boolean attemptLogin = false;
  private static boolean cancelledLastTime = true;
  private Engine         nle = null;
  private Checkbox debugCheckbox = new Checkbox("Debug", HubNetManager.DEBUG);
  private Button   cancelButton = new Button("Cancel");
  private Button   loginButton = new Button("Login");
  private TextField userIdField = new TextField(userId, 10);
  private TextField passwordField = new TextField(password, 10);
  private TextField hostNameField = new TextField(hostName, 18);
  private TextField proxyHostField = new TextField(proxyHost, 13);
  private TextField proxyPortField = new TextField(String.valueOf(proxyPort), 3);
  /**
   * Holds the parsed port between validation and commit, so proxyPort stays unchanged when a later
   * check fails.
   */
  private int                     tempProxyPort = proxyPort;
  
  /**
   * The checkbox is resynced because HubNetManager.DEBUG may have changed since the widgets were
   * built. show on this modal dialog blocks until Login or Cancel hides it.
   */
  void display() {
    debugCheckbox.setState(HubNetManager.DEBUG);
    show();
  }
  
  Engine nle() { return nle; }
  
  static String userId(){ return userId; }
  static String password(){ return password; }
  static String hostName(){ return hostName; }  
  static String proxyHost(){ return proxyHost; }
  static int proxyPort(){ return proxyPort; }
  static boolean attemptLogin() { return attemptLogin; }
  static boolean cancelledLastTime() { return cancelledLastTime; }

  static void cancelledLastTime( boolean cancelled ) {
    cancelledLastTime = cancelled;
  }	

  // private methods
  
  private final void addWidgets() {

    // connections properties pane
    BorderLayout border = new BorderLayout(5,5);
    setLayout(border);
    Container hubnetPropertiesContainer = new Container() {};
    GridBagLayout hubnetGridbag = new GridBagLayout();
    GridBagConstraints hubnetConstraints = getConstraints();
    hubnetPropertiesContainer.setLayout(hubnetGridbag);
    // add the actual calculator properties pieces
    hubnetConstraints.gridy = 0;
    hubnetConstraints.gridx = 0;
    Container calcPropertiesContainer = addCalcWidgets();
    hubnetGridbag.setConstraints(calcPropertiesContainer, hubnetConstraints);
    hubnetPropertiesContainer.add(calcPropertiesContainer);
    add(hubnetPropertiesContainer, "Center");
    
    // add the buttons
    Container buttonContainer = new Container() {};
    buttonContainer.setLayout(new RowLayout(10, 1.0f, 0.5f));
    buttonContainer.add( cancelButton );
    buttonContainer.add( loginButton );
    add(buttonContainer, "South");

    // add the listeners
    loginButton.addActionListener(this);
    cancelButton.addActionListener(this);

    repaint();
  }

  /**
   * Shared constraints: horizontal fill, west anchoring and 3-pixel margins. Each caller gets a
   * fresh object it can step through the grid.
   */
  GridBagConstraints getConstraints() {
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 0.1;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(3,3,3,3);
    return c;
  }

  /**
   * Lays out User ID and Password on row 0; Host Name, Web Proxy Host Name and Web Proxy Port # on
   * row 1; and the debug checkbox on row 2. Each label-field pair sits in its own BorderLayout
   * panel, and gridx and gridy are stepped on one constraints object, which
   * GridBagLayout.setConstraints copies for each component.
   */
  private final Container addCalcWidgets() {
    Container calcContainer = new Container() {};
    GridBagLayout calcGridbag = new GridBagLayout();
    GridBagConstraints calcConstraints = getConstraints();
    calcContainer.setLayout(calcGridbag);
    Panel[] calcContainers = new Panel[6];
    for (int i=0; i<calcContainers.length; i++) {
      calcContainers[i] = new Panel();
      calcContainers[i].setLayout(new BorderLayout(5,0));
    }

    calcConstraints.gridy = 0;
    calcConstraints.gridx = 0;	
    calcContainers[0].add(new Label("User ID"), "West");
    calcContainers[0].add(userIdField, "Center");
    calcGridbag.setConstraints(calcContainers[0], calcConstraints);
    calcContainer.add(calcContainers[0]);
    calcConstraints.gridx++;
    // Masks the typed password with asterisks.
    passwordField.setEchoChar('*');
    calcContainers[1].add(new Label("Password"), "West");
    calcContainers[1].add(passwordField, "Center");
    calcGridbag.setConstraints(calcContainers[1], calcConstraints);
    calcContainer.add(calcContainers[1]);
    calcConstraints.gridy++;
    calcConstraints.gridx = 0;
    calcContainers[2].add(new Label("Host Name"), "West");
    calcContainers[2].add(hostNameField, "Center");    
    calcGridbag.setConstraints(calcContainers[2], calcConstraints);
    calcContainer.add(calcContainers[2]);
    calcConstraints.gridx++;
    calcContainers[3].add(new Label("Web Proxy Host Name"), "West");
    calcContainers[3].add(proxyHostField, "Center");    
    calcGridbag.setConstraints(calcContainers[3], calcConstraints);
    calcContainer.add(calcContainers[3]);
    calcConstraints.gridx++;
    calcContainers[4].add(new Label("Web Proxy Port #"), "West");
    calcContainers[4].add(proxyPortField, "Center");    
    calcGridbag.setConstraints(calcContainers[4], calcConstraints);
    calcContainer.add(calcContainers[4]);
    calcConstraints.gridy++;
    calcConstraints.gridx = 0;	
    calcGridbag.setConstraints(debugCheckbox, calcConstraints);
    calcContainer.add(debugCheckbox);
    return calcContainer;
  }

  /**
   * When a check fails, Login leaves the dialog open so the user can correct the entry after the
   * error message.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(loginButton)) {
      if (validEnties()) {
        setInternalVars();
        attemptLogin = true;
        cancelledLastTime = false;
        this.setVisible(false);
      }              
    } else if (e.getSource().equals(cancelButton)) cancel();
  }

  /**
   * Also reached from the window-closing handler.
   */
  final void cancel() {
    attemptLogin = false;
    cancelledLastTime = true;
    this.setVisible(false);
    // Discards edits so the next display shows the last accepted values.
    resetWidgetValues();
  }
	
  /**
   * && stops at the first failing check, so the user sees one error at a time: the port first,
   * then Host Name, then User ID. Password and proxy host may be left empty.
   */
  private final boolean validEnties() {
    return (validProxyPortNum() && 
	    nonEmptyTextFieldValue(hostNameField, "Host Name", "Calculator") &&
	    nonEmptyTextFieldValue(userIdField, "User ID", "Calculator"));
  }

  private final boolean validProxyPortNum() {
    try {	  
      // Text that does not parse as an int fails: "" or "80a" is rejected, while "8080" gives
      // 8080.
      Integer foo = new Integer( proxyPortField.getText() );
      tempProxyPort = foo.intValue();
    }
    catch (NumberFormatException ex) {
      showError("Invalid value for the Proxy Port Number");
      return false;
    }
    return true;
  }
  
  private final boolean nonEmptyTextFieldValue(java.awt.TextField field, String fieldName, String hubnetType) {
    // Only exactly empty text fails; a field holding only spaces passes.
    if (field.getText().equals("")) {
      showError("You must have some " + fieldName + " given to use " + hubnetType +
		" HubNet.");
      return false;
    }
    return true;  
  }
  
  private final void showError(String errorMessage) {
    String[] options = new String[1];
    options[0] = "OK";
    // The cast holds because the constructor only accepts a GUIEngine.
    nLogo.awt.OptionDialog.show(((GUIEngine)nle).getFrame(), "Invalid Entry", errorMessage, options); }
  
  /**
   * Also writes the global HubNetManager.DEBUG flag from the checkbox, affecting code outside this
   * dialog.
   */
  private final void setInternalVars() {
    HubNetManager.DEBUG                  = debugCheckbox.getState();    
    userId = userIdField.getText();
    password = passwordField.getText();
    hostName = hostNameField.getText();
    proxyHost = proxyHostField.getText();
    proxyPort = tempProxyPort;   
  }

  private final void resetWidgetValues() {
    // reset the widget data back to the internal values
    debugCheckbox.setState(HubNetManager.DEBUG);
    userIdField.setText(userId);
    passwordField.setText(password);
    hostNameField.setText(hostName);
    proxyHostField.setText(proxyHost);
    proxyPortField.setText(String.valueOf(proxyPort));    
  }
  
  /**
   * Gives NAME, then the user ID, host, the proxy host only when non-empty, and the port; the
   * password is left out.
   */
  public String toString() {
    return NAME + ":" + userId + " " + hostName +
      (proxyHost.equals("") ? "" : (" " + proxyHost)) + 
      " " + proxyPort;
  }

  // constructor
  HubNetProperties(GUIEngine nle) { 

    // Modal, so show blocks the caller until the dialog is hidden.
    super(nle.getFrame(), "TI-Navigator Login", true);

    // Closing the window behaves exactly like Cancel, so the stored values are restored.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { cancel(); }
    });

    this.nle = nle;
    addWidgets();
    pack();
    setResizable(false);    
    // Packing before centering gives the final size to center with; resizing is turned off so the
    // packed layout stays as built.
    nLogo.awt.InterfaceUtils.center(this, nle.getFrame());
  }
}
