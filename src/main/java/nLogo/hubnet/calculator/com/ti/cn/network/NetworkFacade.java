package nLogo.hubnet.calculator.com.ti.cn.network;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <code>NetworkFacade</code> is the primary means of access to the web server.
 * NetworkFacade abstracts the HTTP protocol from the calculator programmer and
 * provides a more intuitive getData/putData/getVariables interface.
 * <p>
 * Sessions are not considered when providing this interface.
 * The layer should perform all necessary session maintenance.
 */
public class NetworkFacade {
    // Keys for Iterator elements
    /** Unique ID key */
    public static final String ROW_ID                  = "Row ID";
    /** Time stamp of when variable set */
    public static final String TIMESTAMP               = "Timestamp";
    /** User's First Name */
    public static final String FIRST_NAME              = "First Name";
    /** User's Last Name */
    public static final String LAST_NAME               = "Last Name";
    /** Name of the Variable */
    public static final String VARIABLE_NAME           = "Variable Name";
    /** Value of the Variable in String */
    public static final String VARIABLE_STRING_VALUE   = "Variable String Value";
    /** User's User ID */
    public static final String USER_ID                 = "User ID";
    
    // Private Constants
    private final String CLASS_DATA_URI      = "/TISchoolNet/ClassData";
    private final String GET_DATA_URI        = "/TISchoolNet/DownloadData";
    private final String GET_ACTIVITY_URI    = "/TISchoolNet/DownloadActivity";
    private final String GET_COMPONENT_URI   = "/TISchoolNet/DownloadComponent";
    private final String PUT_DATA_URI        = "/TISchoolNet/UploadData";

    private final String DATA_ITEM_NAME      = "DataItemName";
    private final String DATA_ITEM_TYPE      = "DataItemType";
    private final String DATA_ITEM_VALUE     = "DataItemValue";
    private final String DATA_ITEM_AGENT     = "DataItemAgent";
    private final String DATA_ITEM_USER      = "DataItemUser";
    private final String DATA_ITEM_COMMAND   = "DataItemCommand";
    private final String LAST_DATA_RECEIVED  = "LastDataReceived";
    
    private final String ACTIVITY_ID         = "APN";
    private final String ACTIVITY_VERSION    = "AVN";
    private final String COMPONENT_ID        = "CDD";
    private final String COMPONENT_VERSION   = "CDDVN";
    private final String WEB_AGENT           = "Web";
    
    /**
     * Sent when getClassData gets a null marker. Nothing in this class reassigns it, so a null
     * marker always sends "-1".
     */
    private String m_lastDataReceived        = "-1";
    private Session m_session;
    private NetworkInterface m_networkInterface;

    /** 
     * Network Settings Interface 
     * 
     * @return NetworkSettings interface used for configuring server & proxy
     */
    public NetworkSettings getNetworkSettings() {
        return m_networkInterface.getNetworkSettings();
    }

    /**
     * Logs into the TI Web Server.  This intiates a session with the server 
     * 
     * @param userName username (id or nickname)
     * @param password plaintext password
     * @see NetworkFacade#logoff
     */
    public void login(String userName, String password) 
    throws NetworkException, IOException {
        // Session logs in inside its constructor. If that throws, m_session keeps its previous
        // value.
        m_session = new Session(m_networkInterface, userName, password);
    }

    /**
     * End the current session, if present.
     * 
     * @see NetworkFacade#login
     */
    public void logoff() throws NetworkException {
        // Only drops the local reference. No request reaches the server.
        m_session = null;
    }

    /** 
     * Gets a Data of type varName from the server based on agent field 
     * identifier.  
     * 
     * @param varName variable to download
     * @param varType data type to download
     * @param command command (may be null)
     * @param user User object
     * @return Object data requested
     */
    public Object getData(String varName, int varType, String command, 
                          User user) 
    throws NetworkException, IOException {
        try {
            // LoginNecessaryException is not a NoNetworkDataException, so it propagates instead of
            // turning into null.
            verifyLoginStatus();
            String urlString = GET_DATA_URI;
            Hashtable parameters = new Hashtable();
            parameters.put(DATA_ITEM_NAME, varName);
            parameters.put(DATA_ITEM_TYPE, Integer.toString(varType));
            parameters.put(DATA_ITEM_AGENT, WEB_AGENT);
            if (command != null) {
                parameters.put(DATA_ITEM_COMMAND, command);
            }
            if (user != null) {
                parameters.put(DATA_ITEM_USER, user.toString());
            }
        
            NetworkResponse nr = m_session.doHTTPPost(urlString, parameters);
        
            // With COLLATE the server returns one level deeper than varType, and decode adjusts
            // for that.
            return Variable.decode(nr.getContent(), varType, command);
        } 
        catch (NoNetworkDataException e) {
            // A socket failure yields null, so callers cannot tell "no network" from "no value".
            return null;
        }
    }

    /** 
     * Gets an Activity (String) from the server based on agent field 
     * identifier.  
     * 
     * @return Object activity content
     */
    public Object getActivity() throws NetworkException, IOException {
        try {
            // Null id and version mean neither APN nor AVN is sent.
            return getActivity(null, null);
        }
        catch (NoNetworkDataException e) {
            return null;
        }
    }

