/*
 * Keeps a login ticket cookie for one user and posts requests through NetworkInterface with it.
 * Construction logs in at once. login resets the cookies to Ticket=-1, posts the credentials, then
 * reads the ticket from the Set-Cookie header. doHTTPPost watches the reply body for a reauthorize
 * marker; on seeing it, it logs in again with the stored credentials and repeats the post once,
 * failing with LoginNecessaryException if the marker comes back. After every reply, setSessionID
 * refreshes the ticket, keeps the old one when none is sent, or throws when no ticket was ever
 * received.
 */
package nLogo.hubnet.calculator.com.ti.cn.network;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

class Session {
    private final String LOGIN_URI    = "/Authenticate";
    private final String TICKET_NAME  = "Ticket";
    private static final String LOGIN_NAME            = "LoginName";
    private static final String LOGIN_PASSWORD        = "LoginPassword";
    private static final String NEED_TO_REAUTHENTICATE =
                                                      "<REAUTHORIZE></REAUTHORIZE>";

    protected String               m_userName;
    protected String               m_password;
    protected NetworkInterface     m_networkInterface;
    /**
     * Holds the Ticket cookie; the value "-1" means no ticket has been received since the last
     * reset.
     */
    protected Hashtable            m_cookies;

    protected void logoff() {
        m_cookies = new Hashtable();
        m_cookies.put("Ticket", "-1");
    }

    protected void login()
    throws NetworkException, IOException {
        login(m_userName, m_password);
    }

    protected void login(String loginName, String password)
    throws NetworkException, IOException {
        logoff();
        m_userName = loginName;
        m_password = password;

        String urlString = LOGIN_URI;
        // Properties is a Hashtable, so a null login name or password makes put throw
        // NullPointerException.
        Hashtable parameters = new Properties();
        parameters.put(LOGIN_NAME, loginName);
        parameters.put(LOGIN_PASSWORD, password);
        
        NetworkResponse nr = m_networkInterface.doHTTPPost(urlString, m_cookies,
                                                           parameters);
        
        // If the login reply carries no ticket, the cookie is still "-1", setSessionID throws, and
        // a constructor call fails with it.
        setSessionID(nr.getHeader("Set-Cookie"));
    }

    public NetworkResponse doHTTPPost(String urlString, Hashtable parameters)
    throws NetworkException, IOException {
        try {
            NetworkResponse nr = m_networkInterface.doHTTPPost(urlString,
                                                               m_cookies,
                                                               parameters);
            // The marker is matched anywhere in the body, not only as the whole content.
            if (nr.getContent().indexOf(NEED_TO_REAUTHENTICATE) != -1) {
            
                System.out.println("---");
                System.out.println("LOGGIN IN AGAIN...");
            // force a re-login and repost
                login();
                nr = m_networkInterface.doHTTPPost(urlString,
                                                   m_cookies,
                                                   parameters);
                if (nr.getContent().indexOf(NEED_TO_REAUTHENTICATE) != -1) {
                    System.out.println("LOGGIN IN AGAIN FAILURE...");
                    throw new LoginNecessaryException("Cannot re-login");
                } else {
                    System.out.println("LOGGIN IN AGAIN SUCCESSFUL...");
                }
            }
            setSessionID(nr.getHeader("Set-Cookie"));
        
            return nr;
        }
        catch (MalformedURLException e) {
            throw new NetworkException(e +
                                       "  Internal error.  Report to software provider");
        }
    }

    protected void setSessionID(String setCookies) throws NetworkException  {
        if (setCookies != null) {
            // Example: "Ticket=abc; Path=/" splits into "Ticket=abc" and " Path=/"; later segments
            // keep a leading space, so a Ticket pair only matches where its segment has no leading
            // space.
            StringTokenizer st = new StringTokenizer(setCookies, ";");
            while (st.hasMoreTokens()) {
                String cookie = st.nextToken();
                if (cookie.startsWith(TICKET_NAME)) {
                    int eindex    = cookie.indexOf("=");
                    // Pre-increment skips the '='; with no '=' the index goes from -1 to 0 and the
                    // whole segment is taken.
                    String ticketVal = cookie.substring(++eindex);
                    m_cookies.put(TICKET_NAME, ticketVal);
                    return;
                }
            }
        } 
        // If we did not get a ticket in the response headers, on a 
        // subsequent request we may be not logged in anymore..
        if (m_cookies.get(TICKET_NAME).equals("-1")) {
            // Reached only when the header had no ticket and the stored one is still "-1"; an
            // existing ticket is otherwise kept.
            throw new LoginNecessaryException("Not Logged In");
        }
    }

    protected Hashtable getCookies() {
        return m_cookies;
    }
    
    public Session(NetworkInterface networkInterface,
                   String userName, String password)
    throws NetworkException, IOException {
        m_networkInterface = networkInterface;
        // Login runs inside the constructor, so a Session object exists only after the login post
        // has completed.
        login(userName, password);
    }
}
