package nLogo.hubnet;

import nLogo.command.LogoException;

/**
 * A HubNet failure, reported to the model as a runtime error.
 */
public strictfp class HubNetException extends LogoException {
	/**
	 * Being a LogoException, it reaches the model like any other runtime error.
	 */
	public HubNetException(String message) {
		super(message);
	}
}
