/*
 * Shows the argument as text in a message dialog with Halt and OK buttons, and halts the run if
 * Halt was pressed.
 */
package nLogo.command;

import nLogo.agent.Dump;
import nLogo.awt.OptionDialog;
import nLogo.nvm.Context;
import nLogo.window.GUIEngine;

public final class _usermessage extends Command {
  public final void perform(Context context) throws LogoException {
    Object object = arg0.report(context);
    String[] buttons = new String[] {"Halt", "OK"};
    int choice = OptionDialog.show
        (((GUIEngine)nle).getFrame(), "User Message",
         Dump.logoObject(object), buttons, 350);
    if (choice == 0) {
      throw new HaltException(true);
    }
    // ip is advanced only after OK, so a halt leaves execution on this command.
    context.ip++;
  }

  public final Syntax getSyntax() {
    return Syntax.commandSyntax(new int[] {1023});
  }
  
  public _usermessage() { super(false,"OTP"); }
}
