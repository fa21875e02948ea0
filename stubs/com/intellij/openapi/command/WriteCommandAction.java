// Stand-in for the IntelliJ Platform class of this name.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public class WriteCommandAction {
  public static void runWriteCommandAction(Project project, Runnable runnable) {
    // Runs at once, without IntelliJ's write lock or undo step.
    runnable.run();
  }
}
