package nLogo.agent;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A set of agents of one type. The turtles and the breeds are sparse: each turtle sits at the
 * index of its id, and the other slots hold null. Other sets keep their agents packed.
 */
public final class AgentSet {
  /** the agents; a sparse set has nulls among them */
  public Agent[] agents;
  private int count;
  private int end; // one past the highest slot in use
  private final Class type;
  private final String printName;
  private final boolean sparse;

  public AgentSet(Class type, int capacity, String printName, boolean sparse, World world) {
    this.type = type;
    this.printName = printName;
    this.sparse = sparse;
    // The array always has at least one slot.
    agents = new Agent[capacity > 0 ? capacity : 1];
  }

  /**
   * Wraps the given array without copying it, and counts every slot, so the array must hold no
   * nulls.
   */
  public AgentSet(Class type, Agent[] agents, String printName, World world) {
    this.type = type;
    this.printName = printName;
    this.sparse = false;
    this.agents = agents;
    count = agents.length;
    end = agents.length;
  }

  public AgentSet(Class type, int capacity, boolean sparse) {
    this(type, capacity, null, sparse, null);
  }

  public AgentSet(Class type, Agent[] agents) {
    this(type, agents, null, null);
  }

  public final Class type() {
    return type;
  }

  public final String printName() {
    return printName;
  }

  public final int count() {
    return count;
  }

  public final boolean empty() {
    return count == 0;
  }

  /**
   * The id the next new turtle gets: one past the highest in the set.
   */
  public final int nextIndex() {
    return end;
  }

  public final void add(Agent agent) {
    // A sparse set files a turtle under its id and a packed set appends it.
    int index = sparse ? agent.id : end;
    if (index >= agents.length) {
      // Takes the larger of fitting the index and doubling: an id of 10 in a 4-slot array gives 11
      // slots.
      Agent[] newAgents = new Agent[Math.max(index + 1, agents.length * 2)];
      System.arraycopy(agents, 0, newAgents, 0, end);
      agents = newAgents;
    }
    // Storing into an occupied slot replaces that agent and leaves the count unchanged.
    if (agents[index] == null)
      count++;
    agents[index] = agent;
    if (index >= end)
      end = index + 1;
  }

  public final void remove(Agent agent) {
    if (sparse) {
      // Checks identity as well as range, so an id of -1 or a slot holding another turtle is left
      // alone.
      if (agent.id >= 0 && agent.id < end && agents[agent.id] == agent) {
        // end is not lowered, so nextIndex never hands out a removed turtle's id again.
        agents[agent.id] = null;
        count--;
      }
    }
    else
      omit(agent);
  }

  /**
   * Takes the agent out of a packed set.
   */
  public final void omit(Agent agent) {
    for (int i = 0; i < end; i++) {
      if (agents[i] == agent) {
        // Shifts the rest down to keep the set packed and in order; only the first occurrence
        // goes.
        System.arraycopy(agents, i + 1, agents, i, end - i - 1);
        agents[--end] = null;
        count--;
        return;
      }
    }
  }

  public final void removeAll() {
    // A fresh array the same size as the old one; the old array is left unchanged.
    agents = new Agent[agents.length];
    count = 0;
    end = 0;
  }

  public final boolean contains(Agent agent) {
    if (sparse)
      return agent.id >= 0 && agent.id < end && agents[agent.id] == agent;
    for (int i = 0; i < end; i++)
      if (agents[i] == agent)
        return true;
    return false;
  }

  /**
   * The agent in slot i of a packed set.
   */
  public final Agent agent(int i) {
    // In a sparse set the slot can hold null.
    return agents[i];
  }

  /**
   * The first agent in the set, or nobody when it is empty.
   */
  public final Object firstOne() {
    for (int i = 0; i < end; i++)
      if (agents[i] != null)
        return agents[i];
    return Nobody.nobody;
  }

  public final Agent[] toArray() {
    // Sized to count, because the empty slots are dropped.
    Agent[] result = new Agent[count];
    int j = 0;
    for (int i = 0; i < end; i++)
      if (agents[i] != null)
        result[j++] = agents[i];
    return result;
  }

  /**
   * The agents in order, skipping empty slots.
   */
  public final Enumeration elements() {
    return new Enumeration() {
      // Reads the set's current array and end on every step, not a snapshot taken here.
      private int i = skip(0);

      private int skip(int from) {
        while (from < end && agents[from] == null)
          from++;
        return from;
      }

      public boolean hasMoreElements() {
        return i < end;
      }

      public Object nextElement() {
        if (i >= end)
          throw new NoSuchElementException();
        Agent result = agents[i];
        i = skip(i + 1);
        return result;
      }
    };
  }

  public final String toString() {
    return printName != null ? printName : Dump.logoObject(this);
  }
}
