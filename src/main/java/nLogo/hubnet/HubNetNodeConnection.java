/*
 * Base class for one kind of HubNet client link that does its network work on its own thread.
 * Subclasses supply run(), the parsing of the client interface, broadcast and send, and display
 * updates. This class holds the engine, the login flag and the last login error, and it passes
 * each received MessageBox to the manager's queue. login() sets the flag and then starts a new
 * thread running run(), which loops while loggedIn() holds. logoff() calls the doLogoff hook and
 * then clears the flag, which ends that loop.
 */
package nLogo.hubnet;

import java.util.Date;
import java.util.Vector;

import nLogo.agent.LogoList;
import nLogo.window.Engine;
import nLogo.window.GUIEngine;

public abstract strictfp class HubNetNodeConnection implements Runnable {

	protected abstract void clientInterface(LogoList nlTop)
	throws HubNetException;
	public abstract String nodeType();
	protected abstract boolean validTag(String tag);
	
	private final Engine nle;
	private final GUIEngine nlge;
	protected Thread nodeThread ;
	
	protected Engine nle() {
		return nle;
	}
	protected GUIEngine nlge() {
		return nlge;
	}
	
	private boolean loggedIn = false;
	protected boolean loggedIn() {
		return loggedIn;
	}
	protected void loggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	
	private HubNetException loginErr;
	protected HubNetException loginErr() {
		return loginErr;
	}
	protected void loginErr(HubNetException loginErr) {
		this.loginErr = loginErr;
	}
	
	private boolean clientInterfaceSet = false;
	boolean clientInterfaceSet() { return clientInterfaceSet; }
	/**
	 * The flag is set only when the subclass's clientInterface returns without throwing, so a
	 * rejected interface leaves clientInterfaceSet() false.
	 */
	final void setClientInterface(LogoList nlTop) throws HubNetException {
		clientInterface(nlTop);
		clientInterfaceSet = true;
	}
	
	/**
	 * The flag is set before the thread starts, so the first loop check in run() sees true; this
	 * base version always returns true.
	 */
	public boolean login() {
			loggedIn = true;
			nodeThread =  new Thread(this, nodeType());
			nodeThread.start();
		return loggedIn;
	}
	/**
	 * doLogoff runs while the flag is still true, and afterwards the method always returns true.
	 */
	public boolean logoff() {
		doLogoff();
		loggedIn = false;
		return !loggedIn;
	}
	protected void doLogoff(){}
	
	protected final void enqueueMessage(MessageBox nextRecord) {
		manager.enqueueMessage(nextRecord);
	}
	public abstract void broadcast(String t, Object o)
	throws HubNetException;
	public abstract boolean send(String s, String t, Object o)
	throws HubNetException;

	// whether any nodes have graphics
	public abstract boolean nodesHaveGraphics();

	public abstract void updateDisplay(Vector clientPatches, boolean constantUpdating);
	public abstract boolean updateDisplay(String clientIndex, Vector clientPatches);
	protected abstract Vector clientSendQueueSizes();
	protected abstract boolean canNarrowCast();
	
	private HubNetManager manager;
	
	/**
	 * Enter and exit messages get a short line; for others the getters may throw HubNetException,
	 * in which case only the source is reported.
	 */
	protected String getMessageDebugOutput(MessageBox messageBox) {
		if (messageBox.isEnterMessage()) {
			return "\"" + messageBox.getSource()
					+ "\" entered at " + new Date() + ".";
		} else if (messageBox.isExitMessage()) {
				return "\"" + messageBox.getSource()
						+ "\" exited at " + new Date() + ".";
		} else {
			try {
			return nodeType()
			+ " HubNet at " + new Date() + " received {Source="
			+ messageBox.getSource() + ", " + "Message="
			+ messageBox.getMessage() + ", " + "Tag="
			+ messageBox.getTag() + "}";
			} catch (HubNetException ex) {
				return nodeType()
				+ " HubNet at " + new Date()
				+ " received an unknown message from "
				+ messageBox.getSource();
			}
		}
	}
	
	public String sendMessageDebugOutput(String tag, Object message) {
		return	sendMessageDebugOutput(tag, message, "ALL LOGGED IN USERS");
	}
	
	protected String sendMessageDebugOutput
	(String tag, Object message, String node) {
		return nodeType()+
		" HubNet at " + new Date() + " sent " + "{Source="
		+ node + ", " + "Message=" + message + ", "
		+ "Tag=" + tag + "}";
	}
	
	// pure virtual void run() method
	// purpose:
	//	 to loop over and receive and send messages to clients
	public abstract void run();

	/**
	 * nlge stays null when the manager's engine is not a GUIEngine.
	 */
	public HubNetNodeConnection(HubNetManager mgr) {
		manager = mgr;
		nle = manager.nle();
		if (nle instanceof GUIEngine) {
			nlge = ((GUIEngine) nle); 
		} else {
			nlge = null;
		}
		// This thread is only created and lowered in priority here, not started; login() builds
		// and starts a separate thread named by nodeType().
		nodeThread = new Thread(this, "nLogo.hubnet.HubNetNodeConnection");
		// A thread has default priority when it is created,
		// so this just reduces the priority by 1.
		nodeThread.setPriority(nodeThread.getPriority() - 1);
	}
}
