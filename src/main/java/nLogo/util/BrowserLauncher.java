package nLogo.util;

import java.io.IOException;

/**
 * Opens a URL in the desktop's web browser.
 */
public final class BrowserLauncher {
    public static void openURL(String url) throws IOException {
	try {
	    if (java.awt.Desktop.isDesktopSupported()
		&& java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
		// An IOException from browse itself passes to the caller.
		java.awt.Desktop.getDesktop().browse(new java.net.URI(url));
		return;
	    }
	}
	catch (java.net.URISyntaxException ex) {
	    // Only the message is kept.
	    throw new IOException(ex.getMessage());
	}
	catch (UnsupportedOperationException ex) {
	    // A desktop without BROWSE support also falls through to xdg-open.
	    Exceptions.ignore(ex);
	}
	// no desktop support, e.g. on a bare X server: hand the URL to the desktop's opener
	Runtime.getRuntime().exec(new String[] { "xdg-open", url });
    }
}
