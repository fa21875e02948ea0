// Stand-in for the IntelliJ Platform class of this name.
package com.intellij.openapi.editor;

public class Document {
  private String text;

  public Document(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  /**
   * No write-access check, unlike IntelliJ, which throws outside write actions.
   */
  public void setText(String text) {
    this.text = text;
  }
}
