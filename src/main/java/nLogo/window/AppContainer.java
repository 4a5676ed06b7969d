/*
 * Container subclass that keeps a reference to the App it was created with.
 */
package nLogo.window;

import nLogo.awt.Container;

final class AppContainer
    extends Container {

  private final App app;

  AppContainer(App app) {
    this.app = app;
    init(app);
  }

  private final void init(App app) {
  }
}
