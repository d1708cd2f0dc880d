// Stand-in for the maker's commons library, which is not available: the docked list of running background tasks.
package com.lf.commons.docking.task;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.task.BackgroundTask;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Docked list of the background tasks the docking manager runs, with a button that cancels the
 * selected ones.
 */
public class TaskWindow extends TabbedWindow {
  private final DefaultListModel<BackgroundTask> model = new DefaultListModel<>();
  private final JList<BackgroundTask> list = new JList<>(model);

  /**
   * Creates the window.
   */
  @Localized({
      @MessageEntry(key = "TITLE", text = "Tasks"),
      @MessageEntry(key = "CANCEL", text = "Cancel Task")
  })
  public TaskWindow() {
    windowParams.title = CoreSupport.getMessage(TaskWindow.class, "TITLE");
    windowParams.tooltip = windowParams.title;
    helpID = CoreSupport.getHelpId("COMMONS_HELP_ID_TASK_WINDOW");
    list.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(l, value, index, selected, focus);
        label.setText(((BackgroundTask) value).getTitle());
        label.setIcon(((BackgroundTask) value).getIcon());
        return label;
      }
    });
    JButton cancel = new JButton(CoreSupport.getMessage(TaskWindow.class, "CANCEL"));
    cancel.addActionListener(e -> list.getSelectedValuesList().forEach(BackgroundTask::cancel));
    TabbedWindow.AbstractTab tab = new TabbedWindow.AbstractTab(windowParams.title) {
      @Override
      public void refresh() {
        DockingManager manager = getDockingManager();
        model.clear();
        if (manager != null) for (BackgroundTask task : manager.getTasks()) model.addElement(task);
      }
    };
    tab.add(new JScrollPane(list), BorderLayout.CENTER);
    tab.add(cancel, BorderLayout.SOUTH);
    tab.setCloseAllowed(false);
    addTab(tab);
  }

  /**
   * Follows the task list of the manager the window is added to.
   * @param manager the manager
   * @param mode the docking mode
   */
  @Override
  public void windowAdded(DockingManager manager, int mode) {
    super.windowAdded(manager, mode);
    manager.addTaskListener(this::refresh);
    refresh();
  }
}
