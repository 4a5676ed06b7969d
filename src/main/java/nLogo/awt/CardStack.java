package nLogo.awt;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.util.Vector;

import nLogo.event.BackgroundViewEvent;

/**
 * Cards stacked one on another, with a row of tabs that bring each to the front. A change of card
 * raises a BackgroundViewEvent naming the card now in front and the one sent back.
 */
public class CardStack extends Container {
  private final Container tabs = new Container();
  private final Container cards = new Container();
  private final CardLayout layout = new CardLayout();
  /**
   * components and tabItems stay parallel: entry i of each belongs to card i.
   */
  private final Vector components = new Vector();
  private final Vector tabItems = new Vector();
  /**
   * -1 while no card is selected; previous is -1 until a second card has been shown.
   */
  private int selected = -1;
  private int previous = -1;

  public CardStack() {
    setLayout(new BorderLayout());
    tabs.setLayout(new RowLayout(2, 0.0f, 1.0f));
    tabs.setBackground(Color.lightGray);
    tabs.setOpaque(true);
    cards.setLayout(layout);
    add(tabs, BorderLayout.NORTH);
    add(cards, BorderLayout.CENTER);
  }

  public void addStackComponent(String name, java.awt.Component component) {
    addStackComponent(name, component, new CardTabItem());
  }

  public void addStackComponent(String name, java.awt.Component component, CardTabItem tab) {
    tab.stack = this;
    // The tab index is the card's position and also its name in the CardLayout.
    tab.index = components.size();
    tab.name = name;
    components.addElement(component);
    tabItems.addElement(tab);
    tabs.add(tab);
    java.awt.Component card = component;
    if (component instanceof ToolbarSource) {
      // the card's toolbar goes above it
      Container withToolbar = new Container();
      withToolbar.setLayout(new BorderLayout());
      withToolbar.add(((ToolbarSource) component).getToolbar(), BorderLayout.NORTH);
      withToolbar.add(component, BorderLayout.CENTER);
      card = withToolbar;
    }
    // Cards are named by their index as a string, which is how selectNthItem shows them.
    cards.add(card, String.valueOf(tab.index));
    // The first card added comes to the front at once.
    if (selected == -1)
      selectNthItem(0);
  }

  public int getSelectedItemNumber() {
    return selected;
  }

  public java.awt.Component getSelectedComponent() {
    // Valid only once a card has been added, since selected is -1 before that.
    return (java.awt.Component) components.elementAt(selected);
  }

  public void selectNthItem(int n) {
    // Reselecting the front card or an index out of range does nothing and raises no event.
    if (n == selected || n < 0 || n >= components.size())
      return;
    // Null when no card was in front before.
    Object backgrounded = (selected == -1) ? null : components.elementAt(selected);
    // goBack uses this, so calling it twice swaps back and forth between the same two cards.
    previous = selected;
    selected = n;
    // the cards change in a laid out window: a heavyweight part of a card shown while it is
    // not laid out keeps the shape cut out of it behind the card in front, and shows blank
    java.awt.Window window = InterfaceUtils.getWindow(this);
    if (window != null)
      window.validate();
    layout.show(cards, String.valueOf(n));
    tabs.repaint();
    // Every tab repaints, since each one draws its highlight from the selected index.
    for (int i = 0; i < tabItems.size(); i++)
      ((java.awt.Component) tabItems.elementAt(i)).repaint();
    new BackgroundViewEvent(this, components.elementAt(n), backgrounded).raise();
  }

  /**
   * Back to the card that was in front before this one.
   */
  public void goBack() {
    if (previous != -1)
      selectNthItem(previous);
  }
}
