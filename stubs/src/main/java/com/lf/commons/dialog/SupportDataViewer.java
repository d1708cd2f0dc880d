// Stand-in for the maker's commons library, which is not available: the viewer of one support data item.
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.SupportItem;
import com.lf.commons.io.ds.FileDataSource;
import com.lf.commons.io.ds.ImageDataSource;
import com.lf.commons.io.ds.TextDataSource;

/**
 * Shows the content of one support data item: the text of a message, licence or status item,
 * the beginning of a log file, the name and size of an attachment, or a screen shot. For licence
 * items it offers the registration dialog.
 */
public class SupportDataViewer extends JPanel {

  private static final long serialVersionUID = 1L;

  /** The part of a log file shown. */
  private static final int MAX_TEXT = 65536;

  private final CardLayout cards = new CardLayout();
  private final JPanel views = new JPanel(cards);
  private final JTextArea text = new JTextArea();
  private final JLabel image = new JLabel();
  private final JButton register = new JButton();
  private RegisterDialog registerDialog;

  /** Creates an empty viewer. */
  @Localized({
    @MessageEntry(key = "REGISTER", text = "Register..."),
    @MessageEntry(key = "ATTACHMENT", text = "File %file%, %size% bytes"),
    @MessageEntry(key = "UNREADABLE", text = "The file cannot be read: ")
  })
  public SupportDataViewer() {
    super(new BorderLayout());
    text.setEditable(false);
    views.add(new JScrollPane(text), "text");
    views.add(new JScrollPane(image), "image");
    register.setText(CoreSupport.getMessage(SupportDataViewer.class, "REGISTER"));
    register.setVisible(false);
    register.addActionListener(e -> {
      if (registerDialog != null) {
        registerDialog.execute();
      }
    });
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    south.add(register);
    add(views, BorderLayout.CENTER);
    add(south, BorderLayout.SOUTH);
  }

  /** @param dialog the registration dialog offered with licence items, may be null */
  public void setRegisterDialog(RegisterDialog dialog) {
    registerDialog = dialog;
  }

  /** Shows an item (SupportItem, TextDataSource, FileDataSource or ImageDataSource); null clears. */
  void showItem(Object item) {
    register.setVisible(false);
    if (item instanceof ImageDataSource) {
      image.setIcon(new ImageIcon(((ImageDataSource) item).getImage()));
      cards.show(views, "image");
      return;
    }
    String content = "";
    if (item instanceof SupportItem) {
      content = ((SupportItem) item).getText();
      register.setVisible("LICENSE".equals(((SupportItem) item).getType()) && registerDialog != null);
    } else if (item instanceof TextDataSource) {
      TextDataSource log = (TextDataSource) item;
      content = read(log.getFile(), log.getEncoding());
    } else if (item instanceof FileDataSource) {
      File file = ((FileDataSource) item).getFile();
      content = CoreSupport.getMessage(SupportDataViewer.class, "ATTACHMENT").replace("%file%", file.getPath())
          .replace("%size%", String.valueOf(file.length()));
    }
    text.setText(content);
    text.setCaretPosition(0);
    cards.show(views, "text");
  }

  private static String read(File file, String encoding) {
    try (InputStream in = Files.newInputStream(file.toPath())) {
      byte[] data = in.readNBytes(MAX_TEXT);
      return new String(data, encoding != null ? Charset.forName(encoding) : Charset.defaultCharset());
    } catch (Exception e) {
      return CoreSupport.getMessage(SupportDataViewer.class, "UNREADABLE") + e;
    }
  }
}
