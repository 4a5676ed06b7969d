package nLogo.hubnet;

/**
 * A message that could not be read: asking for its content or tag reports the problem.
 */
public strictfp class ErrorMessageBox extends MessageBox {
	private final String error;

	/**
	 * Both getters throw, so the model meets the read problem as a runtime error.
	 */
	Object getMessage() throws HubNetException {throw new HubNetException(error);}
	String getTag() throws HubNetException {throw new HubNetException(error);}
	boolean isErrorMessage() {return true;}

	public ErrorMessageBox(String source, String error) {
		// Null content and tag are never read, since both getters throw instead.
		super(null, source, null);
		this.error = error;
	}
}
