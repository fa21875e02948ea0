// Stand-in for the IntelliJ Platform class of this name.
package com.intellij.openapi.editor;

public class Editor {
  private final Document document;

  public Editor(Document document) {
    this.document = document;
  }

  public Document getDocument() {
    return document;
  }
}
