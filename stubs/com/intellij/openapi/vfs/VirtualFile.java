// Stand-in for the IntelliJ Platform class of this name.
package com.intellij.openapi.vfs;

public class VirtualFile {
  private final String name;

  public VirtualFile(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
