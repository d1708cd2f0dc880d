// Stand-in for the maker's commons library, which is not available: an editor tab for one text document (local file or VFS URL).
package com.lf.commons.docking.editor;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.editor.text.TextEditorKit;
import com.lf.commons.gui.ActionGroup;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.ds.FileDataSource;
import com.lf.commons.io.ds.URLDataSource;
import com.lf.commons.swing.StatusBar;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.apache.commons.vfs2.FileObject;

/**
 * Editor tab for one text document, a local file or a VFS file, read and written as UTF-8
 * through the given editor kit. The title carries a "*" while there are unsaved changes; save
 * messages go to the status bar.
 */
public class EditorTab extends TabbedWindow.AbstractTab {
  private final JEditorPane editor;
  private final TextEditorKit kit;
  private final StatusBar statusBar;
  private File file;
  private FileObject url;
  private boolean modified;

  /**
   * Opens a local file.
   * @param source the file and its content type
   * @param kit the editor kit
   * @param editable whether the text may be changed
   * @param statusBar where save messages go, or null
   */
  @Localized({
      @MessageEntry(key = "SAVED", text = "Saved %name%"),
      @MessageEntry(key = "SAVE_FAILED", text = "%name% could not be saved: %error%"),
      @MessageEntry(key = "READ_FAILED", text = "%name% could not be read: %error%"),
      @MessageEntry(key = "ASK_SAVE", text = "%name% has been modified. Save the changes?"),
      @MessageEntry(key = "ASK_URL", text = "Save as URL:")
  })
  public EditorTab(FileDataSource source, TextEditorKit kit, boolean editable, StatusBar statusBar) {
    super(source.getFile().getName());
    this.file = source.getFile();
    this.statusBar = statusBar;
    this.kit = kit;
    toolTip = file.getPath();
    editor = load(kit, source.getContentType(), editable, () -> new FileInputStream(file));
  }

  /**
   * Opens a VFS file.
   * @param source the file object and its content type
   * @param kit the editor kit
   * @param editable whether the text may be changed
   * @param statusBar where save messages go, or null
   */
  public EditorTab(URLDataSource source, TextEditorKit kit, boolean editable, StatusBar statusBar) {
    super(source.getFileObject().getName().getBaseName());
    this.url = source.getFileObject();
    this.statusBar = statusBar;
    this.kit = kit;
    toolTip = VFSUtils.getDisplayURIUsernameOnly(url, null);
    editor = load(kit, source.getContentType(), editable, () -> url.getContent().getInputStream());
  }

  /**
   * Returns the editor component.
   * @return the editor, null if the document could not be read
   */
  public JEditorPane getEditor() {
    return editor;
  }

  /**
   * Wraps long lines or not.
   * @param wrap true to wrap
   */
  public void setLineWrap(boolean wrap) {
    if (editor == null || kit.isLineWrap() == wrap) return;
    kit.setLineWrap(wrap);
    // Setting the document again makes the editor build new views through the kit
    Document doc = editor.getDocument();
    editor.setDocument(new PlainDocument());
    editor.setDocument(doc);
  }

  /** @return whether there are unsaved changes */
  public boolean isModified() {
    return modified;
  }

  /**
   * Writes the document back to where it came from.
   * @return true if saved
   */
  public boolean save() {
    return url != null ? write(url.getName().getBaseName(), () -> url.getContent().getOutputStream()) : write(file.getName(), () -> new FileOutputStream(file));
  }

  /**
   * Asks for a local file and saves the document there; the tab then edits that file.
   * @return true if saved
   */
  public boolean saveAs() {
    JFileChooser chooser = new JFileChooser(file != null ? file.getParentFile() : null);
    if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return false;
    File target = chooser.getSelectedFile();
    if (!write(target.getName(), () -> new FileOutputStream(target))) return false;
    file = target;
    url = null;
    retitle(target.getName(), target.getPath());
    return true;
  }

  /**
   * Asks for a URL and saves the document there; the tab then edits that URL.
   * @return true if saved
   */
  public boolean saveAsURL() {
    String text = JOptionPane.showInputDialog(this, CoreSupport.getMessage(EditorTab.class, "ASK_URL"), url != null ? VFSUtils.getDisplayURIUsernameOnly(url, null) : "");
    if (text == null || text.isBlank()) return false;
    FileObject target;
    try {
      target = VFSLibSettings.getManagerNetwork().resolveFile(text.trim());
    } catch (IOException ex) {
      report("SAVE_FAILED", text, ex);
      return false;
    }
    if (!write(target.getName().getBaseName(), () -> target.getContent().getOutputStream())) return false;
    url = target;
    file = null;
    retitle(target.getName().getBaseName(), VFSUtils.getDisplayURIUsernameOnly(target, null));
    return true;
  }

