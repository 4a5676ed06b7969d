/*
 * Checks how a raised event spreads through an AWT Container tree, across link components inside
 * and outside that tree, and up through a link parent, with each handler called once. Node, Linked
 * and Box are small handlers and raisers that count the events they get. Box also names KeyEvent
 * as the event class it keeps inside.
 */
package nLogo.event;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.util.Vector;

import org.junit.Test;

public class EventTest {
  static class Node extends Container
      implements ZoomEventHandler, KeyEventHandler, ZoomEventRaiser, KeyEventRaiser,
                 EventLinkContainer {
    int zooms, keys;
    double zoomSeen;
    Vector links = new Vector();
    /**
     * Keeps the factor carried by the event, so a test can tell which raiser the event came from.
     */
    public void handleZoomEvent(ZoomEvent e) { zooms++; zoomSeen = e.zoomFactor(); }
    public void handleKeyEvent(KeyEvent e) { keys++; }
    /**
     * This differs from Linked's 2, so zoomSeen shows which raiser's factor an event took.
     */
    public double zoomFactor() { return 1.5; }
    public int keycode() { return 38; }
    public void addLinkComponent(Object c) { links.addElement(c); }
    public Object[] getLinkComponents() {
      Object[] result = new Object[links.size()];
      links.copyInto(result);
      return result;
    }
  }

  // a linked object outside the AWT tree that also climbs back to the root
  static class Linked implements ZoomEventHandler, ZoomEventRaiser, EventLinkComponent {
    int zooms;
    Object parent;
    public void handleZoomEvent(ZoomEvent e) { zooms++; }
    public Object getLinkParent() { return parent; }
    public double zoomFactor() { return 2; }
  }

  static class Box extends Node implements EventContainer {
    Vector contained = new Vector(), excluded = new Vector();
    /**
     * Both lists start with KeyEvent alone, so key events are the only class this Box names.
     */
    Box() { contained.addElement(KeyEvent.class); excluded.addElement(KeyEvent.class); }
    public Vector eventsContained() { return contained; }
    public void eventsContained(Vector v) { contained = v; }
    public Vector eventsExcluded() { return excluded; }
    public void eventsExcluded(Vector v) { excluded = v; }
  }

  @Test
  public void raiseReachesEveryBranchAndLinkOnce() {
    Node root = new Node(), a1 = new Node(), a2 = new Node(), deep = new Node(), b1 = new Node();
    root.add(a1); a1.add(a2); a2.add(deep); root.add(b1);
    Linked linked = new Linked();
    linked.parent = root;
    // root and b1 both link to linked, and b1 links back to root, so linked and root can be
    // reached by more than one path. The counts below expect one call each.
    root.addLinkComponent(linked);
    b1.addLinkComponent(linked);
    b1.addLinkComponent(root);
    new ZoomEvent(deep).raise();
    assertEquals(1, b1.zooms);
    assertEquals(1.5, b1.zoomSeen, 0.0);
    assertEquals(1, linked.zooms);
    assertEquals(1, root.zooms);
    assertEquals(1, deep.zooms);
    // raised from the linked object, the event climbs through its link parent
    new ZoomEvent(linked).raise();
    assertEquals(2, b1.zooms);
    assertEquals(2.0, b1.zoomSeen, 0.0);
    assertEquals(2, linked.zooms);
  }

  @Test
  public void containerKeepsItsEventsInside() {
    Node root = new Node(), outside = new Node(), inLine = new Node();
    Box box = new Box();
    root.add(outside); root.add(box); box.add(inLine);
    // Raised below the Box, the key event stops at it: box counts it, but its sibling and its
    // parent do not.
    new KeyEvent(inLine).raise();
    assertEquals(1, inLine.keys);
    assertEquals(1, box.keys);
    assertEquals(0, outside.keys);
    assertEquals(0, root.keys);
    // From outside, the event reaches root but still not inLine, so the Box keeps outside key
    // events from entering as well.
    new KeyEvent(outside).raise();
    assertEquals(1, outside.keys);
    assertEquals(1, root.keys);
    assertEquals(1, inLine.keys);
    // other events still cross the container
    new ZoomEvent(inLine).raise();
    assertEquals(1, outside.zooms);
  }
}
