package nLogo.command;

import java.util.Vector;

/**
 * The commands one instruction assembles to: usually itself, followed by the blocks it lays out
 * and the jumps around them.
 */
public final class AssembledInstruction {
  private final Vector commands = new Vector();

  public void addElement(Instruction instruction) {
    commands.addElement(instruction);
  }

  public void appendBlock(AssembledBlock block) {
    for (int i = 0; i < block.commands.size(); i++)
      commands.addElement(block.commands.elementAt(i));
  }

  public void removeElementAt(int index) {
    commands.removeElementAt(index);
  }

  public int size() {
    return commands.size();
  }

  Object elementAt(int index) {
    return commands.elementAt(index);
  }
}
