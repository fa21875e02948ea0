// Stand-in for the IntelliJ Platform class of this name.
package com.intellij.openapi.actionSystem;

public class Presentation {
  private boolean visible = true;

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isVisible() {
    return visible;
  }
}
