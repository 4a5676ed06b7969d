/*
 * Stand-in for the TI-Navigator classroom web server, which can't be had here. It serves on this
 * machine, over HTTP, the three requests the calculator HubNet makes (the program reaches it as
 * its web proxy): /Authenticate gives a Ticket cookie to a known user; /TISchoolNet/ClassData
 * hands back the calculators' rows of one variable newer than the last row seen;
 * /TISchoolNet/UploadData decodes and keeps what the program sends to the calculators. The
 * calculators' rows are put in with addRow, by a test or, for a run by hand, on standard input.
 *
 * By hand: java stubs/navigator/NavigatorServer.java 8080 teacher secret
 * then lines "first last variable value user" add rows, e.g. "Ann Lee A 7 ann".
 */
package navigator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class NavigatorServer implements HttpHandler {
  private static final String REAUTHORIZE = "<REAUTHORIZE></REAUTHORIZE>";

  private final HttpServer server;
  private final Hashtable passwords = new Hashtable();
  private final Vector tickets = new Vector();
  private final Vector rows = new Vector();
  private final Hashtable uploads = new Hashtable();
  private int lastTicket = 0;

  public NavigatorServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this);
    server.start();
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  public synchronized void addUser(String name, String password) {
    passwords.put(name, password);
  }

  /**
   * A calculator's row: the user's names, the variable and its value as the calculator gives it,
   * e.g. 7 or {1,2,3}.
   */
  public synchronized void addRow(String first, String last, String variable, String value,
                                  String user) {
    rows.addElement(new String[] { String.valueOf(rows.size() + 1),
                                   String.valueOf(System.currentTimeMillis()),
                                   first, last, variable, value, user });
  }

  /**
   * The values sent to the variable, decoded, in order.
   */
  public synchronized Vector uploads(String variable) {
    Vector values = (Vector) uploads.get(variable);
    return values == null ? new Vector() : (Vector) values.clone();
  }

  public void handle(HttpExchange exchange) throws IOException {
    Hashtable form = readForm(exchange.getRequestBody());
    String path = exchange.getRequestURI().getPath();
    String reply = "";
    synchronized (this) {
      if (path.equals("/Authenticate")) {
        String password = (String) passwords.get(form.get("LoginName"));
        if (password != null && password.equals(form.get("LoginPassword"))) {
          String ticket = String.valueOf(++lastTicket);
          tickets.addElement(ticket);
          exchange.getResponseHeaders().add("Set-Cookie", "Ticket=" + ticket + "; Path=/");
        }
      }
      else if (!tickets.contains(ticket(exchange)))
        reply = REAUTHORIZE;
      else if (path.equals("/TISchoolNet/ClassData"))
        reply = classData((String) form.get("DataItemName"),
                          Integer.parseInt((String) form.get("LastDataReceived")));
      else if (path.equals("/TISchoolNet/UploadData"))
        upload((String) form.get("DataItemName"), (String) form.get("DataItemValue"));
      else {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
        return;
      }
    }
    byte[] bytes = reply.getBytes("ISO-8859-1");
    exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
    OutputStream out = exchange.getResponseBody();
    out.write(bytes);
    out.close();
  }

  private static String ticket(HttpExchange exchange) {
    String cookie = exchange.getRequestHeaders().getFirst("Cookie");
    if (cookie == null)
      return null;
    StringTokenizer tokens = new StringTokenizer(cookie, ";");
    while (tokens.hasMoreTokens()) {
      String token = tokens.nextToken().trim();
      if (token.startsWith("Ticket="))
        return token.substring("Ticket=".length());
    }
    return null;
  }

  private static Hashtable readForm(InputStream in) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
    StringBuffer body = new StringBuffer();
    for (String line = reader.readLine(); line != null; line = reader.readLine())
      body.append(line);
    Hashtable form = new Hashtable();
    StringTokenizer pairs = new StringTokenizer(body.toString(), "&");
    while (pairs.hasMoreTokens()) {
      String pair = pairs.nextToken();
      int equals = pair.indexOf('=');
      if (equals != -1)
        form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                 URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
    }
    return form;
  }

  private String classData(String variable, int lastRow) {
    StringBuffer reply = new StringBuffer();
    for (int i = 0; i < rows.size(); i++) {
      String[] row = (String[]) rows.elementAt(i);
      if (row[4].equals(variable) && Integer.parseInt(row[0]) > lastRow) {
        for (int j = 0; j < row.length; j++)
          reply.append(j == 0 ? "" : ",").append(row[j]);
        reply.append("\n");
      }
    }
    return reply.toString();
  }

  /**
   * The value comes in Base64 over the calculator's own characters for - . { } [ ] and ,.
   */
  private void upload(String variable, String encoded) throws IOException {
    String value = new String(java.util.Base64.getMimeDecoder().decode(encoded), "ISO-8859-1");
    String from = "\u00b0:\b\t\u0006\u0007+";
    String to = "-.{}[],";
    for (int i = 0; i < from.length(); i++)
      value = value.replace(from.charAt(i), to.charAt(i));
    Vector values = (Vector) uploads.get(variable);
    if (values == null) {
      values = new Vector();
      uploads.put(variable, values);
    }
    values.addElement(value);
  }

  public static void main(String[] args) throws IOException {
    NavigatorServer server = new NavigatorServer(Integer.parseInt(args[0]));
    server.addUser(args[1], args[2]);
    System.out.println("TI-Navigator stand-in on 127.0.0.1:" + server.port()
                       + "; give it as the login's web proxy");
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      StringTokenizer words = new StringTokenizer(line);
      if (words.countTokens() == 5)
        server.addRow(words.nextToken(), words.nextToken(), words.nextToken(),
                      words.nextToken(), words.nextToken());
      for (java.util.Enumeration e = server.uploads.keys(); e.hasMoreElements();) {
        String variable = (String) e.nextElement();
        System.out.println(variable + " = " + server.uploads(variable));
      }
    }
  }
}
