/*
 * A text area for the code property editor that always reports 200 by 80 pixels as both its
 * minimum and preferred size.
 */
package nLogo.window.properties;

import java.awt.Dimension;
import java.awt.event.TextListener;

import nLogo.editor.ScrollingTextArea;

final class CodeEditorTextArea
	extends ScrollingTextArea
{

    private final CodeEditor owner;

    public final Dimension getMinimumSize()
    {
	return new Dimension(200, 80);
    }

    /**
     * Because preferred equals minimum, any extra room comes only from the owning editor's layout.
     */
    public final Dimension getPreferredSize()
    {
	return getMinimumSize();
    }

    CodeEditorTextArea(CodeEditor owner, boolean tabKeyInserts, TextListener listener)
    {
	super(tabKeyInserts, listener);
	this.owner = owner;
	init(owner, tabKeyInserts, listener);
    }

    private final void init(CodeEditor editor, boolean tabKeyInserts, TextListener listener) {}

}
