/*
 * Builds the Edit menu and raises an EditMenuEvent for every selection, with this menu as source
 * and the item's command string. Focus events decide which of Undo, Find and Find Again are
 * enabled, so the constructor must create those three items before any focus event arrives.
 */
package nLogo.menu;

import java.awt.MenuItem;
import java.awt.event.KeyEvent;

import nLogo.awt.Menu;
import nLogo.awt.TextArea;
import nLogo.awt.UndoSupporter;
import nLogo.event.EditMenuEvent;
import nLogo.event.EditMenuEventRaiser;
import nLogo.event.FocusEvent;
import nLogo.event.FocusEventHandler;

/**
 * The Edit menu.  Raises an EditMenuEvent for each selection and enables the
 * undo and find items depending on the focus owner.
 */
@SuppressWarnings({"WeakerAccess", "JavaDoc"})
public class EditMenu extends Menu implements EditMenuEventRaiser, FocusEventHandler {

    // These are the command strings that listeners compare against; the Delete item uses
    // CLEAR_STRING as both its label and its command.
    public static final String CUT_STRING = "Cut";
    public static final String COPY_STRING = "Copy";
    public static final String PASTE_STRING = "Paste";
    public static final String CLEAR_STRING = "Delete";
    public static final String UNDO_STRING = "Undo";
    public static final String SELECT_ALL_STRING = "Select All";
    public static final String FIND_STRING = "Find";
    public static final String FIND_AGAIN_STRING = "Find Again";

    // Kept so the focus handler can enable or disable these items after construction.
    private MenuItem findItem;
    private MenuItem findAgainItem;
    private MenuItem undoItem;

    private Object focusOwner;

    // An UndoSupporter owner enables all three items, and a TextArea enables only the find items
    // and leaves Undo as it was. Any other owner, or lost focus, disables all three. UndoSupporter
    // is tested first, so an owner of both kinds gets Undo.
    @Override
    public void handleFocusEvent(FocusEvent e) {
        if (e.hasFocus) focusOwner = e.getSource();
        else focusOwner = null;
        if (focusOwner instanceof UndoSupporter) {
            findItem.setEnabled(true);
            findAgainItem.setEnabled(true);
            undoItem.setEnabled(true);
        }
        else if (focusOwner instanceof TextArea) {
            findItem.setEnabled(true);
            findAgainItem.setEnabled(true);
        }
        else {
            findItem.setEnabled(false);
            findAgainItem.setEnabled(false);
            undoItem.setEnabled(false);
        }
    }

    @Override
    public void menuSelection(String command) {
        (new EditMenuEvent(this, command)).raise();
    }

    public EditMenu(boolean isApp) {
        super(isApp);
        menuName("Edit");
        // Undo and both find items start disabled until a focus event enables them.
        undoItem = addMenuItem(UNDO_STRING, UNDO_STRING, KeyEvent.VK_Z);
        undoItem.setEnabled(false);
        addMenuItem("-", "-", -1);
        addMenuItem(EditMenu.CUT_STRING, EditMenu.CUT_STRING, KeyEvent.VK_X);
        addMenuItem(EditMenu.COPY_STRING, EditMenu.COPY_STRING, KeyEvent.VK_C);
        addMenuItem(EditMenu.PASTE_STRING, EditMenu.PASTE_STRING, KeyEvent.VK_V);
        addMenuItem(EditMenu.CLEAR_STRING, EditMenu.CLEAR_STRING, -1);
        addMenuItem("-", "-", -1);
        addMenuItem(EditMenu.SELECT_ALL_STRING, EditMenu.SELECT_ALL_STRING, KeyEvent.VK_A);
        addMenuItem("-", "-", -1);
        // The label carries an ellipsis, but the command stays FIND_STRING, so listeners match the
        // plain string.
        findItem = addMenuItem(EditMenu.FIND_STRING + "...", EditMenu.FIND_STRING, KeyEvent.VK_F);
        findItem.setEnabled(false);
        findAgainItem = addMenuItem(EditMenu.FIND_AGAIN_STRING, EditMenu.FIND_AGAIN_STRING, KeyEvent.VK_G);
        findAgainItem.setEnabled(false);
    }
}
