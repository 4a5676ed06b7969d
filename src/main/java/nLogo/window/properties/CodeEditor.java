/*
 * A property editor for text-valued properties: a label on the left and a code text area in the
 * center. Each change to the text calls changed(), and get/set read and write the area's text
 * directly.
 */
package nLogo.window.properties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import nLogo.editor.ScrollingTextArea;

public class CodeEditor
	extends PropertyEditor
{

    private ScrollingTextArea editor;

    Object get()
    {
	return editor.text();
    }

    void set(Object value)
    {
	// The value must be a String; any other type fails the cast with a ClassCastException.
	editor.text((String) value);
    }

    public void requestFocus()
    {
	editor.requestFocus();
    }

    /**
     * Fills both directions with full weight, so this editor takes the spare grid bag space
     * instead of keeping the text area's fixed size.
     */
    GridBagConstraints getConstraints()
    {
	GridBagConstraints c = super.getConstraints();
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1.0;
	c.weighty = 1.0;
	return c;
    }

    CodeEditor(EditView editView, CodeAccessor accessor, String name)
    {
	super(editView, accessor, name);
	setLayout(new BorderLayout(5, 0));
	add(new Label(name), BorderLayout.WEST);
	editor =
	    new CodeEditorTextArea
	    (this, false,
	     new TextListener() {
		 {
		     init(CodeEditor.this);
		 }

		 public final void textValueChanged(TextEvent e) {
		     changed();
		 }

		 private final void init(CodeEditor editor) {}

	     });
	add(editor, BorderLayout.CENTER);
    }

}
