/*
 * Builds a non-modal About dialog that shows a title image, a read-only text area filled from a
 * bundled text resource, and a column of labels with version and build date, Java VM, operating
 * system, optional browser and strict-math details. The constructor gathers all of the content
 * first. It then packs the dialog, fixes its size and centers it. Closing the window hides and
 * disposes it.
 */
package nLogo.window;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import nLogo.awt.ColumnLayout;
import nLogo.awt.ImagePanel;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.Label;
import nLogo.awt.TextArea;
import nLogo.util.Exceptions;
import nLogo.util.Properties;
import nLogo.util.Utils;

public class AboutWindow extends Dialog {
  String about = null;
  TextArea text = null;
  ImagePanel imagePanel = null;

  /**
   * Reads the bundled resource line by line and appends a newline after each line, so any
   * non-empty result ends with "\n". On an IOException the error goes to Exceptions.handle and the
   * dialog gets an empty string instead.
   */
  private final String readText() {
    try {
      StringBuffer abouttext = new StringBuffer();
      InputStream is =
          getClass().getResourceAsStream("/system/_about.txt");
      BufferedReader in =
          new BufferedReader(new InputStreamReader(is));
      String line;
      while ((line = in.readLine()) != null)
        abouttext.append(line + "\n");
      in.close();
      return abouttext.toString();
    } catch(IOException ex) {
      Exceptions.handle(ex);
      return "";
    }
  }

  public AboutWindow(Frame parent) {
    // The false argument makes the dialog non-modal, so the parent frame stays usable while it is
    // open.
    super(parent, false);
    setBackground(Color.lightGray);

    imagePanel = new ImagePanel(
        InterfaceUtils.loadImage(parent,"/images/title.gif"));

    text = InterfaceUtils.makeTextArea(15, 70, true, false, false);
    text.setText(readText());
    text.setFont(new Font("Serif",Font.PLAIN, 12));
    text.setBackground(Color.white);
    text.setEditable(false);

    Label versionLabel =
        new Label(Properties.version() + " (" + Properties.buildDate() + ")",
            true);
    Label javaLabel = new Label(Utils.getVMInfoString());
    Label osLabel = new Label(Utils.getOSInfoString());
    Label browserLabel = null;
    // The browser label exists only when not running as an application and only when browser info
    // is non-null; otherwise it stays null and is left out of the label column.
    if (!InterfaceUtils.isApp()) {
      String message = Utils.getBrowserInfoString();
      if (message != null)
        browserLabel = new Label
            ("browser info: "+ message);
    }
    Label strictMathLabel = new Label
        ("strict math (Java 1.3+ only): " + (nLogo.util.StrictMath.strict() ?
            "yes" : "no"));

    setLayout(new ColumnLayout(0, 0.5f, 0.0f));
    add(imagePanel);
    add((java.awt.Component) text);

    Container labelContainer = new Container() {
    };
    labelContainer.setLayout(new ColumnLayout(0, 0.5f, 0.5f));
    labelContainer.add(versionLabel);
    labelContainer.add(javaLabel);
    labelContainer.add(osLabel);
    if (browserLabel != null)
      labelContainer.add(browserLabel);
    labelContainer.add(strictMathLabel);
    add(labelContainer);
    setTitle("About NetLogo");
    // pack runs before setResizable(false) so the fixed size is the one computed from the
    // contents.
    pack();
    setResizable(false);
    // Moving the caret to 0 after the text is set makes the text show from its beginning.
    text.setCaretPosition(0);
    InterfaceUtils.center(this,null);
    // Closing hides the dialog and then disposes it, releasing its native window resources.
    addWindowListener(new WindowAdapter() {
      public final void windowClosing(WindowEvent e) {
        setVisible(false);
        dispose();
      }
    });
  }

}
