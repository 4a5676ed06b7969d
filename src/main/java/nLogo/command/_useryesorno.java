/*
 * Asks a yes-or-no question in a modal dialog and reports the answer as a boolean, or halts the
 * run.
 */
package nLogo.command;

import nLogo.agent.Dump;
import nLogo.awt.OptionDialog;
import nLogo.nvm.Context;
import nLogo.window.GUIEngine;

public final class _useryesorno
    extends Reporter {
  public final Object report(Context context)
      throws LogoException {
    Object yesNoMessage = arg0.report(context);
    // The button order fixes the indices the dialog returns: 0 for Halt, 1 for No and 2 for Yes.
    String[] buttons = new String[] {"Halt", "No", "Yes"};
    int choice = OptionDialog.show
        (((GUIEngine)nle).getFrame(),
         "User Yes or No",
         Dump.logoObject(yesNoMessage),
         buttons,
         350,false);
    if (choice == 0) {
      throw new HaltException(true);
    }
    // Only index 2 reports true; any other index that survives the Halt check reports false.
    return (choice == 2) ? Boolean.TRUE : Boolean.FALSE;
  }
    
  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(new int[] {1023},
        4);
  }
  
  public _useryesorno() { super("OTP"); }
}
