/*
 * Shows a modal chooser for library models and returns the chosen model's location as a string.
 * open builds one shared instance on first use, then each call shows the dialog; setVisible blocks
 * until Open, Cancel, a double-click or the close box hides it. The field source carries the
 * answer: a string after a successful choice, null after Cancel or the close box. Clicking a tree
 * entry calls setDisplays, which fills the preview picture and the description text.
 */
package nLogo.window.sampledialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.TextArea;
import nLogo.util.Exceptions;
import nLogo.util.UserCancelException;
import nLogo.util.Utils;

public class ExamplesDialog implements ActionListener {
    /**
     * Set by the display on each press to the name of the picked entry, folder or model.
     */
    public static String modelName;
    /**
     * Built and initialised only on the first open and reused by every later call, so the tree is
     * scanned once.
     */
    static ExamplesDialog me;
    ExamplesContainer filesystem;
    ExamplesSnapshot snapshot;
    TextArea desc;
    Dialog dialog;
    Button select;
    Button cancel;
    /**
     * Result read by open after the dialog hides; null makes open throw UserCancelException.
     */
    String source;

    public static String open(Component comp)
	throws UserCancelException {
	if (me == null) {
	    me = new ExamplesDialog();
	    me.init(comp);
	}
	// asked for before the modal dialog shows, and given when it does
	me.cancel.requestFocus();
	me.dialog.setVisible(true);
	// Runs only after the modal dialog has been hidden by one of the listeners.
	String source = me.getSource();
	if (source == null)
	    throw (new UserCancelException());
	return source;
    }

    String getSource() {
	return source;
    }

    void init(Component parent) {
        source=null;
        final Frame frame = InterfaceUtils.getFrame(parent);
        // widened a little beyond the packed size
        dialog = new Dialog(frame,"Models Library",true) {
                public final Dimension getPreferredSize() {
                    Dimension result = new
                        Dimension(super.getPreferredSize());
                    // SPACING is 4, so the dialog is 20 pixels wider than packed.
                    result.width += ExamplesElement.SPACING*5;
                    return result;
                }
            };
        dialog.setBackground(Color.lightGray);
	dialog.setLayout(new BorderLayout());
	select = new Button("Open");
	cancel = new Button("Cancel");
	select.addActionListener(this);
	cancel.addActionListener(this);
        // the close box cancels, as Cancel does
        dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    source = null;
                    dialog.setVisible(false);
                }
            });
        filesystem=new ExamplesContainer(this);
        final Container pic_pane=new Container(){};
        pic_pane.setLayout(new FlowLayout());
        snapshot=new ExamplesSnapshot();
        desc=InterfaceUtils.makeTextArea(15,30,true,false,false);
        desc.setBackground(Color.white);
        desc.setEditable(false);
        final Container button_pane=new Container(){};
        button_pane.setLayout(new FlowLayout());
        final Container control_pane=new Container(){};
        control_pane.setLayout(new BorderLayout());
        final Container top_pane=new Container(){};
        top_pane.setLayout(new BorderLayout());
        final Container desc_pane=new Container(){};
        desc_pane.setLayout(new BorderLayout());
        pic_pane.add(snapshot);
        desc_pane.add(pic_pane,"North");
        desc_pane.add((java.awt.Component) desc,"Center");
        top_pane.add(filesystem,"West");
        top_pane.add(desc_pane,"Center");
	button_pane.add(cancel);
	button_pane.add(select);
	control_pane.add(button_pane, "East");
        //model tree initialization
        Samples.scanForModels(frame);
        // The scan runs first so the model list is filled before the tree is built from it.
        filesystem.addFolders(Samples.models);
        dialog.add(top_pane,"Center");
	dialog.add(control_pane,"South");
	dialog.pack();
	InterfaceUtils.center(dialog, frame);
	dialog.setResizable(true);
        // Open starts disabled and the preview blank until a model entry is picked.
        disablebutton(true);
    }

    /**
     * true disables Open and blanks the picture; false only enables Open and leaves the picture as
     * it is.
     */
    void disablebutton(boolean test) {
        select.setEnabled(!test);
        if (test) {
            snapshot.setNull();
        }
    }


    void setDisplays(URL itemURL) {
        setImage(itemURL);
        setDescription(itemURL);
    }

    /**
     * Clears the text first, so a null URL or a failed read leaves it empty; a null description
     * becomes "". The caret is moved to the start in every case so the view shows the top.
     */
    void setDescription(URL itemURL) {
        desc.setText("");
        try {
            if (itemURL != null) {
                String descriptionText = Samples.getInfoWindow(itemURL);
	        if(descriptionText == null)
	            descriptionText = "";
                desc.insert(descriptionText,0);
            }
        } catch (IOException ex) {
            Exceptions.handle(ex);
        } catch (RuntimeException ex) {
            Exceptions.handle(ex);
        }
        desc.setCaretPosition(0);
    }

    void setImage(URL itemURL) {
        if (itemURL != null) {
            String ImageURL = Samples.getImageURL(itemURL);
            snapshot.setImage(ImageURL);
        }
        else {
            snapshot.setNull();
        }
    }

    /**
     * Double-click path: unlike the Open button it also disposes the dialog; if the conversion
     * fails the error is handled and the dialog stays open.
     */
    void modelSelected(URL modelURL) {
        try {
            source = Utils.url2String(modelURL.toExternalForm()
                    .toString());
            dialog.setVisible(false);
            dialog.dispose();
        }
        catch (MalformedURLException ex) {
            Exceptions.handle(ex);
        }
        catch (IOException ex) {
            Exceptions.handle(ex);
        }
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == select) {
            // Open is enabled only after a model entry is picked, so a selection exists when this
            // runs.
            URL model = filesystem.getSelected();
            try {
                source = Utils.url2String(model.toExternalForm()
                    .toString());
                dialog.setVisible(false);
            } catch (MalformedURLException ex) {
                Exceptions.handle(ex);
            } catch (IOException ex) {
                Exceptions.handle(ex);
            }
        }
        else if (evt.getSource() == cancel) {
            // Cancel clears any earlier result so open throws instead of returning a stale choice.
            source = null;
            dialog.setVisible(false);
        }
    }
}
