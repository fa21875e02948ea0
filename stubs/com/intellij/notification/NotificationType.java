// Stand-in for the IntelliJ Platform class of this name.
package com.intellij.notification;

public enum NotificationType {
  /**
   * IntelliJ also has INFORMATION and WARNING.
   */
  ERROR
}
