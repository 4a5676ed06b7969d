/*
 * Keeps the open agent monitors as its link components, which is how events reach them. An inspect
 * event brings forward the monitor already showing that agent, or else makes, registers and shows
 * a new one. A monitor leaves the list through closed() when its window closes.
 */
package nLogo.window.monitors;

import java.util.Vector;

import nLogo.awt.Component;
import nLogo.event.EventLinkContainer;
import nLogo.event.InspectAgentEvent;
import nLogo.event.InspectAgentEventHandler;

/**
 * Opens a monitor on an agent that the code inspects. The monitors are its link components, so
 * they get events.
 */
public class MonitorManager extends Component
    implements InspectAgentEventHandler, EventLinkContainer {
  private final Vector monitors = new Vector();

  public void handleInspectAgentEvent(InspectAgentEvent e) {
    for (int i = 0; i < monitors.size(); i++) {
      AgentMonitor monitor = (AgentMonitor) monitors.elementAt(i);
      // Agents are matched by identity, so only the same agent object reuses a window.
      if (monitor.agent == e.agent()) {
        monitor.toFront();
        return;
      }
    }
    AgentMonitor monitor = new AgentMonitor(this, e.agent());
    addLinkComponent(monitor);
    monitor.setVisible(true);
  }

  void closed(AgentMonitor monitor) {
    monitors.removeElement(monitor);
  }

  public void addLinkComponent(Object c) {
    monitors.addElement(c);
  }

  public Object[] getLinkComponents() {
    // Callers get a copy, so a monitor closing while they walk the array doesn't change it.
    Object[] result = new Object[monitors.size()];
    monitors.copyInto(result);
    return result;
  }
}
