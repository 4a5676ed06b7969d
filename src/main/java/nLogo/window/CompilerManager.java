package nLogo.window;

import java.util.Enumeration;
import java.util.Vector;

import nLogo.agent.Model;
import nLogo.awt.Component;
import nLogo.awt.Widget;
import nLogo.compiler.CompilerError;
import nLogo.compiler.CompilerErrorBox;
import nLogo.event.AddWidgetEvent;
import nLogo.event.AddWidgetEventHandler;
import nLogo.event.AddWidgetEventRaiser;
import nLogo.event.ChoiceEvent;
import nLogo.event.ChoiceEventHandler;
import nLogo.event.ChoiceEventRaiser;
import nLogo.event.CompileAllEvent;
import nLogo.event.CompileAllEventHandler;
import nLogo.event.CompilerEvent;
import nLogo.event.CompilerEventRaiser;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.LoadEndEvent;
import nLogo.event.LoadEndEventHandler;
import nLogo.event.MoreSourceEvent;
import nLogo.event.MoreSourceEventHandler;
import nLogo.event.MoreSourceEventRaiser;
import nLogo.event.NLEUserEvent;
import nLogo.event.NLEUserEventHandler;
import nLogo.event.NLEUserEventRaiser;
import nLogo.event.RemovePrimJobsEvent;
import nLogo.event.RemovePrimJobsEventRaiser;
import nLogo.event.RemoveWidgetEvent;
import nLogo.event.RemoveWidgetEventHandler;
import nLogo.event.RemoveWidgetEventRaiser;
import nLogo.event.SliderEvent;
import nLogo.event.SliderEventHandler;
import nLogo.event.SliderEventRaiser;
import nLogo.event.SourceEvent;
import nLogo.event.SourceEventHandler;
import nLogo.event.SwitchEvent;
import nLogo.event.SwitchEventHandler;
import nLogo.event.SwitchEventRaiser;
import nLogo.nvm.JobOwner;
import nLogo.util.Exceptions;

/**
 * Bridge between the widgets and the compiler.
 * It collects the widgets that own source code and the global widgets
 * (sliders, switches, choosers), compiles the procedures window and the
 * widget sources, and raises a CompilerEvent after each compilation.
 * Before a full compilation it raises a RemovePrimJobsEvent.
 */
