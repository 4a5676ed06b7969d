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
				 "\".");
		}
		HubNetNodeConnection connection = connection(type);
		if (connection == null) {
			if (!type.equals(HubNetUtils.CALC_CONNECTION)) {
				throw new HubNetException("There is no " + type + " HubNet in this version.");
			}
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
			if (connection.canNarrowCast()) {
				for (int j = 0; j < nodes.size(); j++) {
					connection.send((String) nodes.elementAt(j), tag, message);
				}
			}
		}
	}

	public boolean messageWaiting() {
		return !messages.isEmpty();
	}

	public void fetchMessage() throws HubNetException {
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
		return count == 0 ? 0 : total / count;
	}

	/**
	 * The connections log off, and the messages they left are dropped.
	 */
	public void reset() {
		disconnect();
	}

	public void newClient() throws HubNetException {
		newClient(1);
	}

	public void newClient(int count) throws HubNetException {
		throw new HubNetException("There are no computer clients in this version.");
	}

	/**
	 * Only computer clients show the graphics window; calculators have none.
	 */
	public void updateDisplay() {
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
		connections.removeAllElements();
		messages.removeAllElements();
		message = null;
	}

	/**
	 * The control center lists computer clients; calculators have none.
	 */
	public void showControlCenter() {
	}
}
