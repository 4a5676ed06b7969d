package nLogo.hubnet;

import java.util.Vector;

import nLogo.agent.LogoList;
import nLogo.hubnet.calculator.CalcConnection;
import nLogo.window.Engine;

/**
 * The engine's HubNet: the connections that hubnet-set-client-interface makes, the queue of
 * messages they receive, and the message the model last fetched.
 */
public strictfp class HubNetManager implements HubNetInterface {
	public static boolean DEBUG = false;

	private final Engine nle;
	private final Vector connections = new Vector();
	/**
	 * Appended at the end and taken from the front, so messages come out in arrival order.
	 */
	private final Vector messages = new Vector();
	private MessageBox message = null;

	public HubNetManager(Engine nle) {
		this.nle = nle;
	}

	Engine nle() {
		return nle;
	}

	void enqueueMessage(MessageBox messageBox) {
		messages.addElement(messageBox);
	}

	/**
	 * The connection of the type is made and logged in the first time; each time it takes the
	 * client interface.
	 */
	public void setClientInterface(String type, LogoList info) throws HubNetException {
		if (!HubNetUtils.knownNodeType(type)) {
			throw new HubNetException
				(type + " is not a HubNet client type; use \"" + HubNetUtils.CALC_CONNECTION +
				 "\" or \"" + HubNetUtils.COMP_CONNECTION + "\".");
		}
		HubNetNodeConnection connection = connection(type);
		// The computer connection is added without a login check; it logs in as it is made.
		if (connection == null && type.equals(HubNetUtils.COMP_CONNECTION)) {
			// the computer connection starts its server and logs in as it is made
			connection = new CompConnection(this);
			connections.addElement(connection);
			// Cleared again by disconnect.
			nle.computerHubNetRunning = true;
		}
		// A calculator connection is kept only once its login succeeds, so a failed login leaves
		// nothing behind and the next call tries again.
		if (connection == null) {
			connection = new CalcConnection(this);
			if (!connection.login()) {
				throw new HubNetException("Not logged in to " + type + " HubNet.");
			}
			connections.addElement(connection);
		}
		connection.setClientInterface(info);
	}

	private HubNetNodeConnection connection(String type) {
		for (int i = 0; i < connections.size(); i++) {
			HubNetNodeConnection connection = (HubNetNodeConnection) connections.elementAt(i);
			if (connection.nodeType().equals(type)) {
				return connection;
			}
		}
		return null;
	}

	public void broadcast(String tag, Object message) throws HubNetException {
		for (int i = 0; i < connections.size(); i++) {
			((HubNetNodeConnection) connections.elementAt(i)).broadcast(tag, message);
		}
	}

	public void send(Vector nodes, String tag, Object message) throws HubNetException {
		for (int i = 0; i < connections.size(); i++) {
			HubNetNodeConnection connection = (HubNetNodeConnection) connections.elementAt(i);
			// Connections that cannot address single nodes are skipped, so their nodes get
			// nothing.
			if (connection.canNarrowCast()) {
				for (int j = 0; j < nodes.size(); j++) {
					// Each element of nodes must be a String, or the cast throws.
					connection.send((String) nodes.elementAt(j), tag, message);
				}
			}
		}
	}

	public boolean messageWaiting() {
		return !messages.isEmpty();
	}

	public void fetchMessage() throws HubNetException {
		// Locking makes the check, the read and the removal one step.
		synchronized (messages) {
			if (messages.isEmpty()) {
				throw new HubNetException
					("There is no message waiting; check hubnet-message-waiting? first.");
			}
			message = (MessageBox) messages.elementAt(0);
			messages.removeElementAt(0);
		}
	}

	private MessageBox message() throws HubNetException {
		// Before the first fetch, and after disconnect, there is no current message.
		if (message == null) {
			throw new HubNetException("No message has been fetched; use hubnet-fetch-message.");
		}
		return message;
	}

	public Object getMessage() throws HubNetException {
		return message().getMessage();
	}

	public Object getMessageSource() throws HubNetException {
		return message().getSource();
	}

	public Object getMessageTag() throws HubNetException {
		return message().getTag();
	}

	public boolean enterMessage() throws HubNetException {
		return message().isEnterMessage();
	}

	public boolean exitMessage() throws HubNetException {
		return message().isExitMessage();
	}

	public int getInQueueSize() {
		return messages.size();
	}

	/**
	 * The average of the connections' send queues.
	 */
	public double getOutQueueSize() {
		double total = 0;
		int count = 0;
		for (int i = 0; i < connections.size(); i++) {
			Vector sizes = ((HubNetNodeConnection) connections.elementAt(i)).clientSendQueueSizes();
			for (int j = 0; j < sizes.size(); j++) {
				total += ((Number) sizes.elementAt(j)).doubleValue();
				count++;
			}
		}
		// No clients at all gives 0 rather than a division by zero. Example: queues of 2, 4 and 6
		// give 4.
		return count == 0 ? 0 : total / count;
	}

	/**
	 * The connections log off, and the messages they left are dropped.
	 */
	public void reset() {
		disconnect();
	}

	public void newClient() throws HubNetException {
		// A delay of 0 gives a client that asks for a user name, not a robot.
		newClient(0);
	}

	/**
	 * A client window on this machine; with a delay, a robot client that works its widgets itself,
	 * one action every so many milliseconds.
	 */
	public void newClient(int delay) throws HubNetException {
		if (computer() == null) {
			throw new HubNetException("There are no computer clients; use hubnet-set-client-interface \"" +
				HubNetUtils.COMP_CONNECTION + "\" first.");
		}
		// The client logs in on its own thread, so this returns before it is connected.
		new nLogo.hubnet.client.Client(9173, delay).start();
	}

	private CompConnection computer() {
		return (CompConnection) connection(HubNetUtils.COMP_CONNECTION);
	}

	private long lastDisplayUpdate = 0;

	/**
	 * The view goes to the computer clients that show it, at most every 100 ms, so a running
	 * model is slowed no more than by its own view.
	 */
	public void updateDisplay() {
		CompConnection computer = computer();
		long now = System.currentTimeMillis();
		// lastDisplayUpdate moves only when an update is sent, so updates go out at most ten times
		// a second.
		if (computer != null && computer.nodesHaveGraphics() && now - lastDisplayUpdate >= 100) {
			lastDisplayUpdate = now;
			computer.updateDisplay(makeAllClientPatches(), true);
		}
	}

	/**
	 * The world for the clients: its size, a double[] for each patch (pxcor, pycor, color) and
	 * for each turtle (xcor, ycor, color, shape index, heading).
	 */
	Vector makeAllClientPatches() {
		return clientPatches(false);
	}

	Vector makeAllWhiteClientPatches() {
		return clientPatches(true);
	}

	private Vector clientPatches(boolean white) {
		nLogo.agent.World world = nle.world;
		Vector result = new Vector();
		// The first element is always the world's edges; clients read agents from index 1.
		result.addElement(new double[] { world.screenEdgeX(), world.screenEdgeY() });
		nLogo.agent.Agent[] patches = world.patches().toArray();
		for (int i = 0; i < patches.length; i++) {
			nLogo.agent.Patch patch = (nLogo.agent.Patch) patches[i];
			// Patch rows have three entries and turtle rows five; the client tells them apart by
			// length.
			result.addElement(new double[] { patch.pxcor(), patch.pycor(), white ? 9.9 : patch.pc() });
		}
		if (!white) {
			nLogo.agent.Agent[] turtles = world.turtles().toArray();
			for (int i = 0; i < turtles.length; i++) {
				nLogo.agent.Turtle turtle = (nLogo.agent.Turtle) turtles[i];
				// Hidden turtles are left out, so clients never draw them.
				if (!turtle.hidden())
					result.addElement(new double[] { turtle.xcor(), turtle.ycor(),
						((Number) turtle.getTurtleVariable(nLogo.agent.Turtle.VAR_COLOR)).doubleValue(),
						computer().shapeIndex((String) turtle.getTurtleVariable(nLogo.agent.Turtle.VAR_SHAPE)),
						turtle.heading() });
			}
		}
		return result;
	}

	public boolean connectionsExist() {
		return !connections.isEmpty();
	}

	/**
	 * The connections log off; the messages they left go with them.
	 */
	public void disconnect() {
		for (int i = 0; i < connections.size(); i++) {
			((HubNetNodeConnection) connections.elementAt(i)).logoff();
		}
		// Every connection logs off before the list is emptied; the fetched message goes too, so
		// the getters throw until the next fetch.
		connections.removeAllElements();
		nle.computerHubNetRunning = false;
		messages.removeAllElements();
		message = null;
	}

	/**
	 * The control center lists the computer clients logged in; calculators have none.
	 */
	public void showControlCenter() {
		if (computer() != null) {
			// Without a GUI engine there is no frame, and null is passed.
			computer().showControlCenter(nle instanceof nLogo.window.GUIEngine
				? ((nLogo.window.GUIEngine) nle).getFrame() : null);
		}
	}
}
