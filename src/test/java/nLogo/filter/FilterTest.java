package nLogo.filter;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class FilterTest {
  static String tokens(String source) {
    SLT_Tokenizer tokenizer = new SLT_Tokenizer(source);
    String result = "";
    for (String token = tokenizer.nextToken(); token != null; token = tokenizer.nextToken())
      result += "<" + token + ">";
    return result;
  }

  // an old model's code: a quoted word, and a comment on the last line
  @Test
  public void oldCodeTokensKeepTheirStringsAndLastComment() {
    // The quoted word keeps its quotes. The comment on the last line ends at the end of the input,
    // with no newline after it.
    assertEquals("<print><\"abc\"><fd><1><; done>", tokens("print \"abc\" fd 1\n; done"));
  }

  // an old model's command center and a slider of halves
  @Test
  public void oldWidgetsKeepTheirKindAndNumbers() {
    Vector lines = new Vector();
    String[] record = { "CC-WINDOW", "5", "", "SLIDER", "1", "2", "3", "4", "NIL", "rate",
                        "0", "2.5", "1", "0.5" };
    for (int i = 0; i < record.length; i++)
      lines.addElement(record[i]);
    // The empty line ends the command center's record, so the slider is the second widget.
    Vector widgets = SLT_Resources.recompileWidgets(lines);
    assertEquals("CC-WINDOW", ((Vector) widgets.elementAt(0)).elementAt(0));
    Vector slider = (Vector) widgets.elementAt(1);
    // Elements 7 to 10 follow SLIDER, its four numbers, NIL and "rate"; 2.5 and 0.5 keep their
    // fractions.
    assertEquals("[0, 2.5, 1, 0.5]", slider.subList(7, 11).toString());
  }
}
