/*
 * Asks the user for text in an input dialog owned by the engine's frame, with Halt and OK buttons,
 * and reports the text entered.
 */
package nLogo.command;

import nLogo.agent.Dump;
import nLogo.awt.InputDialog;
import nLogo.nvm.Context;
import nLogo.window.GUIEngine;

public final class _userinput extends Reporter {
  public final Object report(Context context)
      throws LogoException {
    Object inputMessage = arg0.report(context);
    String[] buttons = new String[] {"Halt", "OK"};
    String input = InputDialog.show
        (((GUIEngine)nle).getFrame(),
         Dump.logoObject(inputMessage),
         "",
         buttons);
    // A null result from the dialog ends the run with a HaltException instead of reporting a
    // value.
    if (input == null) {
      throw new HaltException(true);
    }
    return input;
  }
  
  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(new int[] {1023},
                                 8);
  }

  public _userinput() { super("OTP"); }
}
