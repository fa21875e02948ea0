// Stand-in for the IntelliJ Platform class of this name.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  public void update(AnActionEvent anActionEvent) {}

  public abstract void actionPerformed(AnActionEvent anActionEvent);
}
