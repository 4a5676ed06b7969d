package nLogo.window;

import java.io.PrintWriter;
import java.io.StringWriter;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.MessageDialog;
import nLogo.command.Instruction;
import nLogo.command.LogoException;
import nLogo.nvm.Context;

/**
 * Tells the user of an error while the model ran: what went wrong, in which instruction and for
 * which agent; for an error of the program itself, its stack trace.
 */
public final class RuntimeErrorDialog extends MessageDialog {
  /** the model the errors belong to */
  public static String modelName = null;
  /** when true, errors of the program itself go only to the terminal */
  public static boolean suppressJavaExceptionDialogs = false;
  private static java.awt.Component parent = null;

  /**
   * Set this before the first show: each dialog takes its frame from this component.
   */
  public static void init(java.awt.Component component) {
    parent = component;
  }

  public static void show(String title, Context context, Instruction instruction,
                          Throwable throwable) {
    StringBuffer message = new StringBuffer();
    // A LogoException carries a message meant for the user; any other throwable is an error of the
    // program, so its whole stack trace goes into the message.
    if (throwable instanceof LogoException)
      message.append(throwable.getMessage());
    else {
      StringWriter trace = new StringWriter();
      throwable.printStackTrace(new PrintWriter(trace));
      message.append(trace.toString());
    }
    // Either of these may be null; its line is then left out.
    if (instruction != null)
      message.append("\nerror while running " + instruction.displayName());
    if (context != null && context.agent != null)
      message.append("\nthe agent was " + context.agent);
    message.append("\nmodel: " + Engine.makeModelNameForDisplay(modelName));
    new RuntimeErrorDialog(title, message.toString()).display();
  }

  private RuntimeErrorDialog(String title, String message) {
    super(InterfaceUtils.getFrame(parent), title, message);
  }
}
