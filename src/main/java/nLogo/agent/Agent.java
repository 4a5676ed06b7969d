package nLogo.agent;

/**
 * What turtles, patches and the observer have in common: the world they live in, an id and an
 * array of variables, the first of which are the built-in ones of the agent's type.
 */
public abstract class Agent {
  public final World world;
  /**
   * Turtles are filed in a sparse AgentSet at this index, so it must be non-negative while the
   * turtle is in a set.
   */
  int id;
  public Object[] variables;
  /** 1 for the observer, 2 for a turtle, 4 for a patch */
  public final int agentTypeBit;

  Agent(World world, int agentTypeBit) {
    this.world = world;
    this.agentTypeBit = agentTypeBit;
  }

  /**
   * Resizes the variables array to the current model, keeping the values of the variables
   * whose names the old model had too.
   */
  abstract void realloc(boolean compiling) throws AgentException;

  public abstract Patch getPatchAtOffsets(double dx, double dy);

  /**
   * Turtle overrides this, and the observer and patches throw.
   */
  public Object getTurtleVariable(int vn) throws AgentException {
    throw new AgentException("only turtles have turtle variables");
  }

  /**
   * A turtle reads the patch it stands on and a patch reads its own variables; the observer ends
   * up here.
   */
  public Object getPatchVariable(int vn) throws AgentException {
    throw new AgentException("the observer can't access a patch variable without specifying which patch");
  }

  public void setPatchVariable(int vn, Object value) throws AgentException {
    throw new AgentException("the observer can't access a patch variable without specifying which patch");
  }

  /**
   * Every agent can read the globals.
   */
  public final Object getObserverVariable(int vn) {
    // Reads the observer's current array on every call, so values are seen after realloc swaps it.
    return world.observer().variables[vn];
  }
}
