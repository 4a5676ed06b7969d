package nLogo.agent;

import java.util.Vector;

/**
 * A Logo list. Lists are treated as values: primitives build new lists rather than change the
 * ones they are given.
 */
public final class LogoList extends Vector {
  public LogoList() {
    super();
  }

  public LogoList(int initialCapacity) {
    super(initialCapacity);
  }

  /**
   * A new list with obj in front of this list's elements.
   */
  public final LogoList cloneAndPushFront(Object obj) {
    // Builds a new list and leaves this one unchanged: pushing 0 onto [1 2] gives [0 1 2].
    LogoList result = new LogoList(size() + 1);
    result.addElement(obj);
    for (int i = 0; i < size(); i++)
      result.addElement(elementAt(i));
    return result;
  }
}
