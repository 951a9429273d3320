/*
 * Drives the Swing windows the way a user would, for tests. Every query on components runs on the
 * event dispatch thread through onEdt, and waitFor polls such a query until it holds or the
 * timeout runs out. Component lookup walks the container tree with all, also entering menu popups.
 * The helpers built on it click buttons, read the move list as plain text, click board squares by
 * pixel position, read drawn pieces by reflection, and find, answer or close dialogs. Clicks are
 * queued and not awaited, so a modal dialog they open leaves the test thread free to answer it.
 */
package gui;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import tools.ListShowable;

/** Bedient die Gui wie ein Benutzer: Menüs, Knöpfe, Brett, Dialoge. */
public class GuiDriver {
    /**
     * Thirty seconds in milliseconds; bounds every waitFor and is reused by the network tests for
     * server start and shutdown.
     */
    static final long TIMEOUT = 30000;

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Wartet bis die Bedingung auf dem EDT gilt. */
    public static void waitFor(String what, Condition c) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (System.currentTimeMillis() < end) {
            // Each check runs on the event dispatch thread, so a condition may read Swing state
            // directly; the 50 ms pause between checks leaves that thread free to process events.
            if (onEdt(() -> c.holds())) return;
            Thread.sleep(50);
        }
        // Reached only when the condition never held within the timeout; fail throws, so waitFor
        // never returns normally in that case.
        fail("Zeit abgelaufen: " + what);
    }

    public static <T> T onEdt(Callable<T> c) throws Exception {
        // Runs inline when already on the dispatch thread, as happens when a waitFor condition
        // calls another helper; queuing the task and then blocking in get there would wait on
        // itself forever.
        if (EventQueue.isDispatchThread()) return c.call();
        FutureTask<T> task = new FutureTask<T>(c);
        EventQueue.invokeLater(task);
        // get blocks until the task has run and rethrows any exception of the callable, wrapped in
        // an ExecutionException.
        return task.get();
    }

    /** Alle Komponenten eines Typs unter dem Container (auch Menüs). */
    public static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    /**
     * Adds c itself when it matches and then recurses depth first, so results come in pre-order
     * with each container before its children.
     */
    private static <T> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) found.add(type.cast(c));
        // Entries of a JMenu sit in its popup menu, not among its own children, so they are
        // reached through getMenuComponents; otherwise items of closed menus would never be found.
        if (c instanceof JMenu) {
            for (Component m : ((JMenu) c).getMenuComponents()) collect(m, type, found);
        }
        // A JMenu is also a Container, so both branches run for it.
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) collect(child, type, found);
        }
    }

    /** Klickt den Knopf oder Menüeintrag mit diesem Text (ohne auf Dialoge zu warten). */
    public static void click(Container root, String text) throws Exception {
        for (AbstractButton b : onEdt(() -> all(root, AbstractButton.class))) {
            // Menu titles are skipped, so a menu and an item with the same text resolve to the
            // item; only the first match in tree order is clicked.
            if (text.equals(b.getText()) && !(b instanceof JMenu)) {
                // Queued and not awaited: an action that opens a modal dialog would otherwise
                // block the test thread inside doClick until the dialog closes.
                EventQueue.invokeLater(b::doClick);
                return;
            }
        }
        fail("Kein Knopf: " + text);
    }

    public static JMenuItem menuItem(Gui gui, String text) throws Exception {
        // JMenu extends JMenuItem, so menu titles match here too; null comes back when no entry
        // has the text.
        for (JMenuItem m : onEdt(() -> all(gui.getJMenuBar(), JMenuItem.class))) {
            if (text.equals(m.getText())) return m;
        }
        return null;
    }

    /** Ist ein sichtbares Label oder Knopf mit diesem Text da? */
    public static boolean showsText(Container root, String text) {
        // Labels match on part of their text, buttons only on the whole text, and both must be
        // showing; runs on the calling thread, so callers outside the event thread wrap it in
        // onEdt.
        for (JLabel l : all(root, JLabel.class)) {
            if (l.isShowing() && l.getText() != null && l.getText().contains(text)) return true;
        }
        for (AbstractButton b : all(root, AbstractButton.class)) {
            if (b.isShowing() && text.equals(b.getText())) return true;
        }
        return false;
    }

    /** Die Zeilen der Zugliste als Klartext, z.B. "1. e2e4 e7e5". */
    public static List<String> moveList(Gui gui) throws Exception {
        return onEdt(() -> {
            // Takes the first JList in tree order as the move list; each of its elements must
            // implement ListShowable.
            JList list = all(gui.getContentPane(), JList.class).get(0);
            List<String> rows = new ArrayList<String>();
            for (int n = 0; n < list.getModel().getSize(); n++) {
                String html = ((ListShowable) list.getModel().getElementAt(n)).getListText();
                // Every tag becomes a space and runs of whitespace shrink to one, so a row such as
                // "<b>1.</b><td>e2e4</td>" reads "1. e2e4".
                rows.add(html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
            }
            return rows;
        });
    }

    public static String lastRow(Gui gui) throws Exception {
        List<String> rows = moveList(gui);
        // Precondition: the list holds at least one row, as the start row always is in these
        // tests.
        return rows.get(rows.size() - 1);
    }

    public static PaintBoard board(Gui gui) throws Exception {
        return onEdt(() -> all(gui.getContentPane(), PaintBoard.class).get(0));
    }

    /** Klickt ein Feld wie "e2" auf dem gezeichneten Brett. */
    public static void clickSquare(Gui gui, String square) throws Exception {
        PaintBoard b = board(gui);
        // File letter and rank digit become 1-based numbers, so "e2" gives file 5 and rank 2.
        int file = square.charAt(0) - 'a' + 1, rank = square.charAt(1) - '0';
        // On an inverted board columns run from h to a and rank 1 is the top row; otherwise rank 8
        // is row 1. For e2: upright col 5, row 7; inverted col 4, row 2.
        int col = b.isInverted() ? 9 - file : file, row = b.isInverted() ? rank : 9 - rank;
        // Columns step by 50 pixels after an 8-pixel offset and rows by 50 from the top, each plus
        // 25; upright e2 lands at x = 8 + 200 + 25 = 233 and y = 300 + 25 = 325.
        MouseEvent e = new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 8 + (col - 1) * 50 + 25, (row - 1) * 50 + 25, 1, false);
        // Calls the board's click handler directly with the synthetic event instead of posting it
        // to the event queue.
        onEdt(() -> { b.mouseClick(e); return null; });
    }

    public static void move(Gui gui, String from, String to) throws Exception {
        clickSquare(gui, from);
        clickSquare(gui, to);
    }

    /** Die auf dem Brett gezeichnete Figur eines Feldes (PaintBoard Konstanten, 0 leer). */
    public static int pieceAt(Gui gui, String square) throws Exception {
        PaintBoard b = board(gui);
        // The drawn position is the private field paintBoard, read by reflection; both indices run
        // from 1 to 8.
        Field f = PaintBoard.class.getDeclaredField("paintBoard");
        f.setAccessible(true);
        int file = square.charAt(0) - 'a' + 1, rank = square.charAt(1) - '0';
        int[][] squares = (int[][]) f.get(b);
        // An inverted board holds the position mirrored in both axes, so e1 is read at [4][8]
        // there and at [5][1] otherwise.
        return b.isInverted() ? squares[9 - file][9 - rank] : squares[file][rank];
    }

    /** Wartet auf einen Dialog, dessen Text dies enthält. */
    public static JOptionPane dialog(String text) throws Exception {
        return dialog(null, text);
    }

    /** Wartet auf einen Dialog dieses Fensters (null: irgendeines), dessen Text dies enthält. */
    public static JOptionPane dialog(Window owner, String text) throws Exception {
        // A one-element array lets the lambda hand the pane back; the last match found wins, and
        // once set it stays set for later polls.
        JOptionPane[] pane = new JOptionPane[1];
        waitFor("Dialog mit \"" + text + "\"", () -> {
            for (Window w : Window.getWindows()) {
                // Only showing dialogs count, and with an owner given only those whose owner is
                // exactly that window.
                if (w instanceof JDialog && w.isShowing() && (owner == null || w.getOwner() == owner)) {
                    for (JOptionPane p : all((JDialog) w, JOptionPane.class)) {
                        // String.valueOf turns a null message into "null" instead of throwing.
                        if (String.valueOf(p.getMessage()).contains(text)) pane[0] = p;
                    }
                }
            }
            return pane[0] != null;
        });
        return pane[0];
    }

    /** Beantwortet einen Dialog (OK / Ja = 0, Nein = 1). */
    public static void answer(String text, int option) throws Exception {
        answer(null, text, option, null);
    }

    /** Beantwortet einen Dialog dieses Fensters, bei Eingabe Dialogen mit diesem Text. */
    public static void answer(Window owner, String text, int option, String input) throws Exception {
        JOptionPane p = dialog(owner, text);
        // The input value is set before the value, because setting the value is what closes a
        // JOptionPane dialog and ends its modal wait.
        onEdt(() -> { if (input != null) p.setInputValue(input); p.setValue(option); return null; });
    }

    /** Wählt im Datei Dialog diese Datei. */
    public static JFileChooser chooseFile(File file) throws Exception {
        JFileChooser[] chooser = new JFileChooser[1];
        waitFor("Datei Dialog", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JFileChooser.class).isEmpty()) {
                    chooser[0] = all((JDialog) w, JFileChooser.class).get(0);
                }
            }
            return chooser[0] != null;
        });
        // With null the chooser is only found and returned, so a test can inspect it and choose a
        // file with a second call.
        if (file != null) {
            onEdt(() -> { chooser[0].setSelectedFile(file); chooser[0].approveSelection(); return null; });
        }
        return chooser[0];
    }

    /** Schließt alle offenen Fenster und Dialoge des Tests. */
    public static void closeAll() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog) {
                    // Closing the option panes and cancelling the choosers first ends their modal
                    // loops, so code waiting on these dialogs returns before the windows are
                    // disposed.
                    for (JOptionPane p : all((JDialog) w, JOptionPane.class)) p.setValue(JOptionPane.CLOSED_OPTION);
                    for (JFileChooser c : all((JDialog) w, JFileChooser.class)) c.cancelSelection();
                }
                try {
                    w.dispose();
                } catch (IllegalStateException e) {
                    w.dispose(); // X11 hält das Fenster noch von einem anderen Dialog blockiert; die Sperre ist schon gelöst
                }
            }
            return null;
        });
    }
}
