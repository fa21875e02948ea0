// Stands in for the IDE: loads the action that plugin.xml registers and runs it on one file.
package ide;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;

/** Opens the file named on the command line in an editor and prints its text after the action. */
public class IdeStart {
  public static void main(String[] args) throws Exception {
    // Runs only the first registered action; the IDE loads all of them.
    Element registered =
        (Element)
            DocumentBuilderFactory.newInstance()
                .newDocumentBuilder()
                .parse(IdeStart.class.getResourceAsStream("/META-INF/plugin.xml"))
                .getElementsByTagName("action")
                .item(0);
    AnAction action =
        (AnAction)
            Class.forName(registered.getAttribute("class")).getDeclaredConstructor().newInstance();

    Path file = Path.of(args[0]);
    Document document = new Document(Files.readString(file));
    AnActionEvent event =
        new AnActionEvent(
            Map.of(
                CommonDataKeys.PROJECT, new Project(),
                CommonDataKeys.EDITOR, new Editor(document),
                CommonDataKeys.VIRTUAL_FILE, new VirtualFile(file.getFileName().toString())));
    action.update(event);
    if (!event.getPresentation().isVisible()) {
      System.err.println(
          "\"" + registered.getAttribute("text") + "\" is not shown for " + file.getFileName());
      System.exit(1);
    }
    action.actionPerformed(event);
    System.out.print(document.getText());
  }
}
