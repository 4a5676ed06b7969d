package nLogo.hubnet.calculator.com.ti.cn.network;

import java.util.Hashtable;

// This class encapsulates the response from the server
class NetworkResponse {
    /**
     * When NetworkInterface builds the response, the headers hold only Set-Cookie, so getHeader
     * returns null for any other key.
     */
    protected Hashtable m_headers;
    protected String m_content;

   /** 
    * Accesses a Header from a server response.
    * 
    * @param key header key
    * @return String the header
    */
    public String getHeader(String key) {
        return (String) m_headers.get(key);
    }

   /** 
    * Accesses the Content from a server response.
    * 
    * @return String the content
    */
    public String getContent() {
        return m_content;
    }

/**
 * Network Response constructor.
 *
 * @param headers a Hashtable of the server response headers
 * @param content a String of the server response 
 ***/
    public NetworkResponse(Hashtable headers, String content) {
        m_headers = headers;
        m_content = content;
    }
}
