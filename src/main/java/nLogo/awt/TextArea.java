package nLogo.awt;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.TextListener;

/**
 * A scrolling area of editable text; TextAreaAWT and TextAreaSwing are its two forms.
 */
public interface TextArea {
  String getText();

  void setText(String text);

  void insert(String text, int position);

  void append(String text);

  void select(int selectionStart, int selectionEnd);

  void selectAll();

  int getCaretPosition();

  void setCaretPosition(int position);

  boolean isEditable();

  void setEditable(boolean editable);

  Font getFont();

  void setFont(Font font);

  void setBackground(Color color);

  void addTextListener(TextListener listener);

  void addFocusListener(FocusListener listener);

  void requestFocus();

  void scrollToBottom();

  void find();

  void findAgain();
}
