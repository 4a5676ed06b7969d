/*
 * Builds the AWT panel where a BehaviorSpace experiment is set up, and runs that experiment one
 * slider combination at a time. The user picks slider values through SliderDialog, a numeric
 * reporter to measure, a way to end each run (a count of time clicks or a boolean reporter), and a
 * setup and a forever button. runComparison checks these choices, puts panel and world into
 * comparison mode and starts a BehaviorSpaceEngine with them; runJobs takes the same arguments and
 * performs the runs. The volatile running and aborted flags are shared between runJobs and
 * userAbort, which waits until running drops. Completion and every abort or failure end in
 * cleanup, which leaves comparison mode so a new experiment can start.
 */
package nLogo.compare;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import nLogo.agent.Agent;
import nLogo.agent.Observer;
import nLogo.awt.OptionDialog;
import nLogo.compiler.CompilerError;
import nLogo.event.CompileAllEvent;
import nLogo.event.CompileAllEventRaiser;
import nLogo.event.EventLinkComponent;
import nLogo.event.SliderEvent;
import nLogo.event.RemoveAllJobsEvent;
import nLogo.event.RemoveAllJobsEventRaiser;
import nLogo.nvm.Evaluator;
import nLogo.util.Exceptions;
import nLogo.window.ButtonWidget;
import nLogo.window.CompileButton;
import nLogo.window.CompilerManager;
import nLogo.window.SliderWidget;

