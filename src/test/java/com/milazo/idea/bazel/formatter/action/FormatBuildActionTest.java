/*
 * Checks the format action end to end: update sets visibility from the file name and whether an
 * editor is open, and actionPerformed replaces the document text with formatted text. On a syntax
 * error the text must stay unchanged and an error notification must appear, which this build
 * prints to standard error.
 */
package com.milazo.idea.bazel.formatter.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Runs the action through the IntelliJ Platform stand-in and the real buildifier. */
public class FormatBuildActionTest {

  private final FormatBuildAction action = new FormatBuildAction();

  /**
   * With no document, no editor goes into the data; this is how the tests model a file that is not
   * open in an editor.
   */
  private static AnActionEvent event(String fileName, Document document) {
    Map<DataKey<?>, Object> data = new HashMap<>();
    data.put(CommonDataKeys.PROJECT, new Project());
    data.put(CommonDataKeys.VIRTUAL_FILE, new VirtualFile(fileName));
    if (document != null) {
      data.put(CommonDataKeys.EDITOR, new Editor(document));
    }
    return new AnActionEvent(data);
  }

  /**
   * Presentation starts visible, so true only means update did not hide it.
   */
  private boolean shown(String fileName, Document document) {
    AnActionEvent event = event(fileName, document);
    action.update(event);
    return event.getPresentation().isVisible();
  }

  @Test
  public void shownOnlyInEditorOfBuildOrWorkspace() {
    assertTrue(shown("BUILD", new Document("")));
    assertTrue(shown("WORKSPACE", new Document("")));
    // Only the exact names BUILD and WORKSPACE are shown; BUILD.bazel stays hidden.
    assertFalse(shown("BUILD.bazel", new Document("")));
    assertFalse(shown("BUILD", null));
  }

  @Test
  public void formatsTextWithBuildifier() {
    Document document =
        new Document("cc_library(name=\"a\",srcs=[\"a.cc\"])\ncc_binary(name=\"b\",deps=[\":a\"])\n");
    action.actionPerformed(event("BUILD", document));
    assertEquals(
        "cc_library(\n    name = \"a\",\n    srcs = [\"a.cc\"],\n)\n\n"
            + "cc_binary(\n    name = \"b\",\n    deps = [\":a\"],\n)\n",
        document.getText());
  }

  @Test
  public void syntaxErrorNotifiesAndKeepsText() {
    // The call is never closed, so parsing fails.
    String text = "cc_library(name=\"a\"\n\n";
    Document document = new Document(text);
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    PrintStream stderr = System.err;
    // Autoflush is on, and restoring the stream in finally keeps later tests printing to the real
    // one.
    System.setErr(new PrintStream(err, true));
    try {
      action.actionPerformed(event("BUILD", document));
    } finally {
      System.setErr(stderr);
    }
    assertEquals(text, document.getText());
    assertTrue(
        err.toString(), err.toString().startsWith("[BazelBuildFormatter] ERROR: Formatting failed\n"));
    // (?s) lets .* cross lines; the output must end with the 4:1 syntax error line, then one token
    // followed by # reformat.
    assertTrue(err.toString(), err.toString().matches("(?s).*:4:1: syntax error\n\\S+ # reformat\n"));
  }
}
