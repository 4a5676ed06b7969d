/*
 * Carries one received HubNet message as tag, source and payload; the enter, exit and error checks
 * all return false here, and subclasses may override them.
 */
package nLogo.hubnet;

public strictfp class MessageBox {
	private String tag;
	private String source;
	private Object message;
	Object getMessage() throws HubNetException {return message;}
	String getTag() throws HubNetException {return tag;}
	String getSource() {return source;}
	boolean isEnterMessage() {return false;}
	boolean isExitMessage() {return false;}
	boolean isErrorMessage() {return false;}
	
	public MessageBox(String tag, String source, Object message) {
		this.tag = tag;
		this.source = source;
		this.message = message;
	}
}
