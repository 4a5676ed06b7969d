package nLogo.command;

import java.util.Vector;

/**
 * The commands a block of code assembles to, in order.
 */
public final class AssembledBlock {
  final Vector commands = new Vector();

  public int size() {
    return commands.size();
  }

  public void addInstruction(AssembledInstruction ai) {
    for (int i = 0; i < ai.size(); i++)
      commands.addElement(ai.elementAt(i));
  }

  public Command[] toArray() {
    Command[] result = new Command[commands.size()];
    commands.copyInto(result);
    return result;
  }
}
