package nLogo.event;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Vector;

import nLogo.util.Exceptions;
import nLogo.util.Utils;

/**
 * The base of every event. raise() delivers the event at once, on the caller's thread, to every
 * object of the raiser's tree that implements the event's handler interface: XEvent goes to
 * XEventHandler.handleXEvent(XEvent).
 *
 * The tree's root is found by climbing from the raiser: to an EventLinkComponent's link parent,
 * else to the AWT parent. From the root the event goes down depth-first, through AWT children
 * and the link components of each EventLinkContainer, visiting each object once.
 */
public abstract class Event extends java.util.EventObject {
  /** when true, each raise and each delivery is printed */
  public static boolean LOG_EVENTS = false;

  /** event class -> handler method, or the event class itself when it has no handler */
  private static final Hashtable handlerMethods = new Hashtable();

  protected Event(Object raiser) {
    super(raiser);
  }

  /**
   * Delivery is synchronous, so raise() returns only after every handler has run or one has
   * thrown.
   */
  public void raise() {
    Class eventClass = getClass();
    if (LOG_EVENTS)
      System.out.println("raise " + Utils.getUnqualifiedClassName(eventClass)
                         + " from " + getSource());
    Method method = handlerMethod(eventClass);
    // With no handler interface, the tree is never climbed or walked.
    if (method == null)
      return;
    Object root = root(getSource(), eventClass);
    // Every target is gathered before any delivery, so components that a handler adds or removes
    // do not change who receives this raise.
    Vector targets = new Vector();
    collect(root, root, eventClass, new IdentityHashMap(), targets);
    for (int i = 0; i < targets.size(); i++) {
      Object target = targets.elementAt(i);
      // Every node of the tree is collected; only those implementing the handler interface are
      // called.
      if (method.getDeclaringClass().isInstance(target))
        deliver(method, target);
    }
  }

  private void deliver(Method method, Object target) {
    if (LOG_EVENTS)
      System.out.println("  " + Utils.getUnqualifiedClassName(getClass()) + " to " + target);
    // A RuntimeException or Error from a handler is rethrown unwrapped and skips the remaining
    // targets; a checked exception goes to Exceptions.handle and delivery goes on.
    try {
      method.invoke(target, new Object[] { this });
    }
    catch (InvocationTargetException ex) {
      Throwable cause = ex.getTargetException();
      if (cause instanceof RuntimeException)
        throw (RuntimeException) cause;
      if (cause instanceof Error)
        throw (Error) cause;
      Exceptions.handle(cause);
    }
    catch (IllegalAccessException ex) {
      Exceptions.handle(ex);
    }
  }

  /**
   * Climbs from the raiser; an EventContainer that holds this kind of event is as high as it goes.
   */
  private static Object root(Object node, Class eventClass) {
    while (true) {
      // The raiser is tested first, so an EventContainer that holds this class and raises it
      // becomes the root itself.
      if (node instanceof EventContainer
          && ((EventContainer) node).eventsContained().contains(eventClass))
        return node;
      Object parent = null;
      if (node instanceof EventLinkComponent)
        parent = ((EventLinkComponent) node).getLinkParent();
      // A link parent wins over the AWT parent; only a null link parent falls back to getParent().
      if (parent == null && node instanceof Component)
        parent = ((Component) node).getParent();
      if (parent == null)
        return node;
      node = parent;
    }
  }

  /**
   * Lists the node and everything below it, leaving out the inside of any other EventContainer
   * that excludes this kind of event.
   */
  private static void collect(Object node, Object root, Class eventClass,
                              IdentityHashMap visited, Vector targets) {
    // Visits are keyed by identity, so a node reachable both as an AWT child and as a link is
    // delivered once, and cycles end.
    if (node == null || visited.containsKey(node))
      return;
    visited.put(node, node);
    // The root is exempt, so a container that excludes this class still receives it when the event
    // starts there.
    if (node != root && node instanceof EventContainer
        && ((EventContainer) node).eventsExcluded().contains(eventClass))
      return;
    // Added before its children, so a container is called before anything inside it.
    targets.addElement(node);
    if (node instanceof Container) {
      Component[] children = ((Container) node).getComponents();
      for (int i = 0; i < children.length; i++)
        collect(children[i], root, eventClass, visited, targets);
    }
    if (node instanceof EventLinkContainer) {
      Object[] links = ((EventLinkContainer) node).getLinkComponents();
      for (int i = 0; i < links.length; i++)
        collect(links[i], root, eventClass, visited, targets);
    }
  }

  /**
   * XEventHandler.handleXEvent, or null when XEvent has no handler interface.
   */
  private static Method handlerMethod(Class eventClass) {
    // Cached per exact class: a subclass of an event looks up its own handler, not its parent's.
    Object found = handlerMethods.get(eventClass);
    if (found == null) {
      try {
        // The handler must sit in the event's package, named with the event's full name plus
        // "Handler".
        Class handler = Class.forName(eventClass.getName() + "Handler");
        // Must be public and take exactly the event class, e.g.
        // DirtyEventHandler.handleDirtyEvent(DirtyEvent).
        found = handler.getMethod("handle" + Utils.getUnqualifiedClassName(eventClass),
                                  new Class[] { eventClass });
      }
      catch (ClassNotFoundException ex) {
        // The event class itself marks "no handler", since a Hashtable cannot hold null; the miss
        // is not looked up again.
        found = eventClass;
      }
      catch (NoSuchMethodException ex) {
        found = eventClass;
      }
      handlerMethods.put(eventClass, found);
    }
    return found instanceof Method ? (Method) found : null;
  }
}
