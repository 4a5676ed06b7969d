/*
 * Links HubNet to TI-83+ calculators through a Navigator NetworkFacade. login() reads the stored
 * properties and logs in inside a modal progress task; when the attempt fails it can reopen the
 * properties dialog and retry, and on success it starts the polling thread. run() walks
 * round-robin over the tags given to hubnet-set-client-interface, fetching rows newer than the
 * last one seen for one tag per pass, turning them into MessageBoxes and queuing them, and it
 * sleeps longer while nothing arrives. broadcast() validates and converts data, then sends it on a
 * background thread serialized by putDataLock. There is no calculator graphics and no per-client
 * send.
 */
package nLogo.hubnet.calculator;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.agent.Dump;
import nLogo.agent.LogoList;
import nLogo.awt.ModalProgressTask;
import nLogo.awt.OptionDialog;
import nLogo.hubnet.ErrorMessageBox;
import nLogo.hubnet.HubNetException;
import nLogo.hubnet.HubNetManager;
import nLogo.hubnet.HubNetNodeConnection;
import nLogo.hubnet.HubNetUtils;
import nLogo.hubnet.MessageBox;
import nLogo.hubnet.calculator.com.ti.cn.network.LoginNecessaryException;
import nLogo.hubnet.calculator.com.ti.cn.network.NetworkException;
import nLogo.hubnet.calculator.com.ti.cn.network.NetworkFacade;
import nLogo.hubnet.calculator.com.ti.cn.network.NetworkSettings;
import nLogo.util.Exceptions;

