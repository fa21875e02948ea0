// Stand-in for the IntelliJ Platform class of this name.
package com.intellij.openapi.actionSystem;

import java.util.Map;

public class AnActionEvent {
  private final Map<DataKey<?>, Object> data;
  private final Presentation presentation = new Presentation();

  public AnActionEvent(Map<DataKey<?>, Object> data) {
    this.data = data;
  }

  @SuppressWarnings("unchecked")
  public <T> T getData(DataKey<T> key) {
    // A plain map lookup, not IntelliJ's data context.
    return (T) data.get(key);
  }

  public Presentation getPresentation() {
    return presentation;
  }
}
