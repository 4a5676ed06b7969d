/*
 * Checks that a text area from makeTextArea with both flags true has nothing selected after a
 * mouse press into its text. The test shows the area in a frame, takes the inner text component
 * from the viewport at (5, 5), presses the button at (10, 5) on the event thread, waits for focus,
 * and only then checks the selection.
 */
package nLogo.awt;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class TextAreaTest {
  // as in user-input's dialog: a click into the text places the caret, and selects nothing
  @Test(timeout = 30000)
  public void aClickIntoASelectAllOnFocusAreaSelectsNothing() throws Exception {
    final TextArea area = InterfaceUtils.makeTextArea(3, 20, true, true);
    area.setText("hello world");
    final Frame frame = new Frame();
    frame.add((Component) area);
    frame.pack();
    frame.setVisible(true);
    final JTextComponent inner =
      (JTextComponent) ((JViewport) ((Component) area).getComponentAt(5, 5)).getView();
    // The frame appears asynchronously, and a press before the component shows may not give it
    // focus.
    while (!inner.isShowing())
      Thread.sleep(50);
    // invokeAndWait delivers the press on the event thread and returns only once it has been
    // handled.
    EventQueue.invokeAndWait(new Runnable() {
        public void run() {
          inner.dispatchEvent(new MouseEvent(inner, MouseEvent.MOUSE_PRESSED, 0,
                                             MouseEvent.BUTTON1_DOWN_MASK, 10, 5, 1, false,
                                             MouseEvent.BUTTON1));
        }
      });
    while (!inner.hasFocus())
      Thread.sleep(50);
    // The pause lets any selection work queued after the focus gain run before the check, so the
    // assertion can't pass just by coming too early.
    Thread.sleep(200);
    assertEquals(null, inner.getSelectedText());
    frame.dispose();
  }
}