  /**
   * Before the tab closes: asks whether to save unsaved changes.
   * @return false if the user cancelled (or saving failed)
   */
  public boolean confirmClose() {
    if (!modified) return true;
    String text = CoreSupport.getMessage(EditorTab.class, "ASK_SAVE", new String[] {"%name%"}, new String[] {title});
    int answer = JOptionPane.showConfirmDialog(this, text, title, JOptionPane.YES_NO_CANCEL_OPTION);
    if (answer == JOptionPane.YES_OPTION) return save();
    return answer == JOptionPane.NO_OPTION;
  }

  /**
   * Reads the document again, dropping unsaved changes.
   */
  @Override
  public void refresh() {
    if (editor == null) return;
    try (Reader reader = new InputStreamReader(url != null ? url.getContent().getInputStream() : new FileInputStream(file), StandardCharsets.UTF_8)) {
      editor.read(reader, null);
      listen(editor);
      setModified(false);
    } catch (IOException ex) {
      report("READ_FAILED", title, ex);
    }
  }

  @Override
  public String[] getSupportedActions() {
    Vector<String> names = new Vector<>(Arrays.asList(super.getSupportedActions()));
    names.addAll(Arrays.asList("Cut", "Copy", "Paste"));
    return names.toArray(new String[0]);
  }

  @Override
  public void startControl(ActionGroup[] actions) {
    super.startControl(actions);
    if (actions == null || editor == null) return;
    for (String name : new String[] {"Cut", "Copy", "Paste"}) {
      ActionGroup group = ActionGroup.find(actions, name);
      if (group != null) group.setEnabled(editor.isEditable() || name.equals("Copy"));
    }
  }

  @Override
  public void processAction(ActionGroup action) {
    switch (action.getName()) {
      case "Cut" -> editor.cut();
      case "Copy" -> editor.copy();
      case "Paste" -> editor.paste();
      case "Save" -> save();
      case "Save As" -> saveAs();
      case "Save As URL" -> saveAsURL();
      default -> super.processAction(action);
    }
  }

  private interface Source<T> {
    T open() throws IOException;
  }

  private JEditorPane load(TextEditorKit kit, String contentType, boolean editable, Source<InputStream> source) {
    JEditorPane pane = new JEditorPane() {
      @Override
      public boolean getScrollableTracksViewportWidth() {
        return kit.isLineWrap() || super.getScrollableTracksViewportWidth();
      }
    };
    pane.setEditorKitForContentType(contentType != null ? contentType : "text/plain", kit);
    pane.setContentType(contentType != null ? contentType : "text/plain");
    try (Reader reader = new InputStreamReader(source.open(), StandardCharsets.UTF_8)) {
      pane.read(reader, null);
    } catch (IOException ex) {
      report("READ_FAILED", title, ex);
      return null;
    }
    pane.setEditable(editable);
    listen(pane);
    add(new JScrollPane(pane));
    return pane;
  }

  // read() replaces the document, so the change listener goes on the new one
  private void listen(JEditorPane pane) {
    pane.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        setModified(true);
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        setModified(true);
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        // Attribute changes do not alter plain text
      }
    });
  }

  private boolean write(String name, Source<OutputStream> target) {
    try (Writer writer = new OutputStreamWriter(target.open(), StandardCharsets.UTF_8)) {
      editor.write(writer);
    } catch (IOException ex) {
      report("SAVE_FAILED", name, ex);
      return false;
    }
    setModified(false);
    if (statusBar != null) statusBar.showMessage(CoreSupport.getMessage(EditorTab.class, "SAVED", new String[] {"%name%"}, new String[] {name}), MessageType.INFO, 5000);
    return true;
  }

  private void setModified(boolean modified) {
    if (this.modified == modified) return;
    this.modified = modified;
    if (tabbedWindow != null) {
      tabbedWindow.updateTab(this);
      if (tabbedWindow instanceof EditorWindow) ((EditorWindow) tabbedWindow).updateMenuAndToolbar();
    }
  }

  @Override
  public String getTitle() {
    return modified ? "*" + title : title;
  }

  private void retitle(String newTitle, String newToolTip) {
    title = newTitle;
    toolTip = newToolTip;
    if (tabbedWindow != null) tabbedWindow.updateTab(this);
  }

  private void report(String key, String name, Exception ex) {
    String text = CoreSupport.getMessage(EditorTab.class, key, new String[] {"%name%", "%error%"}, new String[] {name, String.valueOf(ex.getMessage())});
    if (statusBar != null) statusBar.showMessage(text, MessageType.ERROR, 10000);
    else CoreSupport.log(java.util.logging.Level.WARNING, text);
  }
}
