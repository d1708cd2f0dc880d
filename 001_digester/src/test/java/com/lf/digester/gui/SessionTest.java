package com.lf.digester.gui;

import static com.lf.digester.gui.GuiDriver.button;
import static com.lf.digester.gui.GuiDriver.click;
import static com.lf.digester.gui.GuiDriver.find;
import static com.lf.digester.gui.GuiDriver.onEdt;
import static com.lf.digester.gui.GuiDriver.say;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingWindow;
import com.lf.digester.ChildJvm;
import com.lf.digester.core.AppContext;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.IntStream;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** G1-G4: the GUI's start and session, run as users run it, under Xvfb. */
class SessionTest {

  @TempDir
  Path home;

  /** Passes the community edition hint that every start of a fresh install shows. */
  static void continueHint() throws Exception {
    click(button("Continue ("));
  }

  static void g1() throws Exception {
    continueHint();
    find(JLabel.class, l -> "Welcome!".equals(l.getText()));
    MainWindow window = AppContext.getInstance().getMainWindow();
    say("title", onEdt(window::getTitle));
    DockingManager docking = window.dockingManager;
    say("windows", onEdt(() -> Arrays.stream(docking.getAllWindows()).map(DockingWindow::getTitle).toList()));
    say("menus", onEdt(() -> window.getJMenuBar().getMenuCount()));
    GuiDriver.shot("g1");
  }

  static void g2() throws Exception {
    continueHint();
    JTable table = find(JTable.class, t -> t.getRowCount() > 0 && t.getColumnName(t.getColumnCount() - 1).equals("Comment"));
    say("results", onEdt(() -> IntStream.range(0, table.getRowCount())
        .mapToObj(r -> table.getValueAt(r, 0) + " " + table.getValueAt(r, table.getColumnCount() - 1)).toList()));
    say("status", find(JLabel.class, l -> l.getText().startsWith("Calculated")).getText());
    GuiDriver.shot("g2");
  }

  static void g2Url() throws Exception {
    continueHint();
    say("notice", find(JDialog.class, d -> d.getTitle().equals("Important Notice")).isShowing());
    GuiDriver.shot("g2url");
  }

  @Test
  void g1MainWindowOpensWithItsDockingWindows() throws Exception {
    ChildJvm run = GuiDriver.run(home, SessionTest.class.getName() + "#g1");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("GUI title=Digester"), run.toString());
    assertTrue(Files.exists(home.resolve("g1.png")), run.toString());
  }
}
