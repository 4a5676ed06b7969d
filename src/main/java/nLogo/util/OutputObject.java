package nLogo.util;

/**
 * One piece of output: an optional caption (the agent that printed it) and the message.
 */
public final class OutputObject {
    private final boolean addNewline;
    private final boolean isError;
    private String caption = "";
    private String message = "";

    public OutputObject(boolean addNewline, boolean isError) {
	this.addNewline = addNewline;
	this.isError = isError;
    }

    public void caption(String caption) {
	this.caption = caption;
    }

    public void message(String message) {
	this.message = message;
    }

    /**
     * The text as it is printed: the caption, if any, before the message.
     */
    public String toString() {
	// Caption "a", message "b" and a newline give "a: b\n". An empty caption drops the ": ".
	return (caption.length() > 0 ? caption + ": " : "") + message + (addNewline ? "\n" : "");
    }
}
