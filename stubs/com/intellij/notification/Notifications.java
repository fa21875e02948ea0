// Stand-in for the IntelliJ Platform class of this name.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

public interface Notifications {
  class Bus {
    /** Shows the notification as the IDE's balloon would, here on standard error. */
    public static void notify(Notification notification, Project project) {
      // Ignores the project, unlike IntelliJ.
      System.err.println(
          "[" + notification.groupId + "] " + notification.type + ": " + notification.title
              + "\n" + notification.content);
    }
  }
}
