/*
 * Tracks a selection in a TextBuffer as an anchor and a drag point, and getStart and getEnd return
 * whichever of the two lies first or last. While the selection is active, moving either end marks
 * dirty the lines between its old and new place. Switching activity dirties the whole selected
 * range.
 */
package nLogo.editor;

class Selection
{
	private TextPosition anchor;
	private TextPosition dragPoint;
	private boolean active = false;
	private TextBuffer text;
	
	void setAnchor(TextPosition tp) {
		TextPosition oldAnchor = anchor;
		anchor = new TextPosition(tp);
		// The constructor sets both ends while the selection is still inactive, so the null
		// initial values are never compared or used for invalidation.
		if (isActive() && !anchor.equals(oldAnchor))
			text.invalidateLines(TextPosition.lesserOf(oldAnchor,anchor).line,
					             TextPosition.greaterOf(oldAnchor,anchor).line);
	}
	
	void setDragPoint(TextPosition tp) {
		TextPosition oldDragPoint = dragPoint;
		dragPoint = new TextPosition(tp);
		if (isActive() && !dragPoint.equals(oldDragPoint))
			text.invalidateLines(TextPosition.lesserOf(oldDragPoint,dragPoint).line,
						         TextPosition.greaterOf(oldDragPoint,dragPoint).line);
	}
	
	TextPosition getStart() {
		if (anchor == null || dragPoint == null) return null;
		return anchor.lessThan(dragPoint) ? anchor : dragPoint;
	}
	
	TextPosition getEnd() {
		if (anchor == null || dragPoint == null) return null;
		return anchor.greaterThan(dragPoint) ? anchor : dragPoint;
	}
	
	void setActive(boolean value) {
		if (value != active) invalidate();
		active = value;
	}
	
	boolean isActive() {
		return active;
	}
	
	/**
	 * Empty while inactive, whatever the stored ends hold.
	 */
	String getText() {
		String ret = "";
		if (isActive()) {
			ret = text.getText(getStart(),getEnd());
		}
		return ret;
	}
	
	void invalidate() {
		if (!getStart().equals(getEnd()))
			text.invalidateLines(getStart().line,getEnd().line);
	}
	
	Selection(TextBuffer text) {
		this.text = text;
		setAnchor(new TextPosition());
		setDragPoint(new TextPosition());
	}
	Selection(TextBuffer text,Selection selection) {
		this.text = text;
		anchor = selection.anchor;
		dragPoint = selection.dragPoint;
		active = selection.active;
	}
}
