/*
 * Reports whatever Properties.version returns, taking no arguments and not using the context.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Properties;

public final class _version extends Reporter {
  public final Object report(Context context) {
    return Properties.version();
  }
  
  
  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(8);
  }
  
  public _version() { super("OTP"); }
}
