/*
 * Holds the server address and the optional proxy that NetworkInterface uses for every request.
 * setServer keeps a combined "name:port" string in step with the separate name and port, and that
 * string is what request URLs are built from. setProxy writes the proxy into JVM-wide system
 * properties, so it affects every URL connection in the process.
 */
package nLogo.hubnet.calculator.com.ti.cn.network;

import java.util.Properties;

public class NetworkSettings {
    private String DEFAULT_SERVER_NAME = "http://www.classroom-server.example";
    private int DEFAULT_SERVER_PORT    = 80;

    private String m_serverName;
    private int m_serverPort;
    private String m_serverNamePort;
    private String m_proxyName;
    private int m_proxyPort;
    
    public String getServerName() {
        return m_serverName;
    }

    public int getServerPort() {
        return m_serverPort;
    }

    public String getProxyName() {
        return m_proxyName;
    }

    public int getProxyPort() {
        return m_proxyPort;
    }
    
    protected String getServerNamePort() {
        return m_serverNamePort;
    }
    
    public void setServer(String serverName, int serverPort) {
        m_serverName     = serverName;
        m_serverPort     = serverPort;
        m_serverNamePort = serverName + ":" + serverPort;
    }
    
    public void setProxy(String proxyName, int proxyPort) {
        m_proxyName = proxyName;
        m_proxyPort = proxyPort;
        // A null proxy name changes no system properties, so any proxy set earlier stays in force.
        if (m_proxyName != null) {
                Properties sys = System.getProperties();
                sys.put("proxySet", "true");
                sys.put("proxyHost", m_proxyName);
                sys.put("proxyPort", Integer.toString(m_proxyPort));
                System.setProperties(sys);
        }
    }
    
    public NetworkSettings() {
        setServer(DEFAULT_SERVER_NAME, DEFAULT_SERVER_PORT);
    }

    public NetworkSettings(String serverName, int serverPort) {
        setServer(serverName, serverPort);
    }

    public NetworkSettings(String serverName, int serverPort,
                           String proxyName, int proxyPort) {
        setServer(serverName, serverPort);
        setProxy(proxyName, proxyPort);
    }
}
