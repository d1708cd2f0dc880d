// Stand-in for the maker's commons library, which is not available: a modal wizard that walks its pages with Back, Next, Finish and Cancel.
package com.lf.commons.wizard;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.swing.StatusBar;
import com.lf.commons.unit.ConfigurableUnit;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.IdentityHashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal wizard: an overview of the page path on the left, the current page with its title on
 * the right, a status bar and the buttons Help, Back, Next, Finish and Cancel. It starts at the
 * starting page and follows {@link WizardPage#getNextPage()}; Back returns along the pages
 * visited. {@link #execute()} shows it and blocks until it is closed, then tells the button that
 * closed it (1 = Finish, 2 = Cancel or closed otherwise).
 */
public abstract class WizardDialog extends JDialog implements ConfigurableUnit {
  /** Exit value when the wizard was finished. */
  private static final int EXIT_FINISH = 1;
  /** Exit value when the wizard was cancelled or closed. */
  private static final int EXIT_CANCEL = 2;

  /** The dialog's status bar, for the pages' messages. */
  protected StatusBar statusBar;
  /** The Finish button. */
  protected JButton buttonFinish_I18N;
  private JButton buttonBack;
  private JButton buttonNext;
  private JButton buttonCancel;
  private JButton buttonHelp;
  private JSplitPane splitPane;
  private JPanel overview;
  private JLabel titleLabel;
  private JPanel pageArea;
  private final IdentityHashMap<WizardPage, String> pages = new IdentityHashMap<>();
  private final Vector<WizardPage> history = new Vector<>();
  private WizardPage startingPage = null;
  private WizardPage currentPage = null;
  private String helpId = null;
  private int exitButton = EXIT_CANCEL;

  /**
   * Creates a wizard without owner (for visual designers).
   */
  @Localized({
    @MessageEntry(key = "BUTTON_BACK", text = "< Back"),
    @MessageEntry(key = "BUTTON_NEXT", text = "Next >"),
    @MessageEntry(key = "BUTTON_FINISH", text = "Finish"),
    @MessageEntry(key = "BUTTON_CANCEL", text = "Cancel"),
    @MessageEntry(key = "BUTTON_HELP", text = "Help")
  })
  public WizardDialog() {
    super((Frame) null, true);
    init();
  }

  /**
   * Creates a wizard.
   * @param owner the owner window
   */
  public WizardDialog(Frame owner) {
    super(owner, true);
    init();
  }

  private static String text(String key) {
    return CoreSupport.getMessage(WizardDialog.class, key);
  }

  private void init() {
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close(EXIT_CANCEL);
      }
    });
    overview = new JPanel();
    overview.setLayout(new BoxLayout(overview, BoxLayout.Y_AXIS));
    overview.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    titleLabel = new JLabel();
    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
    titleLabel.setHorizontalTextPosition(JLabel.LEFT);
    titleLabel.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
    pageArea = new JPanel(new CardLayout());
    JPanel right = new JPanel(new BorderLayout());
    JPanel top = new JPanel(new BorderLayout());
    top.add(titleLabel, BorderLayout.CENTER);
    top.add(new JSeparator(), BorderLayout.SOUTH);
    right.add(top, BorderLayout.NORTH);
    right.add(pageArea, BorderLayout.CENTER);
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, overview, right);

    buttonHelp = new JButton(text("BUTTON_HELP"));
    buttonBack = new JButton(text("BUTTON_BACK"));
    buttonNext = new JButton(text("BUTTON_NEXT"));
    buttonFinish_I18N = new JButton(text("BUTTON_FINISH"));
    buttonCancel = new JButton(text("BUTTON_CANCEL"));
    buttonHelp.setVisible(false);
    buttonHelp.addActionListener(e -> CoreSupport.showHelp(helpId));
    buttonBack.addActionListener(e -> back());
    buttonNext.addActionListener(e -> next());
    buttonFinish_I18N.addActionListener(e -> close(EXIT_FINISH));
    buttonCancel.addActionListener(e -> close(EXIT_CANCEL));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel grid = new JPanel(new GridLayout(1, 0, 5, 0));
    grid.add(buttonHelp);
    grid.add(buttonBack);
    grid.add(buttonNext);
    grid.add(buttonFinish_I18N);
    grid.add(buttonCancel);
    buttons.add(grid);
    statusBar = new StatusBar();
    statusBar.setTimeVisible(false);
    // The memory display belongs to the main window, not to a wizard.
    statusBar.setMemoryThreshold(101);
    JPanel bottom = new JPanel(new BorderLayout());
    bottom.add(new JSeparator(), BorderLayout.NORTH);
    bottom.add(buttons, BorderLayout.CENTER);
    bottom.add(statusBar, BorderLayout.SOUTH);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(splitPane, BorderLayout.CENTER);
    getContentPane().add(bottom, BorderLayout.SOUTH);
    updateButtons();
  }

  /**
   * Sets the first page; the pages that can follow it are taken up as well.
   * @param page the starting page
   */
  public void setStartingPage(WizardPage page) {
    startingPage = page;
    addPages(page);
  }

  /** Takes up the page and every page reachable from it (pageAdded is called once per page). */
  private void addPages(WizardPage page) {
    if (page == null || pages.containsKey(page)) return;
    String card = "page" + pages.size();
    pages.put(page, card);
    pageArea.add(page.getComponent(), card);
    page.pageAdded(this);
    WizardPage[] following = page.getPossibleNextPages();
    if (following != null) {
      for (WizardPage p : following) addPages(p);
    }
    addPages(page.getNextPage());
  }

  /**
   * @param enabled true to enable the Next button
   */
  public void setEnabledNext(boolean enabled) {
    onEventThread(() -> buttonNext.setEnabled(enabled));
  }

  /**
   * @param enabled true to enable the Finish button
   */
  public void setEnabledFinish(boolean enabled) {
    onEventThread(() -> buttonFinish_I18N.setEnabled(enabled));
  }

  /**
   * Shows the wizard from its starting page and waits until it is closed, on the event thread or
   * on any other thread.
   * @return the exit button: 1 = Finish, 2 = Cancel
   */
  public int execute() {
    exitButton = EXIT_CANCEL;
    Runnable show = () -> {
      history.clear();
      currentPage = null;
      showPage(startingPage);
      setVisible(true);
    };
    if (SwingUtilities.isEventDispatchThread()) {
      show.run();
    } else {
      try {
        SwingUtilities.invokeAndWait(show);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } catch (InvocationTargetException e) {
        throw new IllegalStateException(e.getCause());
      }
    }
    return exitButton;
  }

  /**
   * @return the button that closed the wizard: 1 = Finish, 2 = Cancel
   */
  public int getExitButton() {
    return exitButton;
  }

  /**
   * @param helpId the help topic of the Help button; null hides the button
   */
  public void setHelpID(String helpId) {
    this.helpId = helpId;
    buttonHelp.setVisible(helpId != null);
  }

  /**
   * @param pixels the width of the overview
   */
  public void setDividerLocation(int pixels) {
    splitPane.setDividerLocation(pixels);
  }

  /**
   * Lets a key cancel the wizard.
   * @param keyCode the key code (e.g. KeyEvent.VK_ESCAPE)
   */
  public void allowEscapeOnKeyStroke(int keyCode) {
    bindKey(keyCode, "wizard.escape", () -> close(EXIT_CANCEL));
  }

  /**
   * Lets a key confirm the page: Next if enabled, else Finish if enabled.
   * @param keyCode the key code (e.g. KeyEvent.VK_ENTER)
   */
  public void allowConfirmOnKeyStroke(int keyCode) {
    bindKey(keyCode, "wizard.confirm", () -> {
      if (buttonNext.isEnabled()) buttonNext.doClick();
      else if (buttonFinish_I18N.isEnabled()) buttonFinish_I18N.doClick();
    });
  }

  private void bindKey(int keyCode, String name, Runnable action) {
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keyCode, 0), name);
    getRootPane().getActionMap().put(name, new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        action.run();
      }
    });
  }

  /**
   * Restores the width of the overview.
   */
  public void configureUnit(String prefix, Configuration config) {
    splitPane.setDividerLocation(config.getInt(prefix + ":splitPane.divider", splitPane.getDividerLocation()));
  }

  /**
   * Stores the width of the overview.
   */
  public void storeUnit(String prefix, Configuration config) {
    config.setInt(prefix + ":splitPane.divider", splitPane.getDividerLocation());
  }

  /**
   * Drops the references to the pages.
   */
  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    history.clear();
    pages.clear();
    currentPage = null;
    startingPage = null;
  }

  private void next() {
    if (currentPage == null) return;
    WizardPage next = currentPage.getNextPage();
    if (next == null) return;
    history.addElement(currentPage);
    showPage(next);
  }

  private void back() {
    if (history.isEmpty()) return;
    WizardPage previous = history.remove(history.size() - 1);
    showPage(previous);
  }

  private void close(int button) {
    exitButton = button;
    if (currentPage != null) {
      currentPage.pageIsHiding();
      currentPage.pageBecomesHidden();
    }
    setVisible(false);
  }

  private void showPage(WizardPage page) {
    if (page == null) return;
    addPages(page);
    WizardPage old = currentPage;
    if (old != null) old.pageIsHiding();
    currentPage = page;
    titleLabel.setText(page.getTitle());
    titleLabel.setIcon(page.getIcon());
    // The defaults follow the page structure; the page may change them in pageBecomesShown.
    updateButtons();
    page.pageBecomesShown();
    ((CardLayout) pageArea.getLayout()).show(pageArea, pages.get(page));
    if (old != null) old.pageBecomesHidden();
    updateOverview();
    page.pageIsShowing();
  }

  private void updateButtons() {
    buttonBack.setEnabled(!history.isEmpty());
    WizardPage next = (currentPage == null) ? null : currentPage.getNextPage();
    buttonNext.setEnabled(next != null);
    boolean mayFinish = false;
    if (currentPage != null) {
      mayFinish = next == null;
      WizardPage[] possible = currentPage.getPossibleNextPages();
      if (possible != null) {
        for (WizardPage p : possible) mayFinish |= (p == null);
      }
    }
    buttonFinish_I18N.setEnabled(mayFinish);
  }

  /** Lists the visited pages, the current one (bold) and the pages that follow with the current input. */
  private void updateOverview() {
    overview.removeAll();
    Vector<WizardPage> path = new Vector<>(history);
    for (WizardPage p = currentPage; p != null && !path.contains(p); p = p.getNextPage()) path.addElement(p);
    for (WizardPage p : path) {
      JLabel label = new JLabel(p.getOverviewText());
      label.setFont(label.getFont().deriveFont(p == currentPage ? Font.BOLD : Font.PLAIN));
      label.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
      label.setAlignmentX(Component.LEFT_ALIGNMENT);
      overview.add(label);
    }
    overview.revalidate();
    overview.repaint();
  }

  private static void onEventThread(Runnable r) {
    if (SwingUtilities.isEventDispatchThread()) r.run();
    else SwingUtilities.invokeLater(r);
  }
}
