package nLogo.hubnet;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.agent.Dump;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.ModalProgressTask;
import nLogo.awt.OptionDialog;
import nLogo.hubnet.com.ti.cn.network.LoginNecessaryException;
import nLogo.hubnet.com.ti.cn.network.NetworkException;
import nLogo.hubnet.com.ti.cn.network.NetworkFacade;
import nLogo.hubnet.com.ti.cn.network.NetworkSettings;
import nLogo.util.Exceptions;

/**
 * Exchanges data with calculators by polling a web server through the facade, one tag per check.
 */
class CalcConnection
	extends HubNetNodeConnection
{

  /// the facade through which all the networking takes place
  NetworkFacade facade;
  /// username with which to log into the website
  private String userId;
  /// password for userId
  private String password;
  /// the host name (either with www or without) of the server
  String hostName;
  /// proxy server host (or empty string if no proxy server)
  private String proxyHost;
  /// proxy server port
  private int proxyPort = 80;
  /// the port that the server is hosted on
  private int serverPort = 80;
  /// index of the last tag that had data; used to slow down polling
  private int tagIndexFromLastInfo=0;
  /// index of the next tag to poll
  private int currentTag = -1;
  /// This String stores the last row received from the server
  /// The server requires this be passed with each getData call
  private String lastRowReceived = "-1";
  /// A semaphore through which only one putData thread can be sent to the server
  Object putDataLock = new Object();

  /**
   * The runnable records success through loggedIn. On failure, the error stored by the private
   * login is thrown.
   */
  public boolean login() throws HubNetException {

    // log in while showing a progress dialog

    new ModalProgressTask
      (InterfaceUtils.getFrame(nle()),
       new Runnable() {
         public final void run(){
           loggedIn(login(userId,password));
         }
       },"Connecting to Navigator...");
    if(!loggedIn()){
      throw loginErr();
    }
    return super.login();
  }

  public void userId(String userId){
    // A changed id logs off so that the next login uses it. The same id keeps the session.
    if(!userId.equals(this.userId)){
      this.userId=userId;
      logoff();
    }
  }

  public String userId(){
    return userId;
  }

  public void password(String password){
    if(!password.equals(this.password)){
      this.password=password;
      logoff();
    }
  }

  public String password(){
    return password;
  }

  public void hostName(String hostName){
    // strip off trailing / if there is one.
    while (hostName.endsWith("/")){
      hostName = hostName.substring(0,hostName.length()-1);
    }
    // strip off "http://" if user added it.
    if(hostName.startsWith("http://")){
      // 7 is kind of a magic number but it gets rid of http://
      hostName = hostName.substring(7,hostName.length());
    }
    this.hostName = hostName;
  }

  public String hostName(){
    return hostName;
  }

  public String proxyHost(){
    return proxyHost;
  }

  public void proxyHost(String proxyHost){
  }

  public int proxyPort(){
    return proxyPort;
  }

  public void proxyPort(int proxyPort){
  }

  /// logs into the server
  private final boolean login(String userId,String password){
    try{
      if (proxyHost.equals("")) {
        facade=new NetworkFacade(new NetworkSettings("http://"+hostName,
                                                     serverPort));
      } else {
        facade=new NetworkFacade(new NetworkSettings("http://"+hostName,
                                                     serverPort,
                                                     proxyHost,
                                                     proxyPort));
      }
      facade.login(userId,password);
      if(HubNetManager.DEBUG){
        System.out.println("HubNet: TI-83+: "+new Date()+": login successful");
      }
      return true;
    }catch(LoginNecessaryException ex){
      loginErr(new HubNetException("Invalid password or user id"));
      logoff();
    }catch(Exception ex){
      loginErr
        (new HubNetException("Unknown cause ("+ex+")"));
    	logoff();
    }
    if(HubNetManager.DEBUG){
      System.out.println("HubNet: TI-83+: "+new Date()+" login failed");
    }
    return false;
  }

  public boolean logoff(){
    try{
      if(facade!=null){
        facade.logoff();
        if(HubNetManager.DEBUG){
          System.out.println("HubNet: TI-83+: "+new Date()+": logged off");
        }
      }
    }catch(Exception ex){
      Exceptions.handle(ex);
    }
    return super.logoff();
  }

  int getInitialCheckInterval(){
    return 100;
  }

  int slowDown(){
    // Adds 100 ms while checks are under 5000 ms apart and the tag just polled is the one that
    // last had data.
    return millisecondsBetweenChecks<5000
      && tagIndexFromLastInfo==currentTag-1
      ? 100 : 0;
  }

  // the tags polled in turn on the server
  Vector tags;
  void setTags(Vector tags){
    this.tags=tags;
    // Restarts polling at the first tag.
    currentTag = 0;
  }

  /**
   * Round-robin over tags with a post-increment, so after a call currentTag-1 is the index
   * returned. Returns null when no tags are set.
   */
  private final String nextTag(){
    if(tags==null) return null;
    if(currentTag>=tags.size()) currentTag=0;
    return (String)tags.elementAt(currentTag++);
  }

  public void setClientInterface(String fileName) throws HubNetException{
    resetNavigatorNotice(fileName);
  }

  /// Tells the user how to reset the TISC.
  private final void resetNavigatorNotice(String appropriateActivityName)
  {
    String[] options = { "Close" };
    String message =
      "Before closing this dialog, please do the following:\n" +
      "  -Open the TISchool site in your web browser.\n" +
      "  -Enable activity "+appropriateActivityName+"\n" +
      "  -Open the teacher console and press the ERASE ALL DATA button.";

    OptionDialog.show( InterfaceUtils.getFrame(nle()),
                       "Notice", message, options);
  }

  /// checks the server for the next mailbox that may have data in it
  boolean checkForData(){
    try{
      String variableName=nextTag();
      if (variableName==null) {return false; }
      if(HubNetManager.DEBUG){
        System.out.println(nodeType()+"HubNet at "+new Date()+
          " polling server for "+variableName);
      }
      // The server returns only rows after lastRowReceived. It is updated for each row, so the
      // last row's "Row ID" is used on the next poll.
      Vector vectorOfRows = facade.getClassData(variableName, lastRowReceived);
      if (vectorOfRows.size()>0) {
        for (int i = 0; i < vectorOfRows.size(); i++) {
          Hashtable row = (Hashtable) vectorOfRows.elementAt(i);
          row.put("CONNECTION_TYPE","TI-83+");
          rowQueue().addLast(row);
          if(HubNetManager.DEBUG){
            System.out.println(getMessageDebugOutput(row));
          }
          lastRowReceived = (String)row.get("Row ID");
        }
        // this says that there was data for this tag
        // so slow down the polling for the same tag
        tagIndexFromLastInfo=currentTag-1;
        return true;
      }
    }catch (Exception ex) {
      Exceptions.handle(ex);
    }
    return false;
  }

  /// Sends a message to a tab in a HubNet Client
  public void broadcast(final String tag, final Object message)
    throws HubNetException
  {
    try{
      // convert the message into a form the calculators accept
      final Object massagedData = HubNetUtils.massageData(message);

      // check for the valid types
      if( massagedData == null ||
          !HubNetUtils.validCalcData(massagedData))
      {
        throw new HubNetException(Dump.logoObject(message,true) +
        			  " is an unknown data type for the calculators.  " +
          		  "See HubNet documentation for valid data types.");
      }

      // check the types in the varName for compatibility
      if(!HubNetUtils.validCalcVarNameForData(tag, massagedData)){
        throw new HubNetException
          (tag + " in the calculator cannot hold data of this type: " +
            Dump.logoObject(message,true));
      }
      // can only send one at a time.
      synchronized (putDataLock){
        Thread backgroundThread = new Thread
          ("nLogo.hubnet.CalcConnection.putData"){
            public final void run(){
              try {
                synchronized (putDataLock){
                  facade.putData(tag, massagedData);
                  if(HubNetManager.DEBUG) {
                    System.out.println(sendMessageDebugOutput
                      (tag, massagedData));
                  }
                }
              }catch(NetworkException ne){
                // Logs off, waits for running jobs and turns graphics back on before reporting the
                // failure.
                logoff();
                nle().jobManager.waitForFinishedJobs();
                nle().graphicsOn(true);
                if(ne.getMessage().equalsIgnoreCase("socket was closed")){
                  Exceptions.handle
                    (new HubNetException
                    ("Could not send "+
                      (massagedData.equals(" ") || massagedData.equals("") ?
                      "data" : massagedData) +
                      " due to trouble connecting to the Host Name, " +
                      hostName +
                      ".\nBe sure to log into the website, enable the " +
                      "appropriate activity, and open the teacher console."));
                }else{
                Exceptions.handle
                  (new HubNetException
                  ("Could not send "+
                    (massagedData.equals(" ") || massagedData.equals("") ?
                    "data" : massagedData) +
                    " due to an unknown error ("+ne+")"));
                }
              }catch(Exception ex){
                Exceptions.handle(ex);
              }
            }
          };
          backgroundThread.start();
      }
    }catch(HubNetException he){
      throw he;
    }catch(Exception ex){
      Exceptions.handle(ex);
    }
  }

  /// Send a message directly to the specified node
  /// this method does nothing as you can't send directly to a specific calc
  boolean send(String node, String tag, Object message){
    return false;
  }

  /// Reads the connection settings from the HubNet properties and logs in
  CalcConnection(HubNetManager manager)
  	throws HubNetException
  {
    // Settings are read before login(), which throws if the connection fails, so a failed login
    // aborts construction.
    super(manager);
    nodeThread.setName("nLogo.hubnet.CalcConnection");
    nodeType("TI-83+");
    userId=manager.hubnetProps().userId();
    password=manager.hubnetProps().password();
    hostName=manager.hubnetProps().hostName();
    proxyHost=manager.hubnetProps().proxyHost();
    proxyPort=manager.hubnetProps().proxyPort();
    login();
  }

}
