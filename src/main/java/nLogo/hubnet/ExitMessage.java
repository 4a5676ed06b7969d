package nLogo.hubnet;

/**
 * A client that logged out: hubnet-exit-message? reports true for it.
 */
public strictfp class ExitMessage extends MessageBox {
	boolean isExitMessage() {return true;}

	/**
	 * Content and tag are empty strings, so reading them from an exit message never fails.
	 */
	public ExitMessage(String source) {
		super("", source, "");
	}
}
