package nLogo.hubnet;

/**
 * A client that logged in: hubnet-enter-message? reports true for it.
 */
public strictfp class EnterMessage extends MessageBox {
	boolean isEnterMessage() {return true;}

	/**
	 * Content and tag are empty strings, so reading them from an enter message never fails.
	 */
	public EnterMessage(String source) {
		super("", source, "");
	}
}
