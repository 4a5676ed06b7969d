package nLogo.hubnet;

import java.awt.Frame;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.agent.LogoList;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.ModalProgressTask;
import nLogo.hubnet.message.GraphicsWindowUpdate;
import nLogo.hubnet.message.WidgetControl;
import nLogo.hubnet.server.Server;
import nLogo.util.Exceptions;

/**
 * Serves a client interface to NetLogo computer clients and provides
 * methods to broadcast, send, and retrieve data from those clients.
 */

public class CompConnection
	extends HubNetNodeConnection
{
  /// collection of all currently running activities
  public static Vector currentActivities = new Vector();

  /// the server object that encapsulates the server socket, related threads
  private Server server;

  /// The client interface file being used
  private String clientInterface;

  /// A reference to the HubNetManager object associated with this
  private HubNetManager manager;

  /**
   * the client tags used to speed up communication between the saved data
   * and the model
   */
  private Vector clientWidgetTags = null;

  private String nodeType;
  private final java.util.LinkedList rowQueue = new java.util.LinkedList();

  public String nodeType() {
    return nodeType;
  }

  void nodeType(String nodeType) {
    this.nodeType = nodeType;
  }

  java.util.LinkedList rowQueue() {
    return rowQueue;
  }

  /**
   * The interface list names the model file whose widgets are the client interface.
   */
  protected void clientInterface(LogoList nlTop) throws HubNetException {
    if (nlTop.size() == 0 || !(nlTop.elementAt(0) instanceof String))
      throw new HubNetException
        ("The COMPUTER client interface is a list with the name of a model file, "
         + "whose widgets the clients show.");
    setClientInterface((String) nlTop.elementAt(0));
  }

  protected boolean validTag(String tag) {
    if (clientWidgetTags == null) { generateClientWidgetTags(); }
    return clientWidgetTags.contains(tag);
  }

  public boolean nodesHaveGraphics() {
    return clientHasGraphics();
  }

  protected Vector clientSendQueueSizes() {
    Vector sizes = new Vector();
    if (server != null)
      sizes.addElement(new Double(server.averageSendQueueSize()));
    return sizes;
  }

  protected boolean canNarrowCast() {
    return true;
  }

  /**
   * Polls the server for the clients' rows; each becomes a message, or a client's entering or
   * leaving.
   */
  public void run() {
    while (loggedIn()) {
      checkForData();
      while (!rowQueue.isEmpty()) {
        Hashtable row = (Hashtable) rowQueue.removeFirst();
        String user = (String) row.get("User ID");
        if ("ENTER".equals(row.get("Kind")))
          enqueueMessage(new EnterMessage(user));
        else if ("EXIT".equals(row.get("Kind")))
          enqueueMessage(new ExitMessage(user));
        else
          enqueueMessage(new MessageBox((String) row.get("Variable Name"), user,
                                        row.get("Value")));
      }
      try {
        Thread.sleep(getInitialCheckInterval());
      }
      catch (InterruptedException ex) {
        Exceptions.ignore(ex);
      }
    }
  }

  String getMessageDebugOutput(Hashtable row) {
    return nodeType() + " HubNet at " + new Date() + " received " + row;
  }

  /**
   * Polls more often than the calculator connection, and slowDown never adds a delay.
   */
  int getInitialCheckInterval(){
    return 20;
  }

  int slowDown(){
    return 0;
  }

  public boolean logoff(){
    // server is null when construction failed before the Server was created.
    if(server!=null){ server.shutdown(); }
    return super.logoff();
  }

  /**
   * Sets the client interface to use and activates the activity.  Then the
   * server can start listening to hear from the clients.  Only one client
   * interface may be set per model.
   */
  public void setClientInterface(String fileName)
    throws HubNetException
  {
    try{
      // A second call throws before touching the server. After a file error, clientInterface stays
      // null, so the call may be retried.
      if (clientInterface!=null){
        throw new HubNetException(
"You can only have one computer interface per model.  "
+"Please make sure that you use 'hubnet-set-client-interface \"COMPUTER\" "
+"only once in the model."
        );
      }
      server.setClientInterface(fileName);
    }catch (FileNotFoundException ex){
      throw new HubNetException
        ("\""+fileName+"\" could not be found.");
    }catch (IOException ex){
      throw new HubNetException
        ("\""+fileName+"\" could not be read.");
    }
    clientInterface = fileName;
    // The server starts only after the interface file was read successfully.
    server.start(); // start up the server
    // Static and shared by all instances. An entry is added on every successful call.
    currentActivities.addElement("clientApplet.html");
  }

  /**
   * Returns any rows that happen to be sitting in server's saved data queue
   */
  boolean checkForData(){
    try{
      Vector vectorOfRows = server.getSavedClientData();
      if (vectorOfRows != null && vectorOfRows.size()>0) {
        for (int i = 0; i < vectorOfRows.size(); i++) {
          Hashtable row = (Hashtable)vectorOfRows.elementAt(i);
          row.put("CONNECTION_TYPE","COMPUTER");
          rowQueue().addLast(row);
          if(HubNetManager.DEBUG){
            System.out.println(getMessageDebugOutput(row));
          }
        }
        return true;
      }
    }catch (Exception ex) {
      Exceptions.handle(ex);
    }
    return false;
  }

  /**
   * Takes the client-interface's resource section and collects the widget
   * tags
   */
  private final void generateClientWidgetTags()
  {
    Vector widgets = (Vector)server.interfaceHt().get("resource");
    clientWidgetTags = new Vector(widgets.size()-1);
    for(int i=0; i < widgets.size(); i++){
      // skip graphics windows
      if (!((String)((Vector)widgets.elementAt(i)).elementAt(0)).
            equals("GRAPHICS-WINDOW")){
        clientWidgetTags.addElement
          (((Vector)widgets.elementAt(i)).elementAt(5));
      }
    }
  }

  public void broadcast(String tag, Object message)
  {
    // The tags are built on first use, so the client interface must be set before the first
    // broadcast. Tags that are not client widgets are ignored.
    if (clientWidgetTags == null) { generateClientWidgetTags(); }
    if (clientWidgetTags.contains(tag)) {
      server.broadcastMessage(new WidgetControl(message, tag));
      if(HubNetManager.DEBUG){
        System.out.println(sendMessageDebugOutput(tag, message));
      }
    }
  }

  public boolean send(String node, String tag, Object message)
  {
    // Returns false for a tag that is not a client widget, otherwise whatever the server reports
    // for that node.
    if (clientWidgetTags == null) { generateClientWidgetTags(); }
    if (clientWidgetTags.contains(tag)) {
      if(HubNetManager.DEBUG){
        System.out.println(sendMessageDebugOutput(tag, message, node));
      }
      return server.sendUserMessage(node, new WidgetControl(message, tag));
    }else{
      return false;
    }
  }

  /// Shows the control center with the users in it over the given frame
  public void showControlCenter(Frame frame)
  {
    server.openControlCenter(frame);
  }

  /// updates all client displays with the new graphics
  public void updateDisplay(Vector clientPatches, boolean constantUpdating){
    server.broadcastMessage(new GraphicsWindowUpdate(clientPatches));
    // During constant updating the debug line is skipped to avoid one line per frame.
    if(HubNetManager.DEBUG && !constantUpdating){
      System.out.println
        (nodeType()+" HubNet at "+new Date()+" sent "+
         "{Source=ALL LOGGED IN USERS, Message="+
         "Graphics Window"+"}");
    }
  }

 	/// updates a specific client's graphics window with the new graphics
 	public boolean updateDisplay(String node, Vector clientPatches)
 	{
 	  if(HubNetManager.DEBUG){
      System.out.println
        (nodeType()+" HubNet at "+new Date()+" sent "+
         "{Source="+node+", Message="+"Graphics Window"+"}");
    }
 		return server.sendUserMessage(node, new GraphicsWindowUpdate(clientPatches));
 	}

 	/// returns a GraphicsWindowUpdate for this model's clientPatches.
 	public GraphicsWindowUpdate currentGraphicsWindowUpdate()
 	{
 		return new GraphicsWindowUpdate(manager.makeAllClientPatches());
 	}

	/// returns a blank white GraphicsWindowUpdate
	public GraphicsWindowUpdate blankGraphicsWindow(){
		return new GraphicsWindowUpdate(manager.makeAllWhiteClientPatches());
	}

  boolean clientHasGraphics(){
    if(server!=null) return server.clientHasGraphics();
    else return false;
  }

  /// returns the shape index of shapeName in the current interface
  public int shapeIndex(String shapeName)
  {
    return server.shapeIndex(shapeName);
  }

 	/// Returns the average size of the sendQueues.
 	double averageSendQueueSize(){
 		return server.averageSendQueueSize();
 	}

 	/// Creates the CompConnection instance and starts the server

  CompConnection(HubNetManager manager)
    throws HubNetException
  {
    super(manager);
    this.manager = manager;
    nodeThread.setName("nLogo.hubnet.CompConnection");
    nodeType("COMPUTER");
    new ModalProgressTask
      (InterfaceUtils.getFrame(nle()),
       new Runnable(){
         public final void run(){
           try{
             // Listens on port 9173. Any failure records the error and logs off before the
             // constructor throws it.
             server=new Server(CompConnection.this, 9173,
                               InterfaceUtils.getFrame(nle()));
             loggedIn(true);
           }catch (FileNotFoundException ex){
             loginErr
               (new HubNetException("\""+ex.getMessage()+
                "\" is an invalid file."));
             loggedIn(false);
             logoff();
           }catch(Exception ex){
             loginErr
               (new HubNetException("Unknown cause ("+ex+")"));
             loggedIn(false);
       	     logoff();
           }
         }
       },"Starting Server..."
      );
    if(loggedIn()){
      // This is the inherited login, reached only once the server exists.
      login();
    }else{
      throw loginErr();
    }
  }
}