public strictfp class CalcConnection
	extends HubNetNodeConnection{

	private HubNetProperties hubnetProps;

	/**
	 * The sleep length in run(): it starts at 100 ms, goes back to 100 after any poll that returns
	 * rows, and grows by slowDown() otherwise.
	 */
	protected int millisecondsBetweenChecks = getInitialCheckInterval();

	/**
	 * A new facade is built on each navigatorLogin; it is null before the first attempt, which
	 * doLogoff checks.
	 */
	NetworkFacade facade;
	
	private String userId;
	private String password;
	String hostName;
	private String proxyHost;
	// make sure to initialize this to something valid...
	private int proxyPort = 80;
	/**
	 * Never read from the properties, so the server is always contacted on port 80.
	 */
	private int serverPort = 80;
	
	/**
	 * Called at the start of each navigatorLogin, so edits made in the properties dialog apply to
	 * the next retry.
	 */
	private void getProps() {
		userId = HubNetProperties.userId();
		password = HubNetProperties.password();
		hostName = HubNetProperties.hostName();
		proxyHost = HubNetProperties.proxyHost();
		proxyPort = HubNetProperties.proxyPort();
	}

	/**
	 * Index of the tag whose poll last returned rows; slowDown compares it with the tag just
	 * polled.
	 */
	private int tagIndexFromLastInfo = 0;
	
	public String nodeType() {return HubNetUtils.CALC_CONNECTION;}
	
	// no graphics on the calculator.
	public void updateDisplay
	(Vector patchWidgets, boolean constantUpdating){}
	public boolean updateDisplay(String calcName, Vector patchWidgets) {return false;}
	public boolean nodesHaveGraphics() {return false;}

	protected boolean validTag(String			tag) {
		return CalcUtils.validCalcVarName(tag);
	}

	// a separate thread runs this and sleeps appropriately...
	public void run() {
		try {
			while (loggedIn()) {
				// A poll that returns data resets the interval and loops again without sleeping.
				if (checkForData()) {
					millisecondsBetweenChecks = getInitialCheckInterval();
				} else {
					millisecondsBetweenChecks += slowDown();
					Thread.sleep(millisecondsBetweenChecks);
				}
			}
		} catch (InterruptedException ex) {
			Exceptions.ignore(ex);
		}

	}
	
	private final String BAD_FORMAT_FOR_CLIENT_INTERFACE =
	"Since the first input to hubnet-set-client-interface is " + nodeType() +
	", the second input must be a list of a single" +
	" string followed by a list of one or more strings.";
	
	/**
	 * Null until a client interface is set; nextTag then returns null, so each pass sleeps the
	 * initial 100 ms and polls nothing.
	 */
	private Vector tags;
	private int currentTag = -1; // off to a bad start...

	private final Hashtable lastRowReceived = new Hashtable(); // tag -> row id
	
	/**
	 * Each pass logs off any live session and tries again. The properties dialog is shown first
	 * when the user asked to edit after a failure, or when the last attempt was cancelled.
	 * Answering "No" (option 0) stops and records cancelledLastTime, so the next call opens the
	 * dialog first. If attemptLogin() returns false, the loop ends without a login.
	 */
	public boolean login() {
		boolean displayPropertiesDialog = false;
		boolean anotherLoginAttempt = true;
		while (anotherLoginAttempt) {
			if (displayPropertiesDialog || HubNetProperties.cancelledLastTime()) {
				hubnetProps.display();
			}
			if (HubNetProperties.attemptLogin()) {
				if (loggedIn()) {
					logoff();
				}
				try {
					// attempt to login
					anotherLoginAttempt = !doLogin();
				} catch (HubNetException ex) {
					// here we know that the login failed.
					String [] options = new String [] {"No", "Yes"};
					String message =
						"Your login failed!  The failure was caused by:\n" +
						ex.getMessage() +
						"\n\nDo you want to edit your login information?";
					if (OptionDialog.show(nlge().getFrame(),
					"Failed Login", message, options) == 0) {
						anotherLoginAttempt = false;
						HubNetProperties.cancelledLastTime(true);
					} else {
						displayPropertiesDialog = true;
					}
				}
			} else {
				anotherLoginAttempt = false;
			}
		}
		return loggedIn();
	}

	/**
	 * navigatorLogin's result becomes the base loggedIn flag. On failure the HubNetException it
	 * stored is thrown. On success super.login() starts the polling thread and returns true.
	 */
	private final boolean doLogin() throws HubNetException{
		new ModalProgressTask(nlge().getFrame(), new Runnable() {
				public final void run() {
					CalcConnection.super.loggedIn(navigatorLogin());
				}
			}, "Connecting to Navigator...");
		if (!loggedIn()) {
			throw loginErr();
		}
		return super.login();
	}
	
	/**
	 * Only a changed id forces a logoff; a null id throws from equals.
	 */
	public void userId(String id) {
		if (!(id.equals(userId))) {
			userId = id;
			logoff();
		}
	}

	public String userId() {return userId;}

	public void password(String passwd) {
		if (!(passwd.equals(password))) {
			password = passwd;
			logoff();
		}
	}

	public String password() {return password;}

	public void hostName(String name) {
		while (name.endsWith("/")) {
			name = name.substring(0, name.length() - 1);
		}
		if (name.startsWith("http://")) {
			name = name.substring(7, name.length());
		}
		hostName = name;
	}

	public String hostName() {return hostName;}

	public String proxyHost() {return proxyHost;}

	public void proxyHost(String proxy) {}

	public int proxyPort() {return proxyPort;}

	public void proxyPort(int port) {}

	/**
	 * The proxy form is used only when proxyHost is non-empty; a null proxyHost throws from equals
	 * and ends up as "Unknown cause". UnknownHostException must be caught before IOException, its
	 * superclass.
	 */
	private final boolean navigatorLogin() {
		getProps();

		try {
			if (proxyHost.equals("")) {
				facade =
					new NetworkFacade
					(new NetworkSettings
					 ("http://" + hostName, serverPort));
			} else {
				facade =
					new NetworkFacade
					(new NetworkSettings
					 ("http://" + hostName, serverPort, proxyHost,
						proxyPort));
			}
			facade.login(userId, password);
			if (HubNetManager.DEBUG) {
				System.out.println
				("HubNet: " + nodeType() + ": " + new Date() +
						": login successful");
			}
			return true;
		} catch (LoginNecessaryException lne) {
			loginErr(new HubNetException("Invalid password or user id"));
		} catch (NetworkException nnde) {
			loginErr
			(new HubNetException(hostName + " could not be reached."));
		} catch (UnknownHostException uhe) {
			loginErr
			(new HubNetException(hostName +
					" does not resolve to a valid IP address."));
		} catch (IOException ex) {
			loginErr
			(new HubNetException("Unknown cause (" + ex + ")"));
		} catch (RuntimeException ex) {
			loginErr
			(new HubNetException("Unknown cause (" + ex + ")"));
		}
		// Reached only after a caught failure: logoff() closes the facade and clears the flag
		// before false is returned.
		logoff();
		if (HubNetManager.DEBUG) {
			System.out.println
			("HubNet: " + nodeType() + ": " + new Date() + " login failed");
		}
		return false;

	}


	/**
	 * Errors are handled here instead of thrown, so logoff() still goes on to clear the flag.
	 */
	protected void doLogoff() {
		try {
			if (facade != null) {
				facade.logoff();
				if (HubNetManager.DEBUG) {
					System.out.println
					("HubNet: " + nodeType() + ": " + new Date() +
							": logged off");
				}
			}
		} catch (NetworkException ex) {
			Exceptions.handle(ex);
		} catch (RuntimeException ex) {
			Exceptions.handle(ex);
		}
	}

	int getInitialCheckInterval() {return 100;}
	
	// while under five seconds, the wait between checks grows by
	// 100 milliseconds each time a full round of tags brings no new data.

	int slowDown () {
		// For example, with tags [A,B,C] and rows last seen on B (index 1), the empty polls of C
		// and A add nothing. The next empty poll of B leaves currentTag at 2, and 2 - 1 equals 1,
		// so it adds 100 ms. That is one increase per full empty round.
		return 
		((millisecondsBetweenChecks < 5000) &&
				(tagIndexFromLastInfo == currentTag - 1)) ?
		100 : 0;
	}

	/**
	 * All-or-nothing: the old tags stay in place unless every item is a valid string. An empty
	 * list is rejected, and polling restarts from the first tag.
	 */
	private final void setTags(LogoList tagsList) throws HubNetException {
		if (tagsList.size() == 0) {
			throw new HubNetException(BAD_FORMAT_FOR_CLIENT_INTERFACE);
		}
		Vector tagVector = new Vector();
		for (int i = 0; i < tagsList.size(); i++) {
			Object o = tagsList.elementAt(i);
			if (!(o instanceof String)) {
				throw new HubNetException
				(BAD_FORMAT_FOR_CLIENT_INTERFACE +
						"  However, item " + i + " in " + Dump.logoObject(tagsList) +
				" is not a string.");
			}
			String tag = (String) o;
			if (!CalcUtils.validCalcVarName(tag)) {
				throw new HubNetException
				("Item " + i + " in " + Dump.logoObject(tagsList) +
						", " + tag + ", is not a valid TI-83+ variable.");
			}
			tagVector.addElement(tag);
		}
		tags = tagVector;
		currentTag = 0;
	}

	/**
	 * The index is post-incremented, so after tag i is returned currentTag is i+1; it wraps to 0
	 * only when read past the end.
	 */
	private final String nextTag() {
		if (tags == null) {
			return null;
		} else {
			if (currentTag >= tags.size()) {
				currentTag = 0;
			}
			return (String) tags.elementAt(currentTag++);
		}
	}

	/**
	 * Expects [activityName, [tag ...]]; the tags are validated before the notice appears, so a
	 * bad list shows no dialog.
	 */
	protected void clientInterface(LogoList nlTop) throws HubNetException {
		if (!((nlTop.size() == 2) &&
				(nlTop.elementAt(0) instanceof String) &&
				(nlTop.elementAt(1) instanceof LogoList))) {
			throw new HubNetException
			("Since the first input to hubnet-set-client-interface is " +
					nodeType() + ", the second input must be a list with the" +
					" first item a string and the second item a list of one " +
			"or more strings.");
		}
		setTags((LogoList) nlTop.elementAt(1));
		resetNavigatorNotice((String) nlTop.elementAt(0));
	}

	private final void resetNavigatorNotice(String appropriateActivityName){
		String [] options = new String [] {"Close"};
		String message =
			"Before closing this dialog, please do the following:\n" +
			"  -Open the TISchool site in your web browser.\n" +
			"  -Enable activity " + appropriateActivityName + "\n" +
			"  -Open the teacher console and press the ERASE ALL DATA button.";
		OptionDialog.show(nlge().getFrame(),
		"Notice", message, options);
	}

	
	/**
	 * Polls one tag per call. Each row is queued and its Row ID recorded, so the next poll of that
	 * tag asks only for newer rows; a tag never polled sends "-1". It returns true only when rows
	 * arrived, and errors return false so run() sleeps. A network failure shows its dialog on
	 * every failing poll.
	 */
	boolean checkForData(){
		try {
			String variableName = nextTag();
			if (variableName == null) {
				return false;
			}
			if (HubNetManager.DEBUG) {
				System.out.println
				(nodeType() + "HubNet at " + new Date() + " polling server for " + variableName);
			}
			Vector v = facade.getClassData(variableName, lastRowReceived.containsKey(variableName)
			                               ? (String) lastRowReceived.get(variableName) : "-1");
			if (v.size() > 0) {
				for (int i = 0; i < v.size(); i++) {
					Hashtable row = (Hashtable) v.elementAt(i);
					MessageBox messageBox =	parseMessage(row);
					enqueueMessage(messageBox);
					if (HubNetManager.DEBUG) {
						System.out.println
						(getMessageDebugOutput(messageBox));
					}
					lastRowReceived.put(variableName, row.get("Row ID"));
				}
				// currentTag was already advanced by nextTag, so this is the index of the tag just
				// polled.
				tagIndexFromLastInfo = currentTag - 1;
				return true;
			}
		} catch (IOException ex) {
			Exceptions.handle(ex);
		} catch (NetworkException ex) {
			String [] options = new String [] {"Close"};
			String message =
				"Trouble connecting to the Navigator server.\n\n" +
				"Check the network connections and settings to make sure that " +
				"the computers are still connected.";
			OptionDialog.show(nlge().getFrame(),
			"Error Connecting To Server", message, options);
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			Exceptions.handle(ex);
		}
		return false;
	}

	/**
	 * The tag picks the payload type: a string built-in keeps the raw text; a list name whose text
	 * starts with "{" is dismantled; a number built-in parses "3" to Integer 3, "2.5" to Double
	 * 2.5, and "abc" to a null payload. Any other tag yields an ErrorMessageBox.
	 */
	private final MessageBox parseMessage(Hashtable hash) {
		String tag = (String)	hash.get ("Variable Name");
		String source= (String)	hash.get( "User ID");
		String message= (String)	hash.get( "Variable String Value");
		Object messageObject = null;
		if (CalcUtils.validBuiltInCalcVarName
		(tag, CalcUtils.calcBuiltInStringNames)) {
			messageObject = message;
		} else if (CalcUtils.validCalcVarNameForList(tag) &&
				message.startsWith("{")) {
			messageObject = CalcUtils.dismantleListString(message);
		} else if (CalcUtils.validBuiltInCalcVarName
		(tag, CalcUtils.calcBuiltInNumberNames)) {
			try {
				// If there's a string with an integer on it,
				// it's an integer
				messageObject = Integer.valueOf(message);
			} catch (NumberFormatException ex) {
				try {
					messageObject = Double.valueOf(message);
				} catch (NumberFormatException ex2) {
					Exceptions.ignore(ex2);
				}
			}
		} else {
			return new ErrorMessageBox
			(source, "internal error: " + message +
			" is an invalid HubNet type for the tag " + tag);
		}
		return new MessageBox(tag, source,	messageObject);
	}

	/**
	 * Called from the send thread when putData fails: it logs off, which stops polling, then waits
	 * for running jobs and turns the display back on.
	 */
	final void stopModel() {
		logoff();
		nle().jobManager.waitForFinishedJobs();
		nle().displayOn(true);
	}

	/**
	 * Validation errors are thrown to the caller, but failures of the send itself happen later on
	 * the background thread and are reported through Exceptions.handle. Blank or empty data is
	 * named just "data" in the failure text.
	 */
	public void broadcast(final String tag, Object message)
	throws HubNetException{
		try {
			final Object massagedData = CalcUtils.massageData(message);
			if ((massagedData == null) ||
					(!CalcUtils.validCalcData(massagedData))) {
				throw new HubNetException
				(Dump.logoObject(message) +
						" is an unknown data type " +
						"for the calculators.  See HubNet documentation " +
				"for valid data types.");
			}
			if (!CalcUtils.validCalcVarNameForData(tag, massagedData)) {
				throw new HubNetException
				(tag + " in the calculator cannot hold data of this type: " +
						Dump.logoObject(message));
			}
			final String TROUBLE_SENDING_DATA =
				"Could not send " +
				(((massagedData.equals(" ")) || (massagedData.equals(""))) ?
					"data" : massagedData) + " due to ";
			// putData() runs on its own thread.
			synchronized (putDataLock) {
				// The thread starts while this thread still holds putDataLock, and its run takes
				// the same lock, so it waits until broadcast leaves the block.
				Thread backgroundThread = new Thread
				("nLogo.hubnet.CalcConnection.putData") {
					public final void run() {
						try {
							synchronized (putDataLock) {
								facade.putData(tag, massagedData);
								if (HubNetManager.DEBUG) {
									System.out.println
									(sendMessageDebugOutput(tag, massagedData));
								}
							}
						} catch (LoginNecessaryException lne) {
							stopModel();									
							Exceptions.handle
							(new HubNetException
							 (TROUBLE_SENDING_DATA +
									 "trouble accessing the website for the activity." +
									 "\nBe sure to log into the website, " +
									 "enable the appropriate activity, " +
							 "and open the teacher console."));
						} catch (NetworkException ne) {
							stopModel();									
							if (ne.getMessage().equalsIgnoreCase("socket was closed")) {
								Exceptions.handle
								(new HubNetException
								 (TROUBLE_SENDING_DATA +
										 "trouble connecting to the Host Name, " +
										 hostName + ".\n" +
										 "Be sure to log into the website, " +
										 "enable the appropriate activity, " +
								 "and open the teacher console."));
							} else {
								Exceptions.handle
								(new HubNetException
								 (TROUBLE_SENDING_DATA +
										 "an unknown error (" + ne + ")"));
							}
						} catch (IOException ex) {
							Exceptions.handle(ex);
						} catch (RuntimeException ex) {
							Exceptions.handle(ex);
						}
					};
				};
				backgroundThread.start();
			}
		} catch (HubNetException he) {throw he;}
		catch (RuntimeException ex) {
			Exceptions.handle(ex);
		}
	}

	/**
	 * Shared by every background send, so only one putData runs at a time; Java monitors do not
	 * guarantee that waiting sends run in call order.
	 */
	Object putDataLock = new Object();

	// this is the 'narrowcast' equivalent, we don't have that one on the
	// calculator, so we don't do anything.
	protected final boolean canNarrowCast() {return false;}
	public boolean send(String target, String tag, Object message)
	throws HubNetException {
		return false;
	}
	protected Vector clientSendQueueSizes () {return new Vector();}

	/**
	 * Renames the inherited unstarted thread; the properties dialog is built with the GUI engine,
	 * which is null for a non-GUI engine.
	 */
	public CalcConnection(HubNetManager mgr) throws HubNetException{
		super(mgr);
		nodeThread.setName ("nLogo.hubnet.calculator.CalcConnection");
		hubnetProps = new HubNetProperties(nlge());
	}
}
