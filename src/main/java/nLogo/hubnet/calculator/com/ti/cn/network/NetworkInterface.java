/*
 * Sends form-encoded HTTP POST requests to the configured server and wraps each reply as a
 * NetworkResponse. The caller supplies the cookies, which become Cookie request properties, and
 * the parameters, which are URL-encoded into the body after a fixed leading pair. The reply body
 * is read line by line by readInput, and any Set-Cookie header is copied into the response's
 * header table. A SocketException surfaces as NoNetworkDataException; in NetworkFacade the get
 * methods catch it and return null.
 */
package nLogo.hubnet.calculator.com.ti.cn.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import nLogo.awt.InterfaceUtils;

// Controls the network access
class NetworkInterface {
    private NetworkSettings m_networkSettings;

    protected NetworkSettings getNetworkSettings() {
        return m_networkSettings;
    }

    public NetworkResponse doHTTPPost(String urlStr,
                                      Hashtable cookies, Hashtable parameters)
    throws NetworkException, IOException {
        try {
            URL url = new URL(m_networkSettings.getServerNamePort() + urlStr);
            URLConnection connection = null;

            // On classic Mac OS open an HttpURLConnection directly,
            // unless running as an application
            if (System.getProperty("os.name").startsWith("Mac") &&
                !System.getProperty("os.name").startsWith("Mac OS X") &&
                !InterfaceUtils.isApp()) {
                connection = (java.net.HttpURLConnection) url.openConnection();
            } else {
                connection = url.openConnection();
            }

            // Output must be enabled before getOutputStream is called below, otherwise the
            // connection cannot carry a request body.
            connection.setDoOutput(true);
                
            // Convert the Cookies to Request Property
            Enumeration e = cookies.keys();
            while (e.hasMoreElements()) {
                String cookie = (String) e.nextElement();
                // Each cookie is sent as name=value under the Cookie header, e.g. Ticket=-1 before
                // a login completes.
                connection.setRequestProperty("Cookie", cookie + "=" + cookies.get(cookie));
            }

            // Convert the Parameters to the outgoing stream
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            // The body is the fixed pair followed by each parameter as key=value and a trailing
            // '&', e.g. "original_request=/dummy&DataItemName=x&" then a newline; Hashtable
            // enumeration order is unspecified.
            out.print("original_request=/dummy" + "&");
            Enumeration e1 = parameters.keys();
            while (e1.hasMoreElements()) {
                String param = (String) e1.nextElement();
                // String.valueOf lets non-String values through; the one-argument
                // URLEncoder.encode uses the platform default charset.
                out.print(URLEncoder.encode(param) + "=" +
                          URLEncoder.encode(String.valueOf(parameters.get(param))) + "&");
            }
            out.print("\n");
            // Closing the writer completes the request body, so response headers and content are
            // read only after this point.
            out.close();

            Hashtable h = new Hashtable();
            // Convert Set-Cookie
            String setCookie = connection.getHeaderField("Set-Cookie") ;
            if (setCookie != null) {
                h.put("Set-Cookie", setCookie);
            }

            // Get the content
            return new NetworkResponse(h, readInput(connection));
        }
        catch (SocketException e) {
            // Only socket failures are mapped; other IOExceptions, such as an HTTP error status,
            // propagate unchanged.
            throw new NoNetworkDataException(e.getMessage());
        }
    }

    protected String readInput(URLConnection connection)
    throws NetworkException, IOException {
        InputStream is = connection.getInputStream();
        InputStreamReader converter = new InputStreamReader(is);
        BufferedReader in = new BufferedReader(converter);
        StringBuffer sb = new StringBuffer();
        String s;
        try {
            // readLine drops line terminators, so each line gets "\n" back; a non-empty reply
            // therefore always ends in a newline, and an empty one gives "".
            while ((s = in.readLine()) != null) {
                sb.append(s);
                sb.append("\n");
            
                // Stop reading at a 204 No Content status line
                if (s.equals("HTTP/1.1 204 No Content")) {
                    break;
                }
            }
        } finally {
            // Closing in finally releases the stream even when a read throws.
            is.close();
        }
        return sb.toString();
    }

    // Not used; always reports success
    protected boolean setTicket(String setCookies) {
        return true;
    }

    /**
     * Only a reference is kept, so a later setServer on the same settings changes where subsequent
     * posts go.
     */
    protected NetworkInterface(NetworkSettings ns) {
        m_networkSettings = ns;
    }
}
