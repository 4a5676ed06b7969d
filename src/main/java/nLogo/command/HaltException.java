package nLogo.command;

/**
 * Stops the running code, as when the user cancels a dialog. With haltAll every job stops.
 */
public final class HaltException extends LogoException {
  public final boolean haltAll;

  public HaltException(boolean haltAll) {
    super("model halted by user");
    this.haltAll = haltAll;
  }
}
