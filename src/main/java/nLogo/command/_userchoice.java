/*
 * Shows a modal choice dialog with the message, a Halt button and one button per list item, and
 * reports the list item whose button was pressed.
 */
package nLogo.command;

import nLogo.agent.Dump;
import nLogo.agent.LogoList;
import nLogo.awt.OptionDialog;
import nLogo.nvm.Context;
import nLogo.window.GUIEngine;

public final class _userchoice
    extends Reporter {
  public final Object report(Context context)
      throws LogoException {
    Object choiceMessage = arg0.report(context);
    LogoList buttonList = arg1.reportList(context);
    // Index 0 is kept for Halt, so list item i sits at button i + 1; a two-item list gives three
    // buttons.
    String[] buttons = new String[buttonList.size() + 1];
    buttons[0] = "Halt";

    for (int i = 0; i < buttonList.size(); i++) {
      buttons[i + 1] = Dump.logoObject(buttonList.elementAt(i));
    }

    int choice = OptionDialog.show
        (((GUIEngine)nle).getFrame(),
         "User Choice",
         Dump.logoObject(choiceMessage),
         buttons,
         350,false);

    if (choice == 0) {
      // Pressing Halt stops the run with a HaltException instead of reporting a value.
      throw new HaltException(true);
    }
    // Removes the one-place shift: choice 2 returns list element 1.
    return buttonList.elementAt(choice - 1);
  }
  
  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(new int[] {1023,
                                         16},
                                 1023);
  }
  
  public _userchoice() { super("OTP"); }
}
