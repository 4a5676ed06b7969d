/*
 * Reports the current wall-clock time as text, using a new SimpleDateFormat on each call: 12-hour
 * time with milliseconds and an AM/PM marker, then day, abbreviated month and four-digit year.
 */
package nLogo.command;

import java.text.SimpleDateFormat;
import java.util.Date;

import nLogo.nvm.Context;

public final class _time extends Reporter {
  public final Object report(Context context) throws LogoException {
    return (new SimpleDateFormat("hh:mm:ss.SSS a dd-MMM-yyyy").format(new Date()));
  }
  
  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(8);
  }
  
  public _time() { super("OTP"); }
}
