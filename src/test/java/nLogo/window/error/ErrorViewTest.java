/*
 * Starts the application, compiles a procedure whose body is a reporter rather than a command, and
 * checks the error the error view selects and which card the card stack shows.
 */
package nLogo.window.error;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;

import nLogo.awt.CardStack;
import nLogo.window.App;
import nLogo.window.ModelLoader;

import org.junit.Test;

public class ErrorViewTest {
  @Test
  public void aProceduresErrorGoesToTheErrorsTabWithItsPosition() {
    App.main(new String[0]);
    Frame[] frames = Frame.getFrames();
    App app = (App) ModelLoader.find(frames[frames.length - 1], App.class);
    app.setProcedures("to go\n  fput 1 2\nend");
    app.compile();
    ErrorView errorView = (ErrorView) ModelLoader.find(app, ErrorView.class);
    assertEquals("Expected command here",
                 errorView.selectedError.compilerError.getDescription());
    // 8 is where fput begins: "to go" fills offsets 0–4, the newline is 5, and the two spaces are
    // 6 and 7.
    assertEquals(8, errorView.selectedError.compilerError.getPosition());
    assertEquals(3, ((CardStack) ModelLoader.find(app, CardStack.class)).getSelectedItemNumber());
  }
}
