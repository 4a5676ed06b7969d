/*
 * Evaluates its argument and shows the value in the monitor widget that owns the running job, then
 * advances ip. The job's owner must be a MonitorWidget, or the cast fails.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.window.MonitorWidget;

public final class _updatemonitor
    extends Command {
  public final void perform(Context context) throws LogoException {
    ((MonitorWidget)context.job.owner).value(arg0.report(context));
    context.ip++;
  }
  
  public final Syntax getSyntax() {
    return Syntax.commandSyntax(new int[] {1023});
  }
  
  public _updatemonitor() { super(true,"O"); }
}