@SuppressWarnings({"OverridableMethodCallDuringObjectConstruction", "WeakerAccess", "unchecked"})
public class CompilerManager extends Component implements CompilerEventRaiser,
        RemovePrimJobsEventRaiser,
        SourceEventHandler, MoreSourceEventHandler,
        SwitchEventHandler, SliderEventHandler, ChoiceEventHandler,
        LoadBeginEventHandler, LoadEndEventHandler,
        AddWidgetEventHandler, RemoveWidgetEventHandler,
        NLEUserEventHandler, CompileAllEventHandler {

    /**
     * This is the reference of the inner engine of the applet, an instance of the Engine class
     */
    private final Engine nle;

    // One compiler and one error box serve every compilation; getError and getErrorCount report
    // the most recent one.
    private final nLogo.compiler.Compiler compiler
            = new nLogo.compiler.Compiler(new CompilerErrorBox());

    /**
     * widgets whose source code gets compiled
     */

    public Vector widgets = new Vector();

    /**
     * holds all the global widgets for the compile process;
     * similar to widgets vector.
     */

    public Vector globalWidgets = new Vector();

    /**
     * the widget the last compilation belongs to
     */
    private Widget widget = null;

    /**
     * the model produced by the last widget compilation
     */
    private Model model = null;

    /**
     * true from the start of loading a model until its end.
     */
    private boolean isLoading = false;

    /**
     * @return the widget the last compilation belongs to
     */
    public Widget widget() {
        return widget;
    }

    @SuppressWarnings({"JavaDoc"})
    public void widget(Widget widget) {
        this.widget = widget;
    }

    /**
     * @return the compiler's {@link #model} variable
     */
    public Model model() {
        return model;
    }

    @SuppressWarnings({"JavaDoc"})
    public void model(Model model) {
        this.model = model;
    }

    @SuppressWarnings({"JavaDoc", "EmptyMethod"})
    public void raiseCompilerError() {
        return;
    }

    @SuppressWarnings({"JavaDoc"})
    public CompilerError getError(int laenza) {
        return compiler.errorBox.getError(laenza);
    }

    @SuppressWarnings({"JavaDoc"})
    public int getErrorCount() {
        return compiler.errorBox.getErrorCount();
    }

    /**
     * Starts loading: forgets all widgets and gives the world fresh models.
     * @param lbe load event
     */
    public void handleLoadBeginEvent(LoadBeginEvent lbe) {
        // While this is true, source events only register widgets and compileAllSource skips
        // compiling.
        isLoading = true;
        widget(null);
        model(null);
        // Fresh lists mean widgets of the previous model are neither compiled nor written as
        // globals.
        widgets = new Vector();
        globalWidgets = new Vector();
        // Both the old and the current world model start empty for the new model.
        nle.world.oldModel(new Model());
        nle.world.model(new Model());
    }

    /**
     * Ends loading and compiles everything.
     * @param leventity load event entity
     */
    public void handleLoadEndEvent(LoadEndEvent leventity) {
        // Cleared before compiling, or compileAllSource would skip all work.
        isLoading = false;
        compileAllSource();
    }

    /**
     * Registers the widget that raised the event and compiles everything.
     * @param seventy source event
     */
    public void handleSourceEvent(SourceEvent seventy) {
        // The contains check keeps each widget in the list at most once.
        if (!widgets.contains(seventy.getSource()))
            widgets.addElement(seventy.getSource());
        // Every source change recompiles all code. While loading, this only registers the widget,
        // and the load-end compile picks it up.
        compileAllSource();
    }

    /**
     * Raises a RemovePrimJobsEvent, then, unless a model is loading, compiles the
     * procedures window; if that succeeds, reallocates the world, restores the
     * global variables and compiles the widgets.
     */
    private void compileAllSource() {
        (new RemovePrimJobsEvent(this)).raise();
        // The jobs event above is raised even while loading, when nothing gets compiled.
        nle.graphicsOn(true);
        try {
            // The lock is held for the whole compile. compileWidgets takes it again, which is
            // allowed because Java monitors are reentrant.
            synchronized (nle.compilerLock) {
                // Cleared so that, if nothing compiles, widget() does not name a widget from an
                // earlier round.
                widget(null);
                if (!isLoading) {
                    // Widget models are cleared first, so after a failed procedures compile no
                    // widget keeps a model from an earlier compile.
                    resetWidgetModels();
                    boolean compile_successful = compileProceduresWindow();
                    if (compile_successful) {
                        // Global widget values are written after realloc and before widget code
                        // compiles.
                        nle.world.realloc();
                        // oldModel follows the new model only after a successful procedures
                        // compile and realloc.
                        nle.world.oldModel(nle.world.model());
                        setGlobalVariables();
                        compileWidgets();
                    }
                }
            }
        }
        catch (Exception ex) {
            // Exceptions are handled here and not rethrown; leaving the synchronized block
            // releases the lock.
            Exceptions.handle(ex);
        }
    }

    /**
     * Sets the observer variables from the current values of the global widgets.
     */
    private void setGlobalVariables() {
        try {
            // Widgets with a null or empty name are skipped.
            if (!globalWidgets.isEmpty()) {
                SliderWidget sldr;
                SwitchWidget swtch;
                ChoiceWidget chc;
                Widget w;
                for (Enumeration i = globalWidgets.elements(); i.hasMoreElements();) {
                    w = (Widget) i.nextElement();
                    if (w instanceof SliderWidget) {
                        sldr = (SliderWidget) w;
                        if (sldr.name() != null && !sldr.name().equals(""))
                            nle.world.setObserverVariableByName(sldr.name(), sldr.value());
                    }
                    else if (w instanceof SwitchWidget) {
                        swtch = (SwitchWidget) w;
                        if (swtch.name() != null && !swtch.name().equals(""))
                            nle.world.setObserverVariableByName(swtch.name(), (swtch.isOn() ? Boolean.TRUE : Boolean.FALSE));
                    }
                    else if (w instanceof ChoiceWidget) {
                        chc = (ChoiceWidget) w;
                        if (chc.name() != null && !chc.name().equals(""))
                            nle.world.setObserverVariableByName(chc.name(), chc.value());
                    }
                }
            }
        }
        catch (Exception ex) {
            Exceptions.handle(ex);
        }
    }

    /**
     * Compiles the procedures window.
     * @return true if the compilation was successful otherwise false.
     */
    private boolean compileProceduresWindow() {
        try {
            // Names of global widgets are passed so procedures can refer to them as globals.
            Vector globalv_names = getGlobalVariableNames();
            // Only the first procedures window found is compiled, and the method returns right
            // after it. With none, the result is true and widgets still compile.
            for (Enumeration i = widgets.elements(); i.hasMoreElements();) {
                Object obj = i.nextElement();
                // The JobOwner test comes first, so a procedures window that is not a JobOwner is
                // never compiled.
                if (obj instanceof JobOwner) {
                    JobOwner w = (JobOwner) obj;
                    if (w instanceof ProceduresWindowInterface) {
                        widget(null);
                        // The world gets an empty model first, so after errors or with null source
                        // it is left with that empty model.
                        nle.world.model(new Model());
                        if (w.source() != null) {
                            Model model =
                                    compiler.compileModel
                                            (w.source(),
                                                    globalv_names,
                                                    w);
                            // Success means the shared error box holds no errors.
                            if (!(compiler.errorBox.getErrorCount() > 0)) {
                                // The model is initialised before it is installed and announced,
                                // so CompilerEvent handlers only see a ready model.
                                model.init(nle);
                                // widget() names the compiled widget while the CompilerEvent is
                                // raised.
                                widget((Widget) w);
                                nle.world.model(model);
                                (new CompilerEvent(this)).raise();
                                return true;
                            }
                        }
                        // no source or compile errors
                        widget((Widget) w);
                        (new CompilerEvent(this)).raise();
                        return false;
                    }
                }
            }
            return true;
        }
        catch (Exception ex) {
            Exceptions.handle(ex);
        }
        // An exception is handled and reported as a failure.
        return false;
    }

    /**
     * Compiles all widgets with valid source.
     * @return true if successful. False when compilation fails.
     */
    private boolean compileWidgets() {
        try {
            Widget w;
            for (Enumeration i = widgets.elements(); i.hasMoreElements();) {
                w = (Widget) i.nextElement();
                // Procedures windows and the global widget types are left out; only other job
                // owners compile here.
                if (w instanceof JobOwner
                        && !(w instanceof ProceduresWindowInterface)
                        && !(w instanceof SliderWidget)
                        && !(w instanceof ChoiceWidget)
                        && !(w instanceof SwitchWidget)) {

                    String src = ((JobOwner) w).source();
                    synchronized (nle.compilerLock) {
                        widget(w);
                        if (src != null && !src.equals("")) {
                            // Cleared before compiling, so after a failed compile model() holds no
                            // model from an earlier widget.
                            model(null);
                            Model modl =
                                    compiler.compileMoreCode(src, nle.world.model(), ((JobOwner) w));
                            if (compiler.errorBox.getErrorCount() > 0) {
                                widget(w);
                                (new CompilerEvent(this)).raise();
                                // Compiling stops at the first widget with errors; widgets after
                                // it are not compiled this round.
                                return false;
                            }
                            modl.init(nle);
                            model(modl);
                            (new CompilerEvent(this)).raise();
                        }
                        else {
                            // Empty or null source clears the errors, so an earlier error is not
                            // reported for this widget.
                            compiler.errorBox.clearErrors();
                            (new CompilerEvent(this)).raise();
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            Exceptions.handle(ex);
            return false;
        }
        return true;
    }

    /**
     * Walks the widgets as in {@link #compileWidgets()} and clears each widget's procedure.
     */
    private void resetWidgetModels() {
        try {
            Widget w;
            for (Enumeration i = widgets.elements(); i.hasMoreElements();) {
                w = (Widget) i.nextElement();
                // This filter must match compileWidgets, so every widget compiled there had its
                // old procedure cleared first.
                if (w instanceof JobOwner
                        && !(w instanceof ProceduresWindowInterface)
                        && !(w instanceof SliderWidget)
                        && !(w instanceof ChoiceWidget)
                        && !(w instanceof SwitchWidget)) {

                    ((JobOwner) w).procedure(null);
                }
            }
        }
        catch (Exception ex) {
            Exceptions.handle(ex);
        }
    }

    /**
     * Compiles the extra source of the raising widget against the current world model;
     * while loading, only registers the widget.
     * @param moreEvent the "more source" event
     */
    public void handleMoreSourceEvent(MoreSourceEvent moreEvent) {
        if (!isLoading) {
            widget(null);
            // With no world model yet, everything is compiled instead.
            if (nle.world.model() == null) {
                compileAllSource();
            }
            else {
                MoreSourceEventRaiser moreSource =
                        (MoreSourceEventRaiser) moreEvent.getSource();
                // Raisers that are not both a Widget and a JobOwner are ignored.
                if ((moreSource instanceof Widget && moreSource instanceof JobOwner)) {
                    Widget w = (Widget) moreSource;
                    widget(null);
                    // model() holds an empty model during the compile and is replaced only when it
                    // succeeds.
                    Model modl = new Model();
                    model(modl);
                    modl = compiler.compileMoreCode(moreSource.source(), nle.world.model(), ((JobOwner) w));
                    // Success is judged from the shared error box. The CompilerEvent is raised
                    // either way, naming the raising widget.
                    if (!(compiler.errorBox.getErrorCount() > 0)) {
                        modl.init(nle);
                        model(modl);
                    }
                    widget((Widget) moreSource);
                    (new CompilerEvent(this)).raise();
                }
            }
        }
        else if (!widgets.contains(moreEvent.getSource()))
            widgets.addElement(moreEvent.getSource());
    }

    /**
     * handles the SliderEvent: recompiles on a name change, copies the observer
     * variable to the slider when updating, and otherwise the slider value to the variable.
     * @param sliderEvent the slider event
     */
    public void handleSliderEvent(SliderEvent sliderEvent) {
        // The source must be a SliderEventRaiser, or the cast throws.
        SliderEventRaiser sl = (SliderEventRaiser) sliderEvent.getSource();
        // A slider is registered as global on its first event.
        if (!globalWidgets.contains(sl)) globalWidgets.addElement(sl);
        // A name change alters the set of globals, so everything is recompiled.
        if (sliderEvent.nameChanged()) {
            compileAllSource();
        }
        else if (sliderEvent.updating()) {
            // When updating, the world value is copied to the slider, and only if it is a Number
            // that differs. Otherwise the slider value goes to the world. The compiler lock keeps
            // the update out of a compile, whose reallocated world holds zeros until the widgets'
            // values are written back.
            synchronized (nle.compilerLock) {
                Object val = nle.world.getObserverVariableByName(sl.name());
                if (val instanceof Number
                        && !val.equals(sl.value()))
                    sl.value((Number) val);
            }
        }
        else
            nle.world.setObserverVariableByName(sl.name(), sl.value());
    }

    /**
     * handles the SwitchEvent in the same way as the SliderEvent
     */
    public void handleSwitchEvent(SwitchEvent switchEvent) {
        SwitchEventRaiser swtch = (SwitchEventRaiser) switchEvent.getSource();
        if (!globalWidgets.contains(swtch)) globalWidgets.addElement(swtch);
        if (switchEvent.nameChanged()) {
            compileAllSource();
        }
        else if (switchEvent.updating()) {
            synchronized (nle.compilerLock) {
                Object val = nle.world.getObserverVariableByName(swtch.name());
                // Non-Boolean world values are ignored.
                if (val instanceof Boolean) swtch.isOn(((Boolean) val).booleanValue());
            }
        }
        else
            nle.world.setObserverVariableByName(swtch.name(), (swtch.isOn() ? Boolean.TRUE : Boolean.FALSE));
    }

    /**
     * handles the chooser related events in the same way as the SliderEvent
     */
    public void handleChoiceEvent(ChoiceEvent choiceEvent) {
        ChoiceEventRaiser chc = (ChoiceEventRaiser) choiceEvent.getSource();
        if (!globalWidgets.contains(chc)) globalWidgets.addElement(chc);
        if (choiceEvent.nameChanged()) {
            compileAllSource();
        }
        else if (choiceEvent.updating()) {
            synchronized (nle.compilerLock) {
                Object val = nle.world.getObserverVariableByName(chc.name());
                // Only String or Number world values are copied; other types are ignored.
                if (val instanceof String) chc.value((String) val);
                else if (val instanceof Number) chc.value((Number) val);
            }
        }
        else
            nle.world.setObserverVariableByName(chc.name(), new String(chc.value()));
    }

    /**
     * registers newly added widgets as source owners or global widgets
     */
    public void handleAddWidgetEvent(AddWidgetEvent awe) {
        AddWidgetEventRaiser w = (AddWidgetEventRaiser) awe.getSource();
        // A widget enters at most one list here. A JobOwner goes to widgets even when it is also a
        // slider, switch or chooser, so the compile loops exclude those types.
        if (!widgets.contains(w)
                && w instanceof JobOwner)
            widgets.addElement(w);
        else if (!globalWidgets.contains(w)
                && (w instanceof SliderWidget
                || w instanceof SwitchWidget
                || w instanceof ChoiceWidget))
            globalWidgets.addElement(w);
    }

    /**
     * hands the engine to the widget that raised the event
     */
    public void handleNLEUserEvent(NLEUserEvent nrue) {
        NLEUserEventRaiser s = (NLEUserEventRaiser) nrue.getSource();
        // The source must be an NLEUserEventRaiser; it receives the engine this manager was built
        // with.
        s.nle(nle);
    }

    /**
     * compiles everything
     */
    public void handleCompileAllEvent(CompileAllEvent event) {
        compileAllSource();
    }

    /**
     * removes the widget that raised the event from both widget lists
     * @param rwe removeWidgetEvent
     */
    public void handleRemoveWidgetEvent(RemoveWidgetEvent rwe) {
        RemoveWidgetEventRaiser w = (RemoveWidgetEventRaiser) rwe.getSource();
        while (widgets.contains(w)) widgets.removeElement(w);
        while (globalWidgets.contains(w)) globalWidgets.removeElement(w);
    }

    /**
     * Returns the non-empty names of all global widgets, or null on failure.
     */
    protected Vector getGlobalVariableNames() {
        // The result is null only when an exception was handled; names are unique only if the
        // widget names are.
        try {
            Vector gv_names = new Vector();
            if (!globalWidgets.isEmpty()) {
                SliderWidget sldr;
                SwitchWidget swtch;
                ChoiceWidget chc;
                Widget w;
                for (Enumeration i = globalWidgets.elements(); i.hasMoreElements();) {
                    w = (Widget) i.nextElement();
                    if (w instanceof SliderWidget) {
                        sldr = (SliderWidget) w;
                        if (sldr.name() != null && !sldr.name().equals(""))
                            gv_names.addElement(sldr.name());
                    }
                    else if (w instanceof SwitchWidget) {
                        swtch = (SwitchWidget) w;
                        if (swtch.name() != null && !swtch.name().equals(""))
                            gv_names.addElement(swtch.name());
                    }
                    else if (w instanceof ChoiceWidget) {
                        chc = (ChoiceWidget) w;
                        if (chc.name() != null && !chc.name().equals(""))
                            gv_names.addElement(chc.name());
                    }
                }
            }
            return gv_names;
        }
        catch (Exception ex) {
            Exceptions.handle(ex);
        }
        return null;
    }

    // Every compile and update dereferences the engine, so it must not be null.
    public CompilerManager(Engine engine) {
        nle = engine;
    }
}
