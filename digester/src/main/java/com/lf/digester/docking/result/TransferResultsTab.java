/*
 * Places one TransferResultsPanel per target set as the tabs of a tabbed pane at the bottom, and
 * acts as a single tab inside a docking TabbedWindow. The constructor creates panels only for
 * target sets that have a results vector. It passes their toggles and tables to ComponentUtils to
 * be linked, selects the first tab with results and then listens for tab changes. Life-cycle calls
 * from the window are forwarded to registered TabListeners. startControl enables toolbar actions
 * and processAction carries them out. Configuration is loaded and stored only for the panel
 * selected at that moment.
 */
package com.lf.digester.docking.result;

import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingUtils;
import com.lf.commons.docking.tabbed.TabListener;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.docking.tabbed.TabbedWindowTab;
import com.lf.commons.gui.ActionGroup;
import com.lf.commons.status.StatusMessage;
import com.lf.commons.gui.ActionDelegate;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.digester.core.AppContext;

import java.awt.Component;
import java.beans.Beans;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TransferResultsTab extends javax.swing.JPanel implements TabbedWindowTab, ActionDelegate, ConfigurableUnit, ChangeListener {
  protected String              title = null;
  protected Icon                icon = null;
  protected StatusMessage             message = null;
  protected TabbedWindow        tabbedWindow = null;
  protected boolean             closeAllowed = true;

  protected String[]            targetsets = null;
  /**
   * Action names are matched by exact string in startControl and processAction, so a rename must
   * change all three places.
   */
  protected String[]            supportedActions = new String[] { "Close Tab", "Delete", "Refresh", "Hide Window", "Help" };
  protected ActionGroup[]       actions = null;
  /**
   * Created only by the full constructor; with the no-argument constructor it stays null, so the
   * forwarding and listener methods require the full constructor.
   */
  protected Vector              listeners;
  protected String              helpID = null;

  public TransferResultsTab () {
    initComponents ();
  }

  public TransferResultsTab (Hashtable results, String[] targetsets, String title, Icon icon, StatusMessage message) {
    initComponents();
    if (Beans.isDesignTime()) return;
    AppContext.localize (this, TransferResultsTab.class);

    listeners = new Vector (0);

    this.targetsets = targetsets;
    this.title = title;
    this.icon = icon;
    this.message = message;

    // Sized by the hashtable rather than by targetsets, so a slot stays null when a hashtable key
    // is not among the target sets, e.g. 3 entries with 2 matched sets leave the last slot null.
    JToggleButton [] b = new JToggleButton[results.size () ];
    JTable [] t = new JTable[results.size () ];

    int counter = 0;
    // Tabs follow the order of targetsets and are titled with the target-set name, which
    // setSelectedTab later uses as the hashtable key.
    for (String targetSet : this.targetsets ) {
      Vector rs = (Vector) results.get (targetSet);
      if (rs != null) {
        TransferResultsPanel panel = new TransferResultsPanel (rs, targetSet);
        b[counter] = panel.getButtonIgnore ();
        t[counter] = panel.getTable ();
        tabbedPane.addTab (targetSet, panel);
        counter++;
      }
    }
    ComponentUtils.linkButtons(b);
    ComponentUtils.linkTables(t);

    // Done before the change listener is added, so the initial selection does not reach
    // stateChanged.
    setSelectedTab (results);
    tabbedPane.addChangeListener (this);
  }

  @Override
  protected void finalize() {
    try {
      super.finalize ();
      if (listeners != null) listeners.removeAllElements();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getToolTip() {
    return title; 
  }

  @Override
  public Icon getIcon() {
    return icon;
  }

  @Override
  public Component getComponent() {
    return this;
  }

  @Override
  public StatusMessage getMessage() {
    return message;
  }

  @Override
  public boolean isCloseAllowed () {
    return closeAllowed;
  }

  /**
   * Stores the window that Close Tab, Hide Window and the default help ID rely on; processAction's
   * Close Tab dereferences it, so this call must come first.
   */
  @Override
  public void tabAdded(TabbedWindow window, String layoutID) {
    tabbedWindow = window;
    // Listeners are notified in the order they were added; the same holds for every forwarding
    // method below.
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((TabListener)iter.next()).tabAdded (window, layoutID, this);
    }
  } 

  @Override
  public void tabBecomesRemoved() {
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((TabListener)iter.next()).tabBecomesRemoved (this);
    }
  }

  @Override
  public void tabRemoved (TabbedWindow window, String layoutID) {
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((TabListener)iter.next()).tabRemoved (window, layoutID, this);
    }
  }

  @Override
  public void tabBecomesShown () { 
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((TabListener)iter.next()).tabBecomesShown (this);
    }
  }

  @Override
  public void tabBecomesHidden () { 
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((TabListener)iter.next()).tabBecomesHidden (this);
    }
  }
  @Override
  public void tabIsShowing () { 
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((TabListener)iter.next()).tabIsShowing (this);
    }
  }

  @Override
  public void tabIsHiding () { 
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((TabListener)iter.next()).tabIsHiding (this);
    }
  }

  @Override
  public TabbedWindow getTabbedWindow () {
    return tabbedWindow;
  }

  @Override
  public void refresh () {
    // Logs the call at CONFIG level; the Refresh action reaches the panels only through this
    // method.
    AppContext.log (Level.CONFIG, "refresh()");
    if (tabbedPane.getSelectedComponent () instanceof TransferResultsPanel) {
    }
  }

  @Override
  public ActionDelegate getActionDelegate() {
    return this;
  }

  @Override
  public String[] getSupportedActions() {
    return supportedActions;
  }

  /**
   * A null array returns at once; otherwise Close Tab, Refresh and Hide Window are enabled, and
   * Help is enabled only when this tab or its window has a help ID.
   */
  @Override
  public void startControl(ActionGroup[] actionGroups) {
    this.actions = actionGroups;

    if (this.actions == null) return;

    ActionGroup action = ActionGroup.find (actions, "Close Tab");
    if (action != null) action.setEnabled (true);

    action = ActionGroup.find (actions, "Refresh");
    if (action != null) action.setEnabled (true);

    action = ActionGroup.find (actions, "Hide Window");
    if (action != null) action.setEnabled (true);

    String defaultHelpID = tabbedWindow != null ? tabbedWindow.getHelpID () : null;
    action = ActionGroup.find (actions, "Help");
    if (action != null) {
      if (helpID != null || defaultHelpID != null) action.setEnabled (true);
    }

    if (tabbedPane.getSelectedComponent () instanceof TransferResultsPanel) {
    }
  }

  @Override
  public void stopControl() {
    // Drops the stored groups without changing their enabled state.
    actions = null;
  }

  /**
   * Dispatches by action name; Help prefers this tab's own ID over the window's and does nothing
   * if neither is set, and Hide Window does nothing when no DockingManager is found above this
   * component.
   */
  @Override
  public void processAction (ActionGroup action) { 
    if (action.getName().equals ("Close Tab")) {
      tabbedWindow.closeSelectedTab ();

    } else if (action.getName().equals ("Delete")) {


    } else if (action.getName().equals ("Refresh")) {
      refresh ();

    } else if (action.getName().equals ("Hide Window")) {
      DockingManager manager = DockingUtils.findDockingManager (this);
      if (manager != null) manager.hideWindow (tabbedWindow);

    } else if (action.getName().equals ("Help")) {
      String defaultHelpID = tabbedWindow != null ? tabbedWindow.getHelpID () : null; 
      if (helpID != null) {
        ArrayUtils.showHelp (helpID);
      } else if (defaultHelpID != null) {
        ArrayUtils.showHelp (defaultHelpID);
      }
    } 
  }

  @Override
  public void configureUnit(String id, com.lf.commons.config.Configuration config) {
    // Only the selected panel is configured, and every panel would use the same id, so whichever
    // panel is selected receives the stored table and toggle state.
    Component selected = tabbedPane.getSelectedComponent ();
    if (selected instanceof TransferResultsPanel panel) {
      panel.configureUnit(id, config);
    }
  }

  @Override
  public void storeUnit(String id, com.lf.commons.config.Configuration config) {
    Component selected = tabbedPane.getSelectedComponent ();
    if (selected instanceof TransferResultsPanel panel) {
      panel.storeUnit(id, config);
    }
  }
  public void unitRegistered(ApplicationContext appContext, String id) {
  }

  public void unitUnregistered(ApplicationContext appContext, String id) {
  }


  public void addTabListener (TabListener listener) {
    // A listener already present is not added again, so each one is notified once per event.
    if (! listeners.contains (listener)) listeners.addElement(listener);
  }  

  public void removeTabListener(TabListener listener) {
    listeners.remove (listener);
  }

  public void setHelpID(String helpID) {
    this.helpID = helpID;
  }

  /**
   * Selects the first tab, in tab order, whose vector is non-empty, e.g. tabs A (empty), B (2
   * results), C (5) selects B; if all are empty the selection stays as the tabbed pane set it.
   */
  protected void setSelectedTab(Hashtable results) {
    int tabCount = tabbedPane.getTabCount();
    for (int i = 0; i < tabCount; i++) {
      String title = tabbedPane.getTitleAt(i);
      Vector vResults = (Vector) results.get (title);
      if (vResults != null && ! vResults.isEmpty ()) {
        tabbedPane.setSelectedIndex (i);
        break;
      }
    }
  }


  private void initComponents() {

    tabbedPane = new javax.swing.JTabbedPane();

    setBorder(null);
    setName("this"); // NOI18N
    setLayout(new java.awt.BorderLayout());

    tabbedPane.setTabPlacement(javax.swing.SwingConstants.BOTTOM);
    tabbedPane.setName("tabbedPane"); // NOI18N
    add(tabbedPane, java.awt.BorderLayout.CENTER);
  }

  @Override
  public void stateChanged (ChangeEvent e) {
    if (tabbedPane.getSelectedComponent () instanceof TransferResultsPanel) {
    }  
  }

  // Rethrows a checked throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private javax.swing.JTabbedPane tabbedPane;
}