public class SetupPanel extends Panel implements EventLinkComponent, ActionListener, ItemListener, RemoveAllJobsEventRaiser,
                           CompileAllEventRaiser{

	protected final BehaviorSpace behaviorSpace;
	
	private final CompilerManager compiler;
	
	/**
	 * Replaced by a new engine on each runComparison.
	 */
	private BehaviorSpaceEngine engine;
	private final SliderDialog sliderDialog;
	
	/**
	 * Set once no model runs are left; ends the outer loop of runJobs.
	 */
	private boolean lastRun = false;
	
	/**
	 * Follows the exit-method checkboxes; false means the exit-condition reporter ends each run.
	 */
	private boolean usingTimeClicks = true;
	private boolean usingSetupButton = true;
	
	/**
	 * Space-separated current slider values of the run in progress, built by createKey.
	 */
	String currentRunKey;
	
	/**
	 * While true, the run button is ignored; cleanup sets it back to false.
	 */
	boolean comparisonMode = false;
	
	private volatile boolean running = false;
	private volatile boolean aborted = false;
	
	/**
	 * Once set, userAbort returns at once instead of waiting for running to drop.
	 */
	private boolean comparisonCompleted = false;
	
	private final Evaluator evaluator;

	private final Button runComparisonButton;
	private final Button changeValButton;
	private final Button cancelButton;
	
	private final Checkbox timeClicksCheckbox;
	private final Checkbox exitCondCheckbox;
	private final CheckboxGroup exitConditions;
	
	private final TextField timeClicksText;
	private final TextField exitCondText;
	
	private final TextArea behaviorCodeArea;
	
	private final Panel slidersPanel;
	private final Panel exitCondPanel;
	private final Panel buttonPanel;
	private final Panel buttonMenuPanel;
	
	private final Label behaviorCodeLabel;
	private final Label sliderValuesLabel;
	private final Label exitConditionLabel;
	private final Label buttonMenusLabel;
	private final Label setupButtonLabel;
	private final Label foreverButtonLabel;
	
	private final Choice setupButtonMenu;
	private final Choice foreverButtonMenu;
	
	private final GridBagLayout slidersPanelGridbag;
	/**
	 * Replaced with fresh constraints for each slider label in addSliderLabel.
	 */
	private GridBagConstraints slidersPanelConstraints;
	
	/**
	 * Same nle object that BogusCompileButton returns as its link parent.
	 */
	public Object getLinkParent()
	{
		return behaviorSpace.nle;
	}

	///// GUI PRIVATE AND PACKAGE METHODS, STARTING MODEL RUNS /////

	void sliderValuesChanged(){
		updateSliderViews();
	}

	/**
	 * Rebuilds both the label list and the dialog's pulldown from scratch, reading
	 * sliderDescriptors by the index of sliders, so the two vectors must stay in the same order
	 * and length.
	 */
	void updateSliderViews()
	{
		slidersPanel.removeAll();
		sliderDialog.slidersPulldown.removeAll();
		for(int i=0; i<behaviorSpace.sliders.size(); i++){
			SliderDescriptor n = (SliderDescriptor)behaviorSpace.sliderDescriptors.elementAt(i);
			sliderDialog.slidersPulldown.add(n.name);
			addSliderLabel(n);
		}
		repack();
	}

	void updateButtonViews()
	{
		setupButtonMenu.removeAll();
		setupButtonMenu.add("<none>");
		foreverButtonMenu.removeAll();
		for(int i=0; i<behaviorSpace.buttons.size(); i++){
			nLogo.awt.Button button = (nLogo.awt.Button)behaviorSpace.buttons.elementAt(i);
			String name = button.displayName();
			if(button.forever()){
				foreverButtonMenu.add(name);
			}
			else{
				setupButtonMenu.add(name);
			}
		}
		setupButtonMenu.invalidate();
		foreverButtonMenu.invalidate();
		repack();
	}
	
	void sliderAdded(SliderDescriptor sd){
		sliderDialog.slidersPulldown.add(sd.name);
		addSliderLabel(sd);
		repack();
	}

	void buttonAdded(ButtonWidget button){
		
		if(setupButtonMenu.getItemCount() == 0){
			setupButtonMenu.add("<none>");
		}
		// each menu takes its own kind of button, as updateButtonViews lists them
		if(button.forever()){
			foreverButtonMenu.add(button.displayName());
		}
		else{
			setupButtonMenu.add(button.displayName());
		}
		setupButtonMenu.invalidate();
		foreverButtonMenu.invalidate();
		repack();
	}
	
	private final void addSliderLabel(SliderDescriptor n){
		// One full-width row per slider, showing its name and the values it will take.
		Label l = new Label(n.name + ":   " + n.getValuesString(n.inListForm));
		slidersPanelConstraints = new GridBagConstraints();
		slidersPanelConstraints.anchor = GridBagConstraints.WEST;
		slidersPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		slidersPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		slidersPanelConstraints.insets = new Insets(0,0,0,0);
		slidersPanelConstraints.weightx = 1;
		slidersPanelGridbag.setConstraints(l, slidersPanelConstraints);
		slidersPanel.add(l);
	}
	
////////// EVENT HANDLING ////////////

	public void actionPerformed(ActionEvent a)
	{
		// Clicks during a running experiment are dropped because comparisonMode is still true.
		if(a.getSource() == runComparisonButton){
			if(!comparisonMode){
				runComparison();
			}
		}
		else if(a.getSource() == changeValButton){
			sliderDialog.display();
		}
		else if(a.getSource() == cancelButton){
			((Frame)getParent()).setVisible(false);
			((Frame)getParent()).dispose();
			behaviorSpace.setupFrame = null;
			behaviorSpace.setupPanel = null;
		}
	}
	
	public void itemStateChanged(ItemEvent a)
	{
		// Only the two checkboxes are handled; item events from the button menus also arrive here
		// and change nothing.
		if(a.getSource() == timeClicksCheckbox){
			usingTimeClicks = true;
			timeClicksText.setEnabled(true);
			exitCondText.setEnabled(false);
		}
		else if(a.getSource() == exitCondCheckbox){
			usingTimeClicks = false;
			timeClicksText.setEnabled(false);
			exitCondText.setEnabled(true);
		}
	}
	
	/**
	 * On a compile error the dialog and internalAbort run through reportError, so callers learn of
	 * the failure only by checking aborted afterwards.
	 */
	private final void evaluateCommandsOrAbort(String source, Class agentType, boolean waitForCompletion)
	{
		try{
			evaluator.evaluateCommands(source, agentType, waitForCompletion);
		}
		catch(CompilerError e){
			reportError(e);
		}
	}
	
	/**
	 * A compile error gives null, which the exit-condition check in runJobs treats like any other
	 * non-Boolean result.
	 */
	private final Object evaluateReporterOrNull(String source, Agent agent)
	{
		try{
			return evaluator.evaluateReporter(source, agent);
		}
		catch(CompilerError e){
			return null;
		}
	}
	
	public void reportError(CompilerError e)
	{
		OptionDialog.show(this, "Experiment Aborted", "Syntax Error: " + e.getDescription(), new String[] {"OK"});
		internalAbort();
	}
	
	/**
	 * Picks default menu entries: the first forever button, and the first other button whose
	 * lowercased name starts or ends with "setup", such as "Setup" or "random-setup".
	 */
	void selectButtons()
	{
		try{
			Vector foreverButtons = new Vector();
			Vector setupButtons = new Vector();
			for(int i=0; i<behaviorSpace.buttons.size(); i++){
				 ButtonWidget button = (ButtonWidget)behaviorSpace.buttons.elementAt(i);
				 if(button.forever()){
				 	foreverButtons.addElement(button);
				 }
				 else if(button.displayName().toLowerCase().startsWith("setup") || 
				         button.displayName().toLowerCase().endsWith("setup")){
				 	setupButtons.addElement(button);
				 }
			}
			if(foreverButtons.isEmpty() == false){
				foreverButtonMenu.select(((ButtonWidget)foreverButtons.firstElement()).displayName());
			}
			if(setupButtons.isEmpty() == false){
				setupButtonMenu.select(((ButtonWidget)setupButtons.firstElement()).displayName());
			}
			repack();
		}
		catch (RuntimeException e){
			Exceptions.handle(e);
		}
	}
	
	// returns the selected forever button, followed by the selected setup button if any
	private final Vector getButtons()
	{
		Vector ret = new Vector();
		int setupButtonIndex = setupButtonMenu.getSelectedIndex() - 1;
		int foreverButtonIndex = foreverButtonMenu.getSelectedIndex();
		// No forever button is selected, for example when the model has none; runComparison aborts
		// on null.
		if (foreverButtonIndex < 0){
			return null;
		}
		else {
			// Starts at -1 so the pre-increment makes the first forever button count 0, matching
			// menu index 0.
			int foreverButtonCount = -1;
			for(int i=0; i<behaviorSpace.buttons.size(); i++){
				 ButtonWidget button = (ButtonWidget)behaviorSpace.buttons.elementAt(i);
				 if(button.forever()){
				 	if(foreverButtonIndex == ++foreverButtonCount){
				 		ret.addElement(button);
				 		break;
				 	}
				 }
			}
		}
		
		int onceButtonCount = -1;
		usingSetupButton = false;
		for(int i=0; i<behaviorSpace.buttons.size(); i++){
			 ButtonWidget button = (ButtonWidget)behaviorSpace.buttons.elementAt(i);
			 if(!button.forever()){
			 	onceButtonCount++;
				if(setupButtonIndex >= 0){
				 	if(setupButtonIndex == onceButtonCount){
				 		ret.addElement(button);
				 		usingSetupButton = true;
				 		break;
				 	}
				 }
			}
		}
		return ret;
	}

	/**
	 * Pushes each descriptor's currentValue into the matching widget by index and raises a
	 * SliderEvent for it, so the model sees the run's values before setup.
	 */
	private final void updateGlobalSliderValues()
	{
		for(int i=0; i<behaviorSpace.sliders.size(); i++){
			SliderWidget slider = (SliderWidget)behaviorSpace.sliders.elementAt(i);
			SliderDescriptor sd = (SliderDescriptor)behaviorSpace.sliderDescriptors.elementAt(i);
			slider.value(sd.currentValue);
			(new SliderEvent(slider, false, false)).raise();
		}
	}
	
	void runComparison(){
		try{
			// Runs the action of a compile button whose events link to this model.
			new BogusCompileButton(this).action();
		
		behaviorSpace.comparisonBegun();
		lastRun = false;
		usingSetupButton = true;
		// Set before validation; every validation failure below goes through internalAbort, whose
		// cleanup clears it again.
		comparisonMode = true;
		comparisonCompleted = false;
		behaviorSpace.nle.world.comparisonMode = true;
		(new RemoveAllJobsEvent(this)).raise(); // pre-emptively clear any queued jobs
		String behaviorCode = behaviorCodeArea.getText();
		if(behaviorCode == null || behaviorCode.equals("")){
			String message = "The behavior metric area must contain a valid numeric reporter";
			String[] options = {" OK "};
			OptionDialog.show(this, "Setup Error", message, options);
			internalAbort();
			return;
		}
		
		String exitCondition = exitCondText.getText();
		// The exit-condition text is only required when time clicks are not used.
		if(!usingTimeClicks && (exitCondition == null || exitCondition.equals(""))){
			String message = "The exit condition area must contain a valid boolean reporter";
			String[] options = {" OK "};
			OptionDialog.show(this, "Setup Error", message, options);
			internalAbort();
			return;
		}
		
		Vector buttons = getButtons();
		
		if(buttons == null){
			internalAbort();
			return;
		}
		
		ButtonWidget foreverButton = (ButtonWidget)buttons.elementAt(0);
		ButtonWidget setupButton = null;
		
		// Any forever button with another agent class aborts the experiment.
		if(foreverButton.agentClass() != Observer.class)
		{
			String message = "The forever button must be an observer button";
			String[] options = {" OK "};
			OptionDialog.show(this, "Setup Error", message, options);
			internalAbort();
			return;
		}
		
		// getButtons put the setup button second, only when usingSetupButton is true.
		if(usingSetupButton){
			setupButton = (ButtonWidget)buttons.elementAt(1);
		}
		
		behaviorSpace.resetSliderValues();

		behaviorSpace.behaviorCode = behaviorCode;

		// Sliders are reset first so the engine starts from the first value combination.
		engine = new BehaviorSpaceEngine(this, setupButton, foreverButton, behaviorCode, exitCondition);
		engine.start();
		behaviorSpace.progressDialog.pack();
		behaviorSpace.progressDialog.setVisible(true);
		}	catch (RuntimeException e){
			Exceptions.handle(e);
		}
	}
	
	/**
	 * Each pass of the outer loop is one model run with one combination of slider values.
	 */
	protected void runJobs(ButtonWidget setupButton, ButtonWidget foreverButton, String behaviorCode, String exitCondition){
		try{
			// Cleared by internalAbort or comparisonCompleted; userAbort waits on it.
			running = true;
			aborted = false;
			boolean done = false;
			while(!lastRun){
				updateGlobalSliderValues();
			
				behaviorSpace.progressDialog.resetTimeClicksCounter();
				behaviorSpace.progressDialog.updateCurrentValuesPanel();
				currentRunKey = createKey();
			
				// The inner loops read this flag after each step to end a run whose forever button
				// stopped.
				behaviorSpace.nle.foreverButtonStopped = false;
				done = false;
			
				if(usingSetupButton){
					evaluateCommandsOrAbort(setupButton.innerSource(), setupButton.agentClass(), true);
				}
				// Checking the abort flag right after the setup commands matters: a failed setup
				// already ran internalAbort through reportError, which cleared running, so only a
				// user's abort during setup is cleaned up here.
				if(aborted){
					if(running) internalAbort();
					return;
				}
			
				if(usingTimeClicks){
					int timeClicks = getTimeClicks();
					// -1 marks text that is not a number, as getTimeClicks returns it.
					if(timeClicks == -1){
						comparisonFailed("Time steps is invalid: \"" + timeClicksText.getText() + "\" is not a number.");
						return;
					}
					int i = 0;
					// With the default 6 the body runs at most 6 times; with the plot after the
					// loop that gives 7 plotted points per run when nothing stops it early.
					while(i++ < timeClicks && !done && !aborted){
						
						// The metric is plotted before each step, so the first point is the state
						// right after setup.
						if(plotBehavior(behaviorCode) == -1){
							comparisonFailed("Behavior metric is invalid: \"" + behaviorCode + "\" did not return a number.");
							return;
						}
						
						evaluateCommandsOrAbort(foreverButton.innerSource(), foreverButton.agentClass(), true);
						// Set by reportError when the forever commands fail to compile, or by
						// userAbort.
						if(aborted) break;
						
						done = behaviorSpace.nle.foreverButtonStopped;
						
						behaviorSpace.progressDialog.incrementTimeClicksCounter();
						
					}
				}
				else{
					while (!done && !aborted){
						
						if(plotBehavior(behaviorCode) == -1){
							comparisonFailed("\"" + behaviorCode + "\" did not return a number.");
							return;
						}
						
						evaluateCommandsOrAbort(foreverButton.innerSource(), foreverButton.agentClass(), true);
						if(aborted) break;
						
						// Evaluated as the observer after each step; a true result ends the run
						// after that step.
						Object result = evaluateReporterOrNull(exitCondition, behaviorSpace.nle.world.observer());
						if(result instanceof Boolean){
							done = ((Boolean)result).booleanValue();
						}
						else{
							comparisonFailed("\"" + exitCondition + "\" did not return a boolean.");
							return;
						}
					
						done = done || behaviorSpace.nle.foreverButtonStopped;
					
						behaviorSpace.progressDialog.incrementTimeClicksCounter();
					}
				}
				
				// Reached after a user abort and also after a compile error whose reportError
				// already aborted; internalAbort can run again because it checks the progress
				// dialog for null.
				if(aborted){
					internalAbort();
					return;
				}
				
				// Records the state after the last step of the run.
				if(plotBehavior(behaviorCode) == -1){
					comparisonFailed("\"" + behaviorCode + "\" did not return a number.");
					return;
				}
				behaviorSpace.runFinished();
			
				// Either this was the last combination, or the slider values are advanced for the
				// next run.
				if(!behaviorSpace.modelRunsLeft()){
					lastRun = true;
				}
				else{
					behaviorSpace.incrementSliderValue(0);
				}
			}
			comparisonCompleted();
		}
		catch (RuntimeException e){
			Exceptions.handle(e);
		}
	}
	
	private final void comparisonFailed(String s)
	{
		// The reason text supplied by runJobs is appended to a fixed prefix.
		String message = "The experiment has been aborted because " + s;
		String[] options = {" OK "};
		OptionDialog.show(this, "Experiment Aborted", message, options);
		internalAbort();
	}
	
	/**
	 * Blocks its caller, raising a RemoveAllJobsEvent every 100 ms, until runJobs clears running
	 * through internalAbort or comparisonCompleted.
	 */
	void userAbort(){
		if(comparisonCompleted){
			return;
		}
		aborted = true;
		// keep clearing jobs until the runs have actually stopped
		while(running){
			(new RemoveAllJobsEvent(this)).raise();
			try {Thread.sleep(100);} catch (InterruptedException ex) {Exceptions.ignore(ex); }
		}
	}
	
	/**
	 * Returns 1 after plotting a numeric result, -1 when the reporter gives no Number, including
	 * when it fails to compile and the value stays null.
	 */
	private final int plotBehavior(String behaviorCode){
		
		Object plotValue = null;
		
		try{
			plotValue = evaluator.evaluateReporter(behaviorCode, behaviorSpace.nle.world.observer());
		}
		catch (CompilerError e){
			nLogo.util.Exceptions.ignore(e);
		}
		
		if(plotValue instanceof Number){
			behaviorSpace.progressDialog.graph.plot(((Number)plotValue).doubleValue());
		}
		else{
			return -1;
		}
		return 1;
	}
	
	/**
	 * Example: "6" and "2.5" give true; "" and "abc" give false.
	 */
	static boolean stringIsValidDouble(String s){
		try{
			if(s.equals("")) return false;
			Double.valueOf(s);
			return true;
        }
        catch (NumberFormatException e){
        }
        return false;
	}
	
	/**
	 * Example: two sliders whose values print as 10 and 0.5 give "10 0.5 ", with a trailing space.
	 */
	private final String createKey(){
		String s = "";
		for(int i=0; i<behaviorSpace.sliderDescriptors.size(); i++){
			s += ((SliderDescriptor)behaviorSpace.sliderDescriptors.elementAt(i)).currentValue + " ";
		}
		return s;
	}
	
	private final int getTimeClicks(){
		int timeClicks;
		if(stringIsValidDouble(timeClicksText.getText())){
			// The text is known to parse here; the value passes through StrictMath.rint and is
			// cast to int.
			timeClicks = (int)nLogo.util.StrictMath.rint(new Double(timeClicksText.getText()));
		}
		else{
			timeClicks = -1;
		}
		return timeClicks;
	}
	
	/**
	 * Closes the progress dialog, unlike comparisonCompleted, which leaves it open.
	 */
	private final void internalAbort()
	{
		running = false;
		aborted = true;
		if(behaviorSpace.progressDialog != null){ // may already have been closed
			behaviorSpace.progressDialog.setVisible(false);
			behaviorSpace.progressDialog.dispose();
			behaviorSpace.progressDialog = null;
		}
		cleanup();
	}
	
	/**
	 * Reached only when every run finished without an abort.
	 */
	private final void comparisonCompleted()
	{
		running = false;
		comparisonCompleted = true;
		behaviorSpace.comparisonEnded();
		cleanup();
	}
	
	/**
	 * Shared by abort and completion: it clears the world with "ca", turns the display back on,
	 * which comparison mode had switched off, and compiles everything again, so the monitors
	 * whose jobs the experiment removed start anew.
	 */
	private final void cleanup()
	{
		// Lets the run button start another experiment.
		comparisonMode = false;
		try{
			evaluator.evaluateCommands("ca", behaviorSpace.nle.world.observer(), true);
		}
		catch(CompilerError re){
			nLogo.util.Exceptions.handle(re);
		}
		behaviorSpace.nle.world.comparisonMode = false;
		behaviorSpace.nle.displayOn(true);
		behaviorSpace.nle.displaySwitchOn(true);
		behaviorSpace.nle.updateDisplay(true);
		(new CompileAllEvent(this)).raise();
	}
	
	/**
	 * Packing is skipped while hidden; the parent must be a Frame.
	 */
	private final void repack(){
		if(this.isVisible()){
			((Frame)getParent()).pack();
		}
	}
	
////////// CONSTRUCTOR ////////////
	
	SetupPanel(BehaviorSpace behaviorSpace, SetupFrame setupFrame, CompilerManager compiler){
	
		this.behaviorSpace = behaviorSpace;
		this.compiler = compiler;
		this.evaluator = behaviorSpace.nle.evaluator;
		
		setBackground(Color.lightGray);
		
		// Created before the panels because the slider views fill its slidersPulldown.
		this.sliderDialog = new SliderDialog(this, setupFrame);
		
		slidersPanel = new Panel();
		slidersPanelGridbag = new GridBagLayout();
		slidersPanel.setLayout(slidersPanelGridbag);
		
		Font labelFont = new Font("", Font.BOLD, 12);
		
		sliderValuesLabel = new Label ("Slider values to be varied:");
		sliderValuesLabel.setFont(labelFont);
		
		exitCondPanel = new Panel();
		
		exitConditions = new CheckboxGroup();
		
		exitConditionLabel = new Label("Method for ending a run:");
		exitConditionLabel.setFont(labelFont);
		
		timeClicksCheckbox = new Checkbox("Time clicks", exitConditions, true);
		timeClicksCheckbox.addItemListener(this);
		// Defaults match the selected "Time clicks" checkbox: 6 steps, and the exit-condition
		// field disabled until its checkbox is chosen.
		timeClicksText = new TextField("6", 6);
		timeClicksText.setBackground(Color.white);
		exitCondCheckbox = new Checkbox("Exit condition", exitConditions, false);
		exitCondCheckbox.addItemListener(this);
		exitCondText = new TextField("", 30);
		exitCondText.setBackground(Color.white);
		exitCondText.setEnabled(false);
		
		runComparisonButton = new Button("Run experiment");
		runComparisonButton.addActionListener(this);
		
		cancelButton = new Button("Cancel");
		cancelButton.addActionListener(this);
		
		buttonPanel = new Panel();
		
		changeValButton = new Button("Change slider values");
		changeValButton.addActionListener(this);
		
		behaviorCodeLabel = new Label("Measure runs using the following NetLogo reporter:");
		behaviorCodeLabel.setFont(labelFont);
		// Default metric reporter, which runComparison requires to be non-empty.
		behaviorCodeArea = new TextArea("count turtles", 5, 40);
		behaviorCodeArea.setBackground(Color.white);
		
		buttonMenuPanel = new Panel();
		buttonMenusLabel = new Label("Buttons to setup and continue the model");
		buttonMenusLabel.setFont(labelFont);
		setupButtonLabel = new Label("setup button:");
		foreverButtonLabel = new Label("forever button:");
		setupButtonMenu = new Choice();
		setupButtonMenu.addItemListener(this);
		foreverButtonMenu = new Choice();
		foreverButtonMenu.addItemListener(this);
		
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		
		//EXIT CONDITIONS
		exitCondPanel.setLayout(gridBag);
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5,0,0,0);
		c.weightx = 1;
		gridBag.setConstraints(timeClicksCheckbox, c);
		exitCondPanel.add(timeClicksCheckbox);
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(timeClicksText, c);
		exitCondPanel.add(timeClicksText);
		c.gridwidth = 1;
		gridBag.setConstraints(exitCondCheckbox, c);
		exitCondPanel.add(exitCondCheckbox);
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(exitCondText, c);
		exitCondPanel.add(exitCondText);
		
		//RUN COMPARISON & CANCEL BUTTONS
		gridBag = new GridBagLayout();
		// The cancel button takes the spare width, pushing both buttons to the right.
		c = new GridBagConstraints();
		buttonPanel.setLayout(gridBag);
		c.anchor = GridBagConstraints.EAST;
		c.weightx = 1;
		c.insets = new Insets(0,5,10,0);
		gridBag.setConstraints(cancelButton, c);
		buttonPanel.add(cancelButton);
		c.weightx = 0;
		gridBag.setConstraints(runComparisonButton, c);
		buttonPanel.add(runComparisonButton);		
		
		//SETUP BUTTON MENUS
		gridBag = new GridBagLayout();
		c = new GridBagConstraints();
		buttonMenuPanel.setLayout(gridBag);
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0,0,0,10);
		c.weightx = 1;
		gridBag.setConstraints(setupButtonLabel, c);
		buttonMenuPanel.add(setupButtonLabel);
		gridBag.setConstraints(setupButtonMenu, c);
		buttonMenuPanel.add(setupButtonMenu);
		gridBag.setConstraints(foreverButtonLabel, c);
		buttonMenuPanel.add(foreverButtonLabel);
		gridBag.setConstraints(foreverButtonMenu, c);
		buttonMenuPanel.add(foreverButtonMenu);
		
		//MAIN LAYOUT
		gridBag = new GridBagLayout();
		// A single column of section labels, each followed by its inputs; only the slider list
		// shares a row, with the change-values button.
		c = new GridBagConstraints();
		setLayout(gridBag);
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(0,10,0,0);
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(sliderValuesLabel, c);
		add(sliderValuesLabel);
		c.insets = new Insets(0,10,10,10);
		c.gridwidth = 1;
		c.weightx = 1;
		gridBag.setConstraints(slidersPanel, c);
		add(slidersPanel);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;
		gridBag.setConstraints(changeValButton, c);
		add(changeValButton);
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0,10,0,0);
		gridBag.setConstraints(behaviorCodeLabel, c);
		add(behaviorCodeLabel);
		c.insets = new Insets(0,10,10,10);
		gridBag.setConstraints(behaviorCodeArea, c);
		add(behaviorCodeArea);
		c.insets = new Insets(0,10,0,0);
		gridBag.setConstraints(exitConditionLabel, c);
		add(exitConditionLabel);
		c.insets = new Insets(0,10,10,10);
		gridBag.setConstraints(exitCondPanel, c);
		add(exitCondPanel);
		c.insets = new Insets(0,10,0,0);
		gridBag.setConstraints(buttonMenusLabel, c);
		add(buttonMenusLabel);
		c.insets = new Insets(0,10,10,10);
		gridBag.setConstraints(buttonMenuPanel, c);
		add(buttonMenuPanel);
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridBag.setConstraints(buttonPanel, c);
		add(buttonPanel);
	}
	
	// compile button whose events are linked to the model
	private static class BogusCompileButton extends CompileButton implements EventLinkComponent {
		/**
		 * Gives the button's link parent, the same nle as the panel's.
		 */
		private final SetupPanel setupPanel;
		
		public Object getLinkParent()
		{
			return setupPanel.behaviorSpace.nle;
		}
		
		BogusCompileButton (SetupPanel setupPanel){
			this.setupPanel = setupPanel;
		}		
	}
}
