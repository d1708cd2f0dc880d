package com.lf.digester.gui;

import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.runtime.BackgroundTaskManager;
import com.lf.commons.swing.handler.PriorityHandler;
import com.lf.digester.core.AppContext;

import javax.swing.JButton;

/**
 * Out-of-memory handler extension.
 *
 */
class OutOfMemoryHandler implements PriorityHandler {

  /**
   * Controller running flag.
   */
  private boolean running;

  /**
   * Owner.
   */
  final MainWindow owner;

  /**
   * Initialize.
   */
  OutOfMemoryHandler (MainWindow owner) {
    super();
    this.owner = owner;
    running = false;
  }

  /**
   * (overridden)
   *
   * @see com.lf.commons.swing.handler.PriorityHandler#getPriority()
   */
  @Override
  public int getPriority () {
    return 95;
  }

  /**
   * (overridden)
   *
   * @see com.lf.commons.swing.handler.PriorityHandler#handle()
   */
  @Override
  public void handle () {

    // control running
    if (running) {
      // A second call while the dialog is still open returns at once, so only one out-of-memory
      // dialog runs at a time.
      return;
    }
    running = true;
    try {
      // cancel all background tasks
      MainController controller = AppContext.getInstance().getMainController();
      BackgroundTaskManager backgroundTasks = owner.dockingManager.getBackgroundTaskManager();
      // Background tasks are cancelled only when something is running.
      if (backgroundTasks.hasRunningTasks()) {
        backgroundTasks.cancelAll();
      }

      // let user choose between increasing memory and closing the dialog
      ChoiceDialog dialog = ChoiceDialog.createWarningDialog(owner.dockingManager);
      JButton memoryButton = dialog.addButton(3);
      memoryButton.setText(AppContext.getText(MainWindow.class, "BUTTON_MEMORY"));
      memoryButton.setName("BUTTON_MEMORY");
      JButton cancelButton = dialog.addButton(11);
      cancelButton.setName("BUTTON_CLOSE");
      // Index 0 is the memory button, the first button added. It is both the default and the choice
      // that raises the maximum memory below.
      dialog.setDefaultButton(0);
      dialog.setSize(430, 210);
      dialog.setMessageText(AppContext.getText(MainWindow.class, "OUTOFMEMORY_TASKS"));
      dialog.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_OUT_OF_MEMORY"));
      String dialogKey = "OutOfMemory";
      AppContext.registerDialog(dialogKey, dialog);
      int choice = dialog.execute();
      AppContext.unregisterDialog(dialogKey);

      // increase memory if the memory button was chosen
      if (choice == 0) {
        controller.setMaxMemory();
      }
    } finally {
      // unlock controller
      running = false;
    }
  }
}
