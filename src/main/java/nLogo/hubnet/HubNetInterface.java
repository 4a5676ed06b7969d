/*
 * Contract between the engine and HubNet, implemented by HubNetManager: setting up the client
 * interface, sending to clients, an incoming message queue, and the connections' lifecycle.
 * Messages are read in order: messageWaiting, then fetchMessage, after which the getters and the
 * enter and exit tests describe that fetched message.
 */
package nLogo.hubnet;

import java.util.Vector;

import nLogo.agent.LogoList;
import nLogo.command.LogoException;

/**
 * What the engine and the hubnet primitives ask of HubNet.
 */
public interface HubNetInterface {
  void setClientInterface(String type, LogoList info) throws LogoException;

  void broadcast(String tag, Object message) throws LogoException;

  void send(Vector nodes, String tag, Object message) throws LogoException;

  boolean messageWaiting() throws LogoException;

  void fetchMessage() throws LogoException;

  Object getMessage() throws LogoException;

  Object getMessageSource() throws LogoException;

  Object getMessageTag() throws LogoException;

  boolean enterMessage() throws LogoException;

  boolean exitMessage() throws LogoException;

  int getInQueueSize() throws LogoException;

  /**
   * A double because HubNetManager reports the mean over all clients' send queues, and 0 when
   * there are none.
   */
  double getOutQueueSize() throws LogoException;

  void reset() throws LogoException;

  void newClient() throws LogoException;

  void newClient(int count) throws LogoException;

  void updateDisplay();

  boolean connectionsExist();

  void disconnect();

  void showControlCenter();
}
