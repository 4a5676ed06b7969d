package nLogo.window;

import java.io.IOException;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Vector;

import nLogo.awt.Saveable;
import nLogo.event.AfterLoadEvent;
import nLogo.event.BeforeLoadEvent;
import nLogo.event.EventLinkComponent;
import nLogo.event.EventLinkContainer;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadEndEvent;
import nLogo.event.SourceEvent;
import nLogo.event.SourceEventRaiser;
import nLogo.filter.SLTFilter;
import nLogo.nvm.JobOwner;
import nLogo.shapes.ShapeModel;
import nLogo.util.Exceptions;
import nLogo.util.Properties;

/**
 * Reads a model file and hands each section to its place in the window that ctx belongs to:
 * the procedures, the interface's widgets, the information and the shapes. The load events go
 * out from ctx around it. save writes the same sections back.
 *
 * A model file is plain text, its sections separated by lines beginning @#$#@#$#@: procedures,
 * widgets (one block of lines each, blocks separated by blank lines), information, shapes,
 * version.
 */
public final class ModelLoader {
  public static void load(Object ctx, String path, String source) {
    // A null result means the text isn't a model file; then no load event goes out at all.
    Hashtable sections = SLTFilter.parseString(source);
    if (sections == null) {
      Exceptions.handle(new IOException("not a model file: " + path));
      return;
    }
    String version = SLTFilter.parseVersion(sections);
    Engine nle = (Engine) find(ctx, Engine.class);
    // BeforeLoad and LoadBegin go out before any section is handed in. LoadEnd follows the
    // widgets, and AfterLoad comes only once the version is set on the model.
    new BeforeLoadEvent(ctx).raise();
    new LoadBeginEvent(ctx, path).raise();
    JobOwner procedures = (JobOwner) find(ctx, ProceduresWindowInterface.class);
    if (procedures != null) {
      procedures.innerSource(SLTFilter.parseSource(sections));
      // Each step skips its section when the window has no holder for it.
      new SourceEvent((SourceEventRaiser) procedures).raise();
    }
    InfoWindow info = (InfoWindow) find(ctx, InfoWindow.class);
    if (info != null)
      info.info(SLTFilter.parseInfo((Vector) sections.get("info")));
    Vector shapes = SLTFilter.parseShapes((Vector) sections.get("shapes"));
    // A missing or empty shapes section leaves the current shapes in place.
    if (nle != null && shapes != null && !shapes.isEmpty())
      nle.shapeList.replaceShapes(shapes);
    InterfacePanel panel = (InterfacePanel) find(ctx, InterfacePanel.class);
    Vector widgets = SLTFilter.parseResource((Vector) sections.get("resource"));
    if (panel != null && widgets != null)
      for (int i = 0; i < widgets.size(); i++) {
        Vector lines = (Vector) widgets.elementAt(i);
        String[] strings = new String[lines.size()];
        lines.copyInto(strings);
        // Each widget is one block of lines, and the file's version goes along with every block.
        panel.loadWidget(strings, version);
      }
    new LoadEndEvent(ctx).raise();
    if (nle != null)
      nle.world.model().nLogoVersion(version == null ? "0" : version);
    new AfterLoadEvent(ctx).raise();
  }

  /**
   * The model in the window that ctx belongs to, as a model file.
   */
  public static String save(Object ctx) {
    // Sections go out in the order load reads them. Each is closed by the separator line even when
    // its holder is missing, so the section count never changes.
    String separator = SLTFilter.separator + "\n";
    StringBuffer buf = new StringBuffer();
    JobOwner procedures = (JobOwner) find(ctx, ProceduresWindowInterface.class);
    if (procedures != null)
      buf.append(endLine(procedures.innerSource()));
    buf.append(separator);
    InterfacePanel panel = (InterfacePanel) find(ctx, InterfacePanel.class);
    if (panel != null)
      for (int i = 0; i < panel.getComponentCount(); i++)
        if (panel.getComponent(i) instanceof WidgetWrapper) {
          java.awt.Component widget = ((WidgetWrapper) panel.getComponent(i)).widget();
          if (widget instanceof Saveable)
            buf.append(((Saveable) widget).save() + "\n");
        }
    buf.append(separator);
    InfoWindow info = (InfoWindow) find(ctx, InfoWindow.class);
    if (info != null)
      buf.append(endLine(info.info()));
    buf.append(separator);
    Engine nle = (Engine) find(ctx, Engine.class);
    if (nle != null) {
      Vector shapes = nle.shapeList.getShapes();
      for (int i = 0; i < shapes.size(); i++)
        buf.append(((ShapeModel) shapes.elementAt(i)).save() + "\n");
    }
    buf.append(separator);
    buf.append(Properties.version() + "\n");
    return buf.toString();
  }

  /**
   * A section's text ends its last line, as loading gives it back.
   */
  private static String endLine(String text) {
    // Empty text stays empty, so an empty section adds no blank line. "a" becomes "a\n", and "a\n"
    // stays as it is.
    return (text.length() == 0 || text.endsWith("\n")) ? text : text + "\n";
  }

  /**
   * The first object of the type in the tree that obj belongs to: from the root its events
   * climb to, through AWT children and link components.
   */
  public static Object find(Object obj, Class type) {
    // Climbs to the top first, by link parent before AWT parent. The search then runs down from
    // there, so the match may lie outside obj's own branch.
    while (true) {
      Object parent = null;
      if (obj instanceof EventLinkComponent)
        parent = ((EventLinkComponent) obj).getLinkParent();
      if (parent == null && obj instanceof java.awt.Component)
        parent = ((java.awt.Component) obj).getParent();
      if (parent == null)
        break;
      obj = parent;
    }
    return findBelow(obj, type, new IdentityHashMap());
  }

  private static Object findBelow(Object node, Class type, IdentityHashMap visited) {
    // Nodes are tracked by identity. A node reached twice, as a child and as a link or through a
    // loop, is searched only once.
    if (node == null || visited.containsKey(node))
      return null;
    visited.put(node, node);
    // Depth first, AWT children before link components; the first match wins.
    if (type.isInstance(node))
      return node;
    Object found = null;
    if (node instanceof java.awt.Container) {
      java.awt.Component[] children = ((java.awt.Container) node).getComponents();
      for (int i = 0; found == null && i < children.length; i++)
        found = findBelow(children[i], type, visited);
    }
    if (found == null && node instanceof EventLinkContainer) {
      Object[] links = ((EventLinkContainer) node).getLinkComponents();
      for (int i = 0; found == null && i < links.length; i++)
        found = findBelow(links[i], type, visited);
    }
    return found;
  }
}
