/*
 * Shows an agent's variables as "name: value" lines in a read-only monospaced text area, in a
 * window titled with the agent's string. The text is built once on creation and rebuilt on each
 * periodic update event. Closing the window first tells the manager, which drops it from the
 * monitors it passes events to, and then disposes it.
 */
package nLogo.window.monitors;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import nLogo.agent.Agent;
import nLogo.agent.Dump;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.TextArea;
import nLogo.awt.Window;
import nLogo.event.EventLinkComponent;
import nLogo.event.PeriodicUpdateEvent;
import nLogo.event.PeriodicUpdateEventHandler;

/**
 * A window that shows an agent's variables, named, and keeps them up to date.
 */
class AgentMonitor extends Window implements PeriodicUpdateEventHandler, EventLinkComponent {
  final Agent agent;
  private final MonitorManager manager;
  private final TextArea text = InterfaceUtils.makeTextArea(12, 30, true, false);

  AgentMonitor(final MonitorManager manager, Agent agent) {
    super(agent.toString());
    this.manager = manager;
    this.agent = agent;
    text.setEditable(false);
    text.setFont(new Font("Monospaced", Font.PLAIN, 12));
    add((java.awt.Component) text, BorderLayout.CENTER);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          // The manager forgets the monitor before disposal, so events stop reaching it and a
          // later inspect of the same agent opens a new window.
          manager.closed(AgentMonitor.this);
          dispose();
        }
      });
    update();
    pack();
  }

  public Object getLinkParent() {
    return manager;
  }

  public void handlePeriodicUpdateEvent(PeriodicUpdateEvent e) {
    update();
  }

  private void update() {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < agent.variables.length; i++) {
      // For a turtle, indices below the number of turtles-own variables name the shared variables,
      // and later ones are looked up in its breed with the same index i. Patches use patches-own
      // names, and any other agent is read as the observer.
      String name = (agent instanceof Turtle)
          ? (i < agent.world.model().turtlesOwn.size() ? agent.world.turtlesOwnNameAt(i)
             : agent.world.breedsOwnNameAt(((Turtle) agent).getBreed(), i))
          : (agent instanceof Patch) ? agent.world.patchesOwnNameAt(i)
          : agent.world.observerOwnsNameAt(i);
      buf.append(name.toLowerCase() + ": " + Dump.logoObject(agent.variables[i], true) + "\n");
    }
    // The text is replaced only when it differs, so an unchanged agent leaves the area as it is on
    // every update.
    if (!buf.toString().equals(text.getText()))
      text.setText(buf.toString());
  }
}