    /** 
     * Gets an Activity (String) from the server based on activity id and version
     * 
     * @param id activity id
     * @param version activity version
     * @return Object activity content
     */
    public Object getActivity(String id, String version)
    throws NetworkException, IOException {
        try {
            verifyLoginStatus();
            String urlString = GET_ACTIVITY_URI;
            Hashtable parameters = new Hashtable();
            if (id != null) {
                parameters.put(ACTIVITY_ID, id);
            }
            if (version != null) {
                parameters.put(ACTIVITY_VERSION, version);
            }
        
            NetworkResponse nr = m_session.doHTTPPost(urlString, parameters);
        
            return nr.getContent();
        } 
        catch (NoNetworkDataException e) {
            return null;
        }
    }

    /** 
     * Gets a Component (String) from the server based on component id and 
     * version
     * 
     * @param id component id
     * @param version component version
     * @return Object component content
     */
    public Object getComponent(String id, String version)
    throws NetworkException, IOException {
        try {
            verifyLoginStatus();
            String urlString = GET_COMPONENT_URI;
            Hashtable parameters = new Hashtable();
            if (id != null) {
                parameters.put(COMPONENT_ID, id);
            }
            if (version != null) {
                parameters.put(COMPONENT_VERSION, version);
            }
        
            NetworkResponse nr = m_session.doHTTPPost(urlString, parameters);
        
            return nr.getContent();
        } 
        catch (NoNetworkDataException e) {
            return null;
        }
    }

    /** 
     * Puts a Data of type varName to the server.  
     * 
     * @param varName variable name
     * @param value generic object of data
     */
    public void putData(String varName, Object value) 
    throws NetworkException, IOException {
        // getType throws for an empty Vector or any type other than Double, Vector or String.
        putData(varName, Variable.getType(value), value);
    }

    /** 
     * Puts a Data of type varName to the server.  
     * 
     * @param varName variable name
     * @param varType data type of the value
     * @param value generic object of data
     */
    protected void putData(String varName, int varType, Object value) 
    throws NetworkException, IOException {
        verifyLoginStatus();
        String urlString = PUT_DATA_URI;
        Hashtable parameters = new Hashtable();
        parameters.put(DATA_ITEM_NAME, varName);
        parameters.put(DATA_ITEM_TYPE, Integer.toString(varType));
        parameters.put(DATA_ITEM_VALUE, Variable.encode(value, varType));
        parameters.put(DATA_ITEM_AGENT, WEB_AGENT);
        
        m_session.doHTTPPost(urlString, parameters);
    }

    /**
     * Gets the values for a varName from all the students in the class
     * 
     * @param varName variable name to retrieve
     * @param lastDataReceived last received marker, or null for the default
     * @return Vector of Hashtables containing variable attributes and values
     */
    public Vector getClassData(String varName, 
                               String lastDataReceived)
    throws NetworkException, IOException {
        // Unlike the get methods, this does not catch NoNetworkDataException, so socket failures
        // propagate.
        verifyLoginStatus();
        String urlString = CLASS_DATA_URI;
        Hashtable parameters = new Hashtable();
        parameters.put(DATA_ITEM_NAME, varName);
        parameters.put(LAST_DATA_RECEIVED, lastDataReceived==null?
                                           m_lastDataReceived:lastDataReceived);
        parameters.put(DATA_ITEM_AGENT, WEB_AGENT);
        
        NetworkResponse nr = m_session.doHTTPPost(urlString, parameters);
        
        Vector v = new Vector();
        // Each line is rowId,timestamp,first,last,varName,value,userId. StringTokenizer skips
        // empty fields, and a line with fewer than five fields throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(nr.getContent(), "\n");

        while (st.hasMoreElements()) {
            String line = (String) st.nextElement();
            Hashtable h = new Hashtable();
            StringTokenizer lt = new StringTokenizer(line, ",");
            h.put(ROW_ID, lt.nextToken());
            h.put(TIMESTAMP, lt.nextToken());
            h.put(FIRST_NAME, lt.nextToken());
            h.put(LAST_NAME, lt.nextToken());
            h.put(VARIABLE_NAME, lt.nextToken());
            
            // Need to collect the remaining tokens to deal with commas in values
            StringBuffer restsb = new StringBuffer();
            boolean first = true;
            while (lt.hasMoreTokens()) {
                if (!first) {
                    restsb.append(",");
                }
                restsb.append(lt.nextToken());
                first = false;
            }
            String rest = restsb.toString();
            
            // For example, "7,42,Ann,Lee,x,1,2,u9" gives the rest "1,2,u9", the value "1,2" and
            // the user "u9".
            int lastComma = rest.lastIndexOf(",");
            // an empty value leaves no comma before the user id
            h.put(VARIABLE_STRING_VALUE, lastComma == -1 ? "" : rest.substring(0, lastComma));
            h.put(USER_ID, rest.substring(lastComma+1));
            
            v.addElement(h);
        }
        
        return v;
    }

    /**
     * This is a central utility method to verify if the user is logged in 
     * 
     * @see NetworkFacade#login
     * @see Session
     */
    protected void verifyLoginStatus()
    throws NetworkException {
        // Checks only that a Session exists. Session itself handles an expired server ticket by
        // logging in again.
        if (m_session == null) {
            throw new LoginNecessaryException("Not Logged In");
        }
    }

    /**
     * Get the version of this network code
     * 
     * @return version
     */
    public String getVersion() {
        return "0.1.1";
    }

    /**
     * Creates a new NetworkFacade object to provide user agent & server access
     * 
     * @param ns the network settings interface
     * @see NetworkSettings
     */
    public NetworkFacade(NetworkSettings ns) {
        m_session              = null;
        // No session exists until login is called, so every data call fails before that.
        m_networkInterface     = new NetworkInterface(ns);
    }
}
