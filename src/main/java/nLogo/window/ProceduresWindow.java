/*
 * Edits the model's whole code in a scrolling text area and raises a DirtyEvent on each change.
 * compiledText holds the text as of the last compile: leaving the tab with different text raises a
 * SourceEvent, and every CompilerEvent resets it. Compiler and runtime errors placed in this code
 * are selected in the text. The toolbar adds a compile button, find controls and an Edit menu
 * whose choices go out as EditMenuEvents.
 */
package nLogo.window;

import java.awt.BorderLayout;

import nLogo.agent.AgentSet;
import nLogo.awt.FindTarget;
import nLogo.awt.Toolbar;
import nLogo.awt.ToolbarSource;
import nLogo.awt.WidgetContainer;
import nLogo.command.Procedure;
import nLogo.editor.ScrollingTextArea;
import nLogo.event.AddWidgetEvent;
import nLogo.event.AddWidgetEventRaiser;
import nLogo.event.BackgroundViewEvent;
import nLogo.event.BackgroundViewEventHandler;
import nLogo.event.CompilerEvent;
import nLogo.event.DirtyEvent;
import nLogo.event.DirtyEventRaiser;
import nLogo.event.EditMenuEvent;
import nLogo.event.EditMenuEventRaiser;
import nLogo.event.RuntimeErrorEvent;
import nLogo.event.RuntimeErrorEventHandler;
import nLogo.event.SourceEvent;
import nLogo.event.SourceEventRaiser;
import nLogo.nvm.JobOwner;

/**
 * The Procedures tab: the model's code. It is compiled when the tab is left after a change, or
 * when Check is pressed.
 */
public class ProceduresWindow extends WidgetContainer
    implements JobOwner, SourceEventRaiser, AddWidgetEventRaiser, ProceduresWindowInterface,
               BackgroundViewEventHandler, ToolbarSource, FindTarget, DirtyEventRaiser,
               EditMenuEventRaiser, RuntimeErrorEventHandler {
  /**
   * Edit menu labels; a choice is raised as an EditMenuEvent with the label as its item.
   */
  private static final String[] EDITS = { "Comment", "Uncomment", "Shift Left", "Shift Right" };
  final ScrollingTextArea text = new ScrollingTextArea(true, new java.awt.event.TextListener() {
      public void textValueChanged(java.awt.event.TextEvent e) {
        new DirtyEvent(ProceduresWindow.this).raise();
      }
    });
  /**
   * Starts empty, so leaving the tab with any code raises a SourceEvent, while leaving it
   * unchanged since the last compile raises none.
   */
  private String compiledText = "";

  public ProceduresWindow() {
    setLayout(new BorderLayout());
    add(text, BorderLayout.CENTER);
    displayName("Procedures");
  }

  public String classDisplayName() {
    return "Procedures";
  }

  public Toolbar getToolbar() {
    return new Toolbar() {
        protected void addControls() {
          add(new CompileButton());
          add(new FindControl(ProceduresWindow.this, false));
          add(new FindControl(ProceduresWindow.this, true));
          add(new nLogo.awt.ToolbarMenu("Edit") {
              public void populate(java.awt.PopupMenu menu) {
                for (int i = 0; i < EDITS.length; i++) {
                  java.awt.MenuItem item = new java.awt.MenuItem(EDITS[i]);
                  item.addActionListener(new java.awt.event.ActionListener() {
                      public void actionPerformed(java.awt.event.ActionEvent e) {
                        // The action command of an AWT MenuItem defaults to its label, so the
                        // label is what is passed on.
                        menuSelection(e.getActionCommand());
                      }
                    });
                  menu.add(item);
                }
              }

              public void menuSelection(String item) {
                new EditMenuEvent(ProceduresWindow.this, item).raise();
              }
            });
        }
      };
  }

  public void addNotify() {
    super.addNotify();
    new AddWidgetEvent(this).raise();
  }

  public void find() {
    text.find();
  }

  public void findAgain() {
    text.findAgain();
  }

  /**
   * Leaving the tab after a change compiles the code.
   */
  public void handleBackgroundViewEvent(BackgroundViewEvent e) {
    if (e.backgroundedView() == this && !text.text().equals(compiledText)) {
      // The text is recorded before raising, so a later background event with the same text raises
      // nothing.
      compiledText = text.text();
      new SourceEvent(this).raise();
    }
  }

  /**
   * An error in this code is selected in it.
   */
  public void handleCompilerEvent(CompilerEvent e) {
    // Every CompilerEvent, for whatever widget, records the current text as compiled.
    compiledText = text.text();
    // Selects from the error's position for its length; position 40 with length 5 selects 40 to
    // 45.
    if (e.widget() == this && e.getError() != null)
      text.select(e.getError().getPosition(),
                  e.getError().getPosition() + e.getError().getLength());
  }

  /**
   * A runtime error in this code is selected in it, as a compiler error is.
   */
  public void handleRuntimeErrorEvent(RuntimeErrorEvent e) {
    // A negative position marks an error with no place in the text, so nothing is selected.
    if (e.sourceOwner() == this && e.pos() >= 0)
      text.select(e.pos(), e.pos() + e.length());
  }

  /// JobOwner: the whole text is the source

  public String headerSource() {
    // No header or footer, unlike a monitor: the text is compiled as it stands.
    return "";
  }

  public String innerSource() {
    return text.text();
  }

  public void innerSource(String s) {
    text.text(s);
  }

  public String footerSource() {
    return "";
  }

  public String source() {
    return text.text();
  }

  public AgentSet agents() {
    return null;
  }

  public Procedure procedure() {
    // No procedure is kept; one handed to procedure(Procedure) is dropped.
    return null;
  }

  public void procedure(Procedure p) {
  }

  public Class agentClass() {
    return nLogo.agent.Observer.class;
  }

  public boolean isTurtleForeverButton() {
    return false;
  }

  public boolean ownsPrimaryJobs() {
    // Unlike a monitor's, its jobs are primary.
    return true;
  }

  public boolean isCommandCenter() {
    return false;
  }
}
