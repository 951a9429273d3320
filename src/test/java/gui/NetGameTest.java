/*
 * Tests network play between several main windows in one JVM against a game server started as a
 * separate Java process for each test. Each user is a Gui that connects through the menu and the
 * welcome dialog; tests then act through the net window's user list, chat field, tabbed tables and
 * buttons and through the boards. They check what every participant sees: user states and colours,
 * move rows, rows in the running, aborted and database tables, and dialogs. Private fields are
 * read by reflection to reach a window's client and options window. tearDown stops the server and
 * waits for the client threads to end before closing windows.
 */
package gui;

import static gui.GuiDriver.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import net.BoardGameClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tools.UserListItem;

/** Das Netzspiel: zwei oder drei Programme über den Stand-in Server aus stubs/. */
public class NetGameTest {
    /**
     * Option values passed to answer: OK and YES are both 0, NO is 1.
     */
    static final int OK = JOptionPane.OK_OPTION, YES = JOptionPane.YES_OPTION, NO = JOptionPane.NO_OPTION;
    private Process server;
    private final List<Gui> guis = new ArrayList<Gui>();
    /**
     * Client threads to wait for in tearDown, gathered at login and again from every window at the
     * end.
     */
    private final List<Thread> clients = new ArrayList<Thread>();

    @Before
    public void startServer() throws Exception {
        // Launches the server from its single source file with the running JVM's java binary;
        // output and errors go to target/gameserver.log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GameServer.java")
                .redirectErrorStream(true).redirectOutput(new File("target/gameserver.log")).start();
        long end = System.currentTimeMillis() + TIMEOUT;
        while (true) {
            // Probes the server port until a connection succeeds, retrying every 100 ms.
            try (Socket probe = new Socket("127.0.0.1", 28765)) {
                break;
            } catch (IOException e) {
                // Gives up with the last connect error once the timeout has passed or the server
                // process has ended.
                if (System.currentTimeMillis() > end || !server.isAlive()) throw e;
                Thread.sleep(100);
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        for (Gui g : guis) {
            // Clients created outside login, for example through the settings dialog, are picked
            // up here too.
            if (client(g) != null) clients.add(client(g));
        }
        // Stopping the server breaks every client connection so the client threads can finish.
        server.destroy();
        server.waitFor();
        long end = System.currentTimeMillis() + TIMEOUT;
        // closeAll is repeated because a lost connection can open further dialogs after a pass;
        // the loop ends when no client thread is alive or the timeout is reached, and the last
        // closeAll catches late dialogs.
        do {
            closeAll();
            Thread.sleep(100);
        } while (clients.stream().anyMatch(Thread::isAlive) && System.currentTimeMillis() < end);
        closeAll();
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so the field must be declared
        // there and not in a superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static BoardGameClient client(Gui gui) throws Exception {
        return (BoardGameClient) field(gui, "boardGameClient");
    }

    static String pad(String name) {
        // Left-aligns the name in 20 characters, the form of the user list text; a four-letter
        // name gets 16 trailing spaces.
        return String.format("%-20s", name);
    }

    private Gui newGui(String name) throws Exception {
        Gui gui = new Gui();
        guis.add(gui);
        waitFor("Hauptfenster", () -> gui.isShowing());
        // Name and address are set directly, bypassing the settings dialog, so every window talks
        // to the local server.
        gui.setUserName(name);
        gui.setServerAddress("127.0.0.1");
        return gui;
    }

    /** Startet ein Programm und meldet es am Server an. */
    private Gui login(String name) throws Exception {
        Gui gui = newGui(name);
        click(gui.getJMenuBar(), "Mit dem Spielserver verbinden");
        // The welcome dialog must be confirmed before the login finishes.
        answer(gui, "Willkommen", OK, null);
        // Login is done once this window's own net window is showing and lists the user's own
        // padded name.
        waitFor(name + " im Net Fenster", () -> netGui(gui) != null && netGui(gui).isShowing() && users(gui).containsKey(pad(name)));
        clients.add(client(gui));
        return gui;
    }

    static NetGui netGui(Gui gui) throws Exception {
        for (Window w : Window.getWindows()) {
            // A net window belongs to a Gui when it uses the same client object; disposed windows
            // are ignored.
            if (w instanceof NetGui && w.isDisplayable() && ((NetGui) w).boardGameClient == client(gui)) return (NetGui) w;
        }
        return null;
    }

    static Map<String, UserListItem> users(Gui gui) throws Exception {
        return onEdt(() -> {
            Map<String, UserListItem> users = new LinkedHashMap<String, UserListItem>();
            // The first JList of the net window is the user list; entries are keyed by their
            // padded list text.
            JList list = all(netGui(gui).getContentPane(), JList.class).get(0);
            for (int n = 0; n < list.getModel().getSize(); n++) {
                UserListItem u = (UserListItem) list.getModel().getElementAt(n);
                users.put(u.getListText(), u);
            }
            return users;
        });
    }

    static int state(Gui gui, String name) throws Exception {
        UserListItem u = users(gui).get(pad(name));
        // -1 marks a user missing from the list; the tests expect 1 at the offering side and 2 at
        // the offered side, and during a game 3 for one's own entry and 4 for the opponent.
        return u == null ? -1 : u.getItemState();
    }

    /** Wählt einen Benutzer im Net Fenster aus, bis der Knopf darüber den Text zeigt, und klickt ihn. */
    static void userAction(Gui gui, String name, String button) throws Exception {
        waitFor(name + ": " + button, () -> {
            JList list = all(netGui(gui).getContentPane(), JList.class).get(0);
            // The selection is cleared and made again on every poll, until a showing button or
            // label carries the wanted text.
            list.clearSelection();
            list.setSelectedValue(users(gui).get(pad(name)), false);
            return showsText(netGui(gui).getContentPane(), button);
        });
        // The click searches the whole net window for the button.
        click(netGui(gui), button);
    }

    /** Die Tabellen des Net Fensters: 0 Laufende, 1 Abgebrochene Spiele, 2 Datenbank. */
    static JTable table(Gui gui, int n) throws Exception {
        return onEdt(() -> all(netGui(gui).getContentPane(), JTable.class).get(n));
    }

    static int rows(Gui gui, int n) throws Exception {
        return onEdt(() -> table(gui, n).getRowCount());
    }

    /** Wählt eine Zeile der Tabelle und klickt den Knopf darunter. */
    static void tableAction(Gui gui, int n, int row, String button) throws Exception {
        JTable t = table(gui, n);
        onEdt(() -> { t.setRowSelectionInterval(row, row); return null; });
        // The button is searched in the container that holds the table's scroll pane, so the
        // button of that tab is found.
        click(SwingUtilities.getAncestorOfClass(JScrollPane.class, t).getParent(), button);
    }

    static boolean inNetGame(Gui gui) throws Exception {
        // A showing button reading exactly "abbrechen", or a label containing it, marks a running
        // network game on the main window.
        return onEdt(() -> showsText(gui.getContentPane(), "abbrechen"));
    }

    /** Beide Spieler bestätigen die Meldung über den Abbruch. */
    static void confirmAbort(Gui... players) throws Exception {
        for (Gui g : players) answer(g, "abgebrochen", OK, null);
    }

    /** white (Farbe weiss) bietet black ein Spiel an, black wählt Schwarz und nimmt an. */
    private void startGame(Gui white, String wName, Gui black, String bName) throws Exception {
        // The accepting player must play black; with an upright board it first switches to a white
        // opponent, which lets the PC open and adds a second row.
        if (!board(black).isInverted()) {
            click(black.getJMenuBar(), "Gegner Weis");
            waitFor("PC Zug vor dem Netzspiel", () -> moveList(black).size() == 2);
        }
        // The offer is made only once the offering side sees the other user as black.
        waitFor(bName + " spielt Schwarz", () -> !users(white).get(pad(bName)).isPlayerColorWhite());
        userAction(white, bName, "Spiel anbieten");
        waitFor("Angebot bei " + bName, () -> state(black, wName) == 2);
        userAction(black, wName, "Spiel annehmen");
        waitFor("Netzspiel auf beiden Brettern", () -> inNetGame(white) && inNetGame(black));
    }

    @Test
    public void settingsKeepNameAndAddressAndConnect() throws Exception {
        Gui gui = newGui("Spieler");
        click(gui.getJMenuBar(), "Einstellungen...");
        NetOptionsGui options = (NetOptionsGui) field(gui, "netOptions");
        waitFor("Einstellungen", () -> options.isShowing());
        List<JTextField> fields = onEdt(() -> all(options.getContentPane(), JTextField.class));
        // A name longer than 20 characters is cut: the 32-character name becomes its first 20
        // characters, trailing space included.
        onEdt(() -> { fields.get(0).setText("Anna mit einem sehr langen Namen"); fields.get(1).setText("127.0.0.1"); return null; });
        click(options, "Ok");
        waitFor("Einstellungen übernommen", () -> !options.isShowing() && gui.getUserName().equals("Anna mit einem sehr ")
                && gui.getServerAddress().equals("127.0.0.1"));
        // Confirming the settings with Ok does not connect.
        assertNull(client(gui));

        click(gui.getJMenuBar(), "Einstellungen...");
        // The action event of the address field confirms the dialog and connects at once, unlike
        // the Ok button above.
        onEdt(() -> { fields.get(0).setText("Anna"); fields.get(1).postActionEvent(); return null; });
        answer(gui, "Willkommen", OK, null);
        waitFor("angemeldet", () -> netGui(gui) != null && users(gui).containsKey(pad("Anna")));
    }

    @Test
    public void loginWrongAddressTakenNameAndSuccess() throws Exception {
        Gui wrong = newGui("Anna");
        // Connecting to this other loopback address must fail and show the message in the main
        // window.
        wrong.setServerAddress("127.0.0.2");
        click(wrong.getJMenuBar(), "Mit dem Spielserver verbinden");
        waitFor("Nachricht", () -> showsText(wrong.getContentPane(), "Verbindung zum Server gescheitert"));

        Gui anna = login("Anna");
        Gui second = newGui("Anna");
        click(second.getJMenuBar(), "Mit dem Spielserver verbinden");
        // The taken name is replaced in the input dialog, and the welcome then uses the new name.
        answer(second, "bereits vergeben", OK, "Bert");
        answer(second, "Willkommen Bert", OK, null);
        waitFor("Bert bei Anna", () -> users(anna).containsKey(pad("Bert")) && users(second).containsKey(pad("Anna")));

        Gui third = newGui("Anna");
        click(third.getJMenuBar(), "Mit dem Spielserver verbinden");
        // Cancelling the rename ends the attempt: connecting is enabled again and disconnecting
        // disabled.
        answer(third, "bereits vergeben", JOptionPane.CANCEL_OPTION, null);
        waitFor("Verbindung geschlossen", () -> menuItem(third, "Mit dem Spielserver verbinden").isEnabled()
                && !menuItem(third, "Verbindung trennen").isEnabled());
    }

    @Test
    public void netWindowKeepsUsersCurrentAndClosingStopsBroadcasts() throws Exception {
        Gui anna = login("Anna");
        NetGui net = netGui(anna);
        JTabbedPane tabs = onEdt(() -> all(net.getContentPane(), JTabbedPane.class).get(0));
        assertEquals(Arrays.asList("Kommunikation", "Laufende Spiele", "Abgebrochene Spiele", "Datenbank"),
                onEdt(() -> Arrays.asList(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2), tabs.getTitleAt(3))));
        Gui bert = login("Bert");
        waitFor("Bert kommt", () -> users(anna).containsKey(pad("Bert")));
        UserListItem b = users(anna).get(pad("Bert"));
        // A newly logged-in user plays white by default and is listed with an icon and black text.
        assertTrue(b.isPlayerColorWhite());
        assertNotNull(b.getListIcon());
        assertEquals(Color.black, b.getTextColor());

        userAction(anna, "Bert", "Spiel anbieten");
        waitFor("Zustand angeboten", () -> state(anna, "Bert") == 1 && state(bert, "Anna") == 2);
        // The receiver sees the offering user in a colour other than black.
        assertNotEquals(Color.black, users(bert).get(pad("Anna")).getTextColor());

        // Closing the net window only hides it; the same window object is shown again further
        // down.
        onEdt(() -> { net.dispatchEvent(new WindowEvent(net, WindowEvent.WINDOW_CLOSING)); return null; });
        waitFor("Net Fenster verborgen", () -> !net.isShowing());
        Gui carl = login("Carl");
        waitFor("Carl bei Bert", () -> users(bert).containsKey(pad("Carl")));
        Thread.sleep(300);
        // While hidden, the window gets no user updates, so a user logging in meanwhile stays
        // missing; the pause gives a wrong update time to arrive.
        assertFalse(users(anna).containsKey(pad("Carl")));
        click(anna.getJMenuBar(), "Net Fenster einblenden");
        // Showing it again through the menu brings the list up to date.
        waitFor("Carl bei Anna", () -> net.isShowing() && users(anna).containsKey(pad("Carl")));

        click(carl.getJMenuBar(), "Verbindung trennen");
        // Disconnecting removes the user from every other list.
        waitFor("Carl geht", () -> !users(anna).containsKey(pad("Carl")) && !users(bert).containsKey(pad("Carl")));
    }

    @Test
    public void chatReachesEveryUser() throws Exception {
        Gui anna = login("Anna");
        Gui bert = login("Bert");
        JTextField input = onEdt(() -> all(netGui(anna).getContentPane(), JTextField.class).get(0));
        // One message is sent with Enter in the field, the other with the send button.
        onEdt(() -> { input.setText("Hallo Bert"); input.postActionEvent(); return null; });
        JTextField inputB = onEdt(() -> all(netGui(bert).getContentPane(), JTextField.class).get(0));
        onEdt(() -> { inputB.setText("Hallo Anna"); return null; });
        click(netGui(bert), "Senden");
        for (Gui g : Arrays.asList(anna, bert)) {
            // Both windows must show both messages in sending order, each under the sender's
            // padded name.
            waitFor("Chat", () -> all(netGui(g).getContentPane(), JTextPane.class).get(0).getText()
                    .equals(pad("Anna") + "\nHallo Bert\n" + pad("Bert") + "\nHallo Anna\n"));
        }
    }

    @Test
    public void colourChangeReachesTheOthers() throws Exception {
        Gui anna = login("Anna");
        Gui bert = login("Bert");
        click(bert.getJMenuBar(), "Gegner Weis");
        // The colour change reaches the other user's list as well as one's own.
        waitFor("Bert spielt Schwarz", () -> !users(anna).get(pad("Bert")).isPlayerColorWhite()
                && !users(bert).get(pad("Bert")).isPlayerColorWhite() && moveList(bert).size() == 2);
        click(bert.getJMenuBar(), "Gegner Schwarz");
        answer(bert, "Spielfarbe", YES, null);
        waitFor("Bert spielt Weiss", () -> users(anna).get(pad("Bert")).isPlayerColorWhite());
    }

    @Test
    public void offerAndAcceptOnlyWithOppositeColours() throws Exception {
        Gui anna = login("Anna");
        Gui bert = login("Bert");
        userAction(anna, "Bert", "Spiel anbieten");
        waitFor("Angebot bei Bert", () -> state(bert, "Anna") == 2 && state(anna, "Bert") == 1);
        userAction(bert, "Anna", "Spiel annehmen");
        // Both users still play white, so accepting only brings up the colour message in the net
        // window and no game starts.
        answer(netGui(bert), "Spielfarbe", OK, null);
        assertFalse(inNetGame(bert));

        click(bert.getJMenuBar(), "Gegner Weis");
        waitFor("Bert spielt Schwarz", () -> !users(anna).get(pad("Bert")).isPlayerColorWhite() && moveList(bert).size() == 2);
        userAction(bert, "Anna", "Spiel annehmen");
        waitFor("Netzspiel auf beiden Brettern", () -> inNetGame(anna) && inNetGame(bert));
        for (Gui g : Arrays.asList(anna, bert)) {
            // Each board shows the abort, resign and offer-draw buttons and the opponent's name.
            for (String b : new String[] {"abbrechen", "aufgeben", "Remis anbieten"}) assertTrue(onEdt(() -> showsText(g.getContentPane(), b)));
        }
        assertTrue(onEdt(() -> showsText(anna.getContentPane(), "Bert")));
        assertTrue(onEdt(() -> showsText(bert.getContentPane(), "Anna")));
        // During the game one's own entry has state 3, the opponent 4, and the running-games table
        // holds the one game.
        waitFor("Zustände im Spiel", () -> state(anna, "Bert") == 4 && state(anna, "Anna") == 3 && rows(anna, 0) == 1);
    }

    @Test
    public void movesReachTheOpponentAndMateEndsTheGame() throws Exception {
        Gui anna = login("Anna");
        Gui bert = login("Bert");
        startGame(anna, "Anna", bert, "Bert");
        // Black's move before white's first move is refused; only white's f2f3 reaches the
        // opponent.
        move(bert, "e7", "e5");
        move(anna, "f2", "f3");
        waitFor("Zug bei Bert", () -> lastRow(bert).equals("1. f2f3"));
        // A second white move before black has replied is refused as well.
        move(anna, "d2", "d4");
        Thread.sleep(300);
        assertEquals(PaintBoard.WPAWN, pieceAt(anna, "d2"));
        move(bert, "e7", "e5");
        move(anna, "g2", "g4");
        // 1. f3 e5 2. g4 Qh4 mates white.
        move(bert, "d8", "h4");
        for (Gui g : Arrays.asList(anna, bert)) {
            waitFor("Matt auf beiden Brettern", () -> moveList(g).equals(Arrays.asList("0. Ausgangsstellung",
                    "1. f2f3 e7e5", "2. g2g4 d8h4", "Weiss SchachMatt")));
        }
        // The finished game leaves the running table for the database table and both boards leave
        // network mode.
        waitFor("Spiel in der Datenbank", () -> rows(anna, 0) == 0 && rows(anna, 2) == 1 && !inNetGame(anna) && !inNetGame(bert));
    }

    @Test
    public void remisDeclinedAndAccepted() throws Exception {
        Gui anna = login("Anna");
        Gui bert = login("Bert");
        startGame(anna, "Anna", bert, "Bert");
        click(anna, "Remis anbieten");
        // The first offer is declined and the offering side is told so; the second offer is
        // accepted.
        answer(bert, "Anna bietet Ihnen ein Remis an", NO, null);
        answer(anna, "abgelehnt", OK, null);
        click(bert, "Remis anbieten");
        answer(anna, "Bert bietet Ihnen ein Remis an", YES, null);
        for (Gui g : Arrays.asList(anna, bert)) waitFor("Remis", () -> lastRow(g).equals("Remie") && !inNetGame(g));
        // The database records the draw as "=" in result column 4.
        waitFor("Remis in der Datenbank", () -> rows(bert, 2) == 1 && "=".equals(table(bert, 2).getValueAt(0, 4).toString()));
        startGame(anna, "Anna", bert, "Bert");
        // A new game after a draw shows the offer-draw button on both sides again.
        for (Gui g : Arrays.asList(anna, bert)) assertTrue(onEdt(() -> showsText(g.getContentPane(), "Remis anbieten")));
    }

    @Test
    public void giveUpEndsTheGameOnBothBoards() throws Exception {
        Gui anna = login("Anna");
        Gui bert = login("Bert");
        startGame(anna, "Anna", bert, "Bert");
        click(anna, "aufgeben");
        // Resigning ends the game on both boards; the row names the resigning colour, white here
        // and black in the second game.
        for (Gui g : Arrays.asList(anna, bert)) waitFor("aufgegeben", () -> lastRow(g).equals("Weiss aufgegeben") && !inNetGame(g));
        startGame(anna, "Anna", bert, "Bert");
        click(bert, "aufgeben");
        for (Gui g : Arrays.asList(anna, bert)) waitFor("aufgegeben", () -> lastRow(g).equals("Schwarz aufgegeben"));
    }

    @Test
    public void abortByButtonUserListAndNewGame() throws Exception {
        Gui anna = login("Anna");
        Gui bert = login("Bert");
        startGame(anna, "Anna", bert, "Bert");
        click(anna, "abbrechen");
        confirmAbort(anna, bert);
        // The aborted game leaves the running table for the aborted-games table.
        waitFor("in Abgebrochene Spiele", () -> rows(anna, 0) == 0 && rows(anna, 1) == 1 && !inNetGame(anna) && !inNetGame(bert));

        startGame(anna, "Anna", bert, "Bert");
        waitFor("Zustand spielt", () -> state(bert, "Bert") == 3);
        // Aborting also works through one's own entry in the user list, whose button then reads
        // "Spiel abbrechen".
        userAction(bert, "Bert", "Spiel abbrechen");
        confirmAbort(anna, bert);
        waitFor("zweites abgebrochen", () -> rows(bert, 1) == 2);

        startGame(anna, "Anna", bert, "Bert");
        // Starting a new game on the main window aborts the network game, and only the opponent
        // has to confirm.
        click(anna.getJMenuBar(), "Neues Spiel");
        answer(bert, "abgebrochen", OK, null);
        waitFor("drittes abgebrochen", () -> rows(bert, 1) == 3 && rows(bert, 0) == 0);
    }

    @Test
    public void watchARunningGame() throws Exception {
        Gui anna = login("Anna");
        Gui bert = login("Bert");
        startGame(anna, "Anna", bert, "Bert");
        move(anna, "e2", "e4");
        waitFor("Zug bei Bert", () -> lastRow(bert).equals("1. e2e4"));
        Gui carl = login("Carl");
        waitFor("laufendes Spiel", () -> rows(carl, 0) == 1);
        tableAction(carl, 0, 0, "Spiel anschauen");
        // A viewer gets the moves made so far and then each new move.
        waitFor("bisherige Züge", () -> lastRow(carl).equals("1. e2e4") && pieceAt(carl, "e4") == PaintBoard.WPAWN);
        move(bert, "e7", "e5");
        waitFor("neuer Zug", () -> lastRow(carl).equals("1. e2e4 e7e5"));
        // A viewer cannot move, and the attempt never reaches the players.
        move(carl, "d2", "d4");
        Thread.sleep(300);
        assertEquals(PaintBoard.WPAWN, pieceAt(carl, "d2"));
        assertEquals("1. e2e4 e7e5", lastRow(anna));

        tableAction(anna, 0, 0, "Spiel anschauen");
        // A player in a running game cannot watch another one.
        answer(anna, "Bitte beenden Sie zuerst das laufende Spiel", OK, null);
    }

    @Test
    public void continueAnAbortedGame() throws Exception {
        Gui anna = login("Anna");
        Gui bert = login("Bert");
        startGame(anna, "Anna", bert, "Bert");
        click(anna, "abbrechen");
        confirmAbort(anna, bert);
        waitFor("abgebrochen ohne Zug", () -> rows(anna, 1) == 1 && !inNetGame(anna));
        // Continuing needs the opponent's consent; the game resumes from its stored position, here
        // without moves.
        tableAction(anna, 1, 0, "Spiel fortsetzen");
        answer(bert, "Anna bietet Ihnen an", YES, null);
        for (Gui g : Arrays.asList(anna, bert)) waitFor("ohne Zug fortgesetzt", () -> inNetGame(g) && moveList(g).size() == 1);
        move(anna, "e2", "e4");
        waitFor("Zug bei Bert", () -> lastRow(bert).equals("1. e2e4"));
        move(bert, "e7", "e5");
        waitFor("Zug bei Anna", () -> lastRow(anna).equals("1. e2e4 e7e5"));
        click(anna, "abbrechen");
        confirmAbort(anna, bert);
        click(bert.getJMenuBar(), "Gegner Schwarz");
        answer(bert, "Spielfarbe", YES, null);
        // Black turns its board upright before the next continuation; continuing used up the
        // earlier aborted row, so one row is left.
        waitFor("abgebrochenes Spiel", () -> rows(anna, 1) == 1 && !board(bert).isInverted());
        // The date shown in the aborted table appears in the consent question.
        String date = table(anna, 1).getValueAt(0, 0).toString();

        tableAction(anna, 1, 0, "Spiel fortsetzen");
        // Declining tells the requesting side that the resumption was refused.
        answer(bert, "das am " + date + " abbgerochene Spiel", NO, null);
        answer(anna, "Wiederaufnahme", OK, null);
        tableAction(anna, 1, 0, "Spiel fortsetzen");
        answer(bert, "Anna bietet Ihnen an", YES, null);
        for (Gui g : Arrays.asList(anna, bert)) {
            waitFor("fortgesetzt", () -> inNetGame(g) && moveList(g).equals(Arrays.asList("0. Ausgangsstellung", "1. e2e4 e7e5"))
                    && pieceAt(g, "e5") == PaintBoard.BPAWN);
        }
        // The resumed game restores the colours: the inviting side stays upright and the other
        // board is turned again.
        assertFalse(board(anna).isInverted());
        assertTrue(board(bert).isInverted());
        waitFor("wieder laufend", () -> rows(anna, 0) == 1 && rows(anna, 1) == 0);
        move(anna, "g1", "f3");
        waitFor("Zug bei Bert", () -> lastRow(bert).equals("2. g1f3"));

        click(bert, "abbrechen");
        confirmAbort(anna, bert);
        click(bert.getJMenuBar(), "Verbindung trennen");
        // After the opponent disconnects, its aborted game stays in the table, but continuing it
        // is refused because that user is not logged in.
        waitFor("Bert weg", () -> !users(anna).containsKey(pad("Bert")) && rows(anna, 1) == 1);
        tableAction(anna, 1, 0, "Spiel fortsetzen");
        answer(anna, "nicht angemeldet", OK, null);
    }

    @Test
    public void replayAStoredGameFromTheSortedDatabase() throws Exception {
        Gui anna = login("Anna");
        Gui bert = login("Bert");
        startGame(anna, "Anna", bert, "Bert");
        move(anna, "e2", "e4");
        waitFor("Zug bei Bert", () -> lastRow(bert).equals("1. e2e4"));
        click(bert, "aufgeben");
        waitFor("erstes Spiel gespeichert", () -> rows(anna, 2) == 1 && !inNetGame(anna) && !inNetGame(bert));
        Thread.sleep(1000);  // der Spielkopf (Zeit auf die Sekunde) kennzeichnet ein Spiel
        startGame(anna, "Anna", bert, "Bert");
        move(anna, "d2", "d4");
        waitFor("Zug bei Bert", () -> lastRow(bert).equals("1. d2d4"));
        click(anna, "aufgeben");
        Gui carl = login("Carl");
        waitFor("zwei Spiele in der Datenbank", () -> rows(carl, 2) == 2);
        JTable db = table(carl, 2);
        onEdt(() -> {
            // A synthetic click on the header of column 4, the result column, must sort the
            // database by that column.
            db.getTableHeader().dispatchEvent(new java.awt.event.MouseEvent(db.getTableHeader(), java.awt.event.MouseEvent.MOUSE_CLICKED,
                    0, 0, db.getTableHeader().getHeaderRect(4).x + 5, 5, 1, false));
            return null;
        });
        // Sorting puts the second game, whose result cell reads "0", first.
        waitFor("sortiert nach Ergebnis", () -> "0".equals(db.getValueAt(0, 4).toString()));
        tableAction(carl, 2, 0, "Spiel anschauen");
        // Replaying that stored game shows its only move.
        waitFor("gespeichertes Spiel", () -> lastRow(carl).equals("1. d2d4") && pieceAt(carl, "d4") == PaintBoard.WPAWN);
    }

    @Test
    public void disconnectAndServerGone() throws Exception {
        Gui anna = login("Anna");
        Gui bert = login("Bert");
        startGame(anna, "Anna", bert, "Bert");
        NetGui net = netGui(anna);
        click(anna.getJMenuBar(), "Verbindung trennen");
        answer(anna, "Die Verbindung zum Server ist abgebrochen", OK, null);
        // One's own disconnect disposes the net window, resets the three menu items and ends
        // network mode.
        waitFor("getrennt", () -> !net.isDisplayable() && menuItem(anna, "Mit dem Spielserver verbinden").isEnabled()
                && !menuItem(anna, "Verbindung trennen").isEnabled() && !menuItem(anna, "Net Fenster einblenden").isEnabled()
                && !inNetGame(anna) && !anna.isPlayingNetGame());
        // The opponent only sees the abort message.
        confirmAbort(bert);
        waitFor("Anna geht", () -> !users(bert).containsKey(pad("Anna")));

        NetGui netB = netGui(bert);
        BoardGameClient clientB = client(bert);
        // Killing the server makes the remaining client report the lost connection and reset its
        // menu.
        server.destroy();
        answer(bert, "Die Verbindung zum Server ist abgebrochen", OK, null);
        waitFor("Menü zurückgesetzt", () -> !netB.isDisplayable() && menuItem(bert, "Mit dem Spielserver verbinden").isEnabled());
        assertFalse(clientB.isConnected());
    }

    @Test
    public void clientMessageBranches() throws Exception {
        Gui anna = login("Anna");
        Gui bert = login("Bert");
        startGame(anna, "Anna", bert, "Bert");
        click(anna, "<<");
        // Taking back moves is refused in network mode.
        answer(anna, "im Net Modus nicht erlaubt", OK, null);
        // An illegal move is sent straight through the client, not through the board; the opponent
        // shows it as invalid.
        client(anna).sendMove("Ke5");
        waitFor("ungültiger Zug", () -> showsText(bert.getContentPane(), "Ungültiger Zug : Ke5"));

        // Port 0 lets the system pick a free port for a one-off listening socket.
        try (ServerSocket fake = new ServerSocket(0)) {
            BoardGameClient other = new BoardGameClient("127.0.0.1", fake.getLocalPort(), anna);
            try (Socket s = fake.accept(); PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
                // A line with an unknown tag must bring up the "not interpreted" message.
                out.println("<unbekant>etwas");
                answer(anna, "nicht interpretiert", OK, null);
            }
            // Closing the socket at the end of the inner try ends the connection, which the client
            // reports before its thread ends.
            answer(anna, "Die Verbindung zum Server ist abgebrochen", OK, null);
            other.join(TIMEOUT);
        }
    }
}
