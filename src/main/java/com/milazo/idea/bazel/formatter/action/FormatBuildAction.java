/*
 * Reformats the open Bazel BUILD or WORKSPACE buffer with the external buildifier tool, working on
 * a temporary copy. update shows the action only when there is a project, an editor and a file
 * with one of those two names. actionPerformed writes the document text to a temp file, then runs
 * a write command whose runnable calls buildifier on that file and reads the rewritten file back
 * into the document. A nonzero exit puts buildifier's stderr into an error notification, and the
 * temp file is deleted once the write command returns.
 */
package com.milazo.idea.bazel.formatter.action;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class FormatBuildAction extends AnAction {

  @Override
  public void update(AnActionEvent anActionEvent) {
    Project project = anActionEvent.getData(CommonDataKeys.PROJECT);
    Editor editor = anActionEvent.getData(CommonDataKeys.EDITOR);

    VirtualFile buildFile = anActionEvent.getData(CommonDataKeys.VIRTUAL_FILE);
    String name = buildFile != null ? buildFile.getName() : null;

    // This sets visibility only, not enablement; with no virtual file the name is null, so both
    // equals checks fail and the action stays hidden.
    anActionEvent
        .getPresentation()
        .setVisible(
            project != null
                && editor != null
                && ("BUILD".equals(name) || "WORKSPACE".equals(name)));
  }

  @Override
  public void actionPerformed(AnActionEvent anActionEvent) {
    Project project = anActionEvent.getData(CommonDataKeys.PROJECT);
    Editor editor = anActionEvent.getData(CommonDataKeys.EDITOR);
    final Document document = editor.getDocument();

    File tmpFile = null;
    try {
      // The copy is made before the write command, so an I/O failure here returns before the
      // document can change.
      tmpFile = copyBuffer(document);
    } catch (IOException e) {
      showErrorMessage(project, e.getMessage());
      return;
    }

    Runnable runnable = getRunnableAction(project, document, tmpFile);
    // Document edits must run inside a write command, which also makes the reformat a single
    // undoable step.
    WriteCommandAction.runWriteCommandAction(project, runnable);

    // runWriteCommandAction runs the runnable before returning, so the file is only deleted after
    // it has been read back.
    tmpFile.delete();
  }

  @NotNull
  private Runnable getRunnableAction(Project project, Document document, File tmpFile) {
    // The binary is looked up when the runnable is built, so the PATH scan happens before the
    // write command starts.
    final String buildifier = findBuildifier();
    return () -> {
      try {
        Process process = new ProcessBuilder().command(buildifier, tmpFile.getAbsolutePath()).start();

        // buildifier gets at most five seconds before it is stopped.
        boolean completed = process.waitFor(5, TimeUnit.SECONDS);
        if (!completed) {
          process.destroy();
          // destroy() only signals; exitValue() below needs the process to have ended.
          process.waitFor();
        }

        // On a nonzero exit the document is left untouched and only the error is reported.
        if (process.exitValue() != 0) {
          showErrorMessage(project, getErrorMessage(process));
        } else {
          byte[] contents = Files.readAllBytes(Paths.get(tmpFile.getPath()));
          // FileWriter in copyBuffer also uses the default charset, so the text decodes the same
          // way it was written.
          document.setText(new String(contents, Charset.defaultCharset()));
        }
      } catch (IOException | InterruptedException e) {
        showErrorMessage(project, e.getMessage());
      }
    };
  }

  private File copyBuffer(Document document) throws IOException {
    File tmpFile = File.createTempFile("bazel-build-formatter", ".build");
    // This is a fallback for when the explicit delete in actionPerformed does not happen.
    tmpFile.deleteOnExit();
    try (BufferedWriter writer = new BufferedWriter(new FileWriter(tmpFile))) {
      writer.write(document.getText());
    }
    return tmpFile;
  }

  @NotNull
  private String getErrorMessage(Process process) throws IOException {
    // If stderr is empty, the notification body is an empty string.
    String message = "";
    try (BufferedReader br =
        new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
      String line;
      // A newline between lines keeps a two-line error readable in the notification.
      while ((line = br.readLine()) != null) {
        message += (message.isEmpty() ? "" : "\n") + line;
      }
    }

    return message;
  }

  private void showErrorMessage(Project project, String errorMessage) {
    Notification notification =
        new Notification(
            "BazelBuildFormatter",
            "Formatting failed",
            errorMessage,
            NotificationType.ERROR);
    Notifications.Bus.notify(notification, project);
  }

  /**
   * Finds buildifier binary.
   *
   * <p>If buildifier binary is found, returns its path. If not found, returns "buildifier". That is
   * useful if buildifier is in PATH.
   */
  private String findBuildifier() {
    FileSystem fileSystem = FileSystems.getDefault();
    // PATH is split on the platform separator, so "/opt/a:/usr/bin" gives two directories,
    // searched in that order.
    Stream<Path> pathsSplitFromEnv =
        Splitter.on(File.pathSeparatorChar)
            .splitToList(System.getenv("PATH"))
            .stream()
            .map(s -> fileSystem.getPath(s));
    Path home = fileSystem.getPath(System.getenv("HOME"));
    // These fixed directories are searched only after every PATH entry.
    Stream<Path> hardCodedLocations = ImmutableList.of(
        fileSystem.getPath("/usr/local/bin"),
        home.resolve("bin"),
        home.resolve(".homebrew").resolve("bin")
      ).stream();

    // Both names are tried in each directory, and the first existing file wins; with buildifier
    // only in /usr/bin, the example PATH yields "/usr/bin/buildifier".
    Optional<String> buildifier =
        Stream.concat(pathsSplitFromEnv, hardCodedLocations)
            .flatMap(path -> Stream.of(path.resolve("buildifier"), path.resolve("buildifier.exe")))
            .filter(p -> p.toFile().exists())
            .map(Path::toString)
            .findFirst();

    // The bare name is left for the operating system to resolve when ProcessBuilder starts the
    // process.
    return buildifier.orElse("buildifier");
  }
}
