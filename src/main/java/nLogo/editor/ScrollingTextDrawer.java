/*
 * Text drawer that places a vertical and a horizontal AWT Scrollbar along its right and bottom
 * edges and keeps the drawer's scroll offsets in step with them. Scrollbar moves reach
 * adjustmentValueChanged, which routes them to setVertScrollPosition or setHorzScrollPosition.
 * Those methods clamp the value, write it back to the bar, update the offset and mark the visible
 * lines dirty before the repaint. cursorScroll shifts the offsets just enough to bring the cursor
 * into view, and resizes refresh the insets and the vertical bar's range.
 */
package nLogo.editor;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ScrollingTextDrawer extends TextDrawer implements ComponentListener, AdjustmentListener
{
	Component hScroll;
	Component vScroll;
	Adjustable hScrollAdjust;
	Adjustable vScrollAdjust;
	
	/**
	 * The insets reserve a strip for each bar so the text area excludes them; each bar stops short
	 * of the other bar's strip, leaving the bottom-right corner uncovered.
	 */
	public void doLayout() {
		insets.bottom = vScroll.getPreferredSize().width;
		insets.right = hScroll.getPreferredSize().height;
		vScroll.setBounds(getSize().width-insets.right,0,insets.right,
					   getSize().height-insets.bottom);
		hScroll.setBounds(0,getSize().height-insets.bottom,
					   getSize().width-insets.right,insets.bottom);
	}
	
	/**
	 * Sets the bar's visible amount to the visible line count and its maximum to the line count,
	 * then re-applies the current value so it passes through the same clamping.
	 */
	void resizeVertScroll() {
		((Scrollbar)vScroll).setValues(vScrollAdjust.getValue(),
									 getNumVisibleLines(),0,
									 text.getNumLines());
		setVertScrollPosition(vScrollAdjust.getValue());
	}
		
	void setVertScrollPosition(int pos) {
		// Clamped to 0 through the number of lines: with 10 lines, 15 becomes 10 and -3 becomes 0.
		// A value equal to the current offset changes nothing and dirties no lines.
		if (pos < 0) pos = 0;
		else if (pos > text.getNumLines()) pos = text.getNumLines();
		if (pos != getVertOffset()) {
			vScrollAdjust.setValue(pos);
			setVertOffset(pos);
			text.invalidateLines(getTopVisibleLine(),getBottomVisibleLine());
			setClearArea();
		}
	}
	
	void setHorzScrollPosition(int pos) {
		if (pos < 0) pos = 0;
		if (pos != getHorzOffset()) {
			hScrollAdjust.setValue(pos);
			setHorzOffset(pos);
			text.invalidateLines(getTopVisibleLine(),getBottomVisibleLine());
		}
	}
		
	void cursorScroll() {
		if (text.getCursor().getTextPosition().line < getTopVisibleLine())
			setVertScrollPosition(text.getCursor().getTextPosition().line);
		else if (text.getCursor().getTextPosition().line > getBottomVisibleLine())
			setVertScrollPosition(text.getCursor().getTextPosition().line-getNumVisibleLines()+1);
		if (text.getCursor().getOffset() < getLeftVisibleColumn())
			setHorzScrollPosition(text.getCursor().getOffset());
		else if (text.getCursor().getOffset() > getRightVisibleColumn())
			setHorzScrollPosition(text.getCursor().getOffset()-getNumVisibleColumns()+1);
	}
	
	/**
	 * Uses the bars' current bounds rather than their preferred sizes, then recomputes the
	 * vertical range for the new visible line count.
	 */
	public void componentResized(ComponentEvent e) {
		insets.bottom = vScroll.getBounds().width;
		insets.right = hScroll.getBounds().height;
		resizeVertScroll();
	}
	
	public void componentMoved(ComponentEvent e) {
		
	}
	
	public void componentShown(ComponentEvent e) {
		
	}
	
	public void componentHidden(ComponentEvent e) {
		
	}
	
	public void adjustmentValueChanged(AdjustmentEvent e) {
		if (e.getAdjustable() == vScroll) setVertScrollPosition(e.getValue());
		else if (e.getAdjustable() == hScroll) setHorzScrollPosition(e.getValue());
		repaint();
	}
		
	ScrollingTextDrawer() {
		super();
		addComponentListener(this);
		// With no layout manager, doLayout alone positions the two bars.
		setLayout(null);
		// Starts with a one-line range; resizeVertScroll sets the real range once the component is
		// resized.
		vScroll = new Scrollbar(Scrollbar.VERTICAL,0,1,0,1);
		vScrollAdjust = (Adjustable)vScroll;
		vScrollAdjust.addAdjustmentListener(this);
		vScroll.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		add(vScroll);
		hScroll = new Scrollbar(Scrollbar.HORIZONTAL,0,10,0,512);
		hScrollAdjust = (Adjustable)hScroll;
		hScrollAdjust.addAdjustmentListener(this);
		hScroll.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		add(hScroll);
	}
}
