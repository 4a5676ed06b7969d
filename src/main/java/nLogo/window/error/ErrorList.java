/*
 * Holds the Error components shown in the error view, keeping a Vector of them in step with the
 * container's children so that zooming and clearing can reach every one. addError builds an Error,
 * sizes it to the current zoom before showing it, and lays the container out again. Both remove
 * and clearErrors take entries out of the vector as well as out of the container. Zoom events are
 * forwarded to each error only when the factor actually changes.
 */
package nLogo.window.error;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Vector;

import nLogo.awt.Container;
import nLogo.awt.Widget;
import nLogo.compiler.CompilerError;
import nLogo.event.ZoomEvent;
import nLogo.event.ZoomEventHandler;
import nLogo.util.Exceptions;

/**
 * List of errors.  ErrorView creates and contains one of these, which simply
 * contains a list of Error components.
 */

class ErrorList
		extends Container
		implements ZoomEventHandler {

	/**
	 * Same Error objects as the children added by addError; package code reads it to pick the
	 * first error.
	 */
	final Vector errors = new Vector();

	/**
	 * Last zoom factor seen; new errors are zoomed to it so they match errors already shown.
	 */
	private double zoomFactor = 1.0;

	public Insets getInsets() {
		return new Insets(5, 5, 5, 5);
	}

	/**
	 * The size is fixed, so the list does not grow with long descriptions, which Error wraps
	 * instead.
	 */
	public Dimension getMinimumSize() {
		return new Dimension(150, 55);
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	// zooms each error in the list
	public void handleZoomEvent(ZoomEvent e) {
		if (zoomFactor != e.zoomFactor()) {
			zoomFactor = e.zoomFactor();
			for (int i = 0; i < errors.size(); i++) {
				((Error) errors.elementAt(i)).zoom(zoomFactor);
			}
		}
	}

	public void remove(Component c) {
		try {
			super.remove(c);
			errors.removeElement(c);
		}
		catch(RuntimeException ex) {
			Exceptions.handle(ex);
		}
	}

	/**
	 * Does nothing when the list is already empty, which avoids a needless repaint.
	 */
	public void removeAll() {
		try {
			if (errors.size() > 0) {
				super.removeAll();
				errors.removeAllElements();
				repaint();
			}
		}
		catch(RuntimeException ex) {
			Exceptions.handle(ex);
		}
	}

	void addError(String description, CompilerError compilerError, Widget widget) {
		try {
			Error err = new Error(description, widget, compilerError);
			errors.addElement(err);

			// Hidden while being added and zoomed, so it first appears at its final font size.
			err.setVisible(false);
			add(err, "Center");

            err.zoom( zoomFactor );

			err.setVisible(true);

            doLayout();
            repaint();

		}
		catch(RuntimeException ex) {
			Exceptions.handle(ex);
		}
	}

	void clearErrors() {
		try {
			// remove(Component) also drops the entry from errors, so walk backwards
			for (int i = errors.size() - 1; i >= 0; i--) {
				remove((Error) errors.elementAt(i));
			}
			errors.removeAllElements();
			validate();
			repaint();
		}
		catch(RuntimeException ex) {
			Exceptions.handle(ex);
		}
	}

	ErrorList() {
		setBackground(Color.white);
		setLayout(new BorderLayout());
	}

}
