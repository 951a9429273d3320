/*
 * Runs the main chess window end to end through GuiDriver: each test opens a fresh window, plays
 * by clicking squares, and checks the move list rows, the pieces drawn on the board, the clocks
 * and the dialogs, using waitFor wherever the computer opponent or the event thread answers later.
 * Positions are set up directly with setFENEmplacement, games are loaded from temporary PGN files
 * through the file dialog, and program exit is caught with a temporary security manager. tearDown
 * closes every window and dialog after each test so the next one starts without leftovers.
 */
package gui;

import static gui.GuiDriver.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Test;

import ki.StoredMovesReader;
import tools.ListShowable;

/** Das Hauptfenster, bedient wie ein Benutzer. */
public class GuiTest {
    /**
     * Text of the first move list row before any move, as moveList returns it.
     */
    static final String START = "0. Ausgangsstellung";

    @After
    public void tearDown() throws Exception {
        // Without this, a dialog left open by a failing test would still be found by dialog() in
        // the next test.
        closeAll();
    }

    private Gui startGui() throws Exception {
        Gui gui = new Gui();
        waitFor("Hauptfenster", () -> gui.isShowing());
        return gui;
    }

    /** Zieht und wartet auf die Antwort des PCs in derselben Zeile. */
    private void playPair(Gui gui, String from, String to, int row) throws Exception {
        move(gui, from, to);
        // The PC's reply must land in the same row: for row 1 and e2e4 the last row must read "1.
        // e2e4" plus one more four-character move such as e7e5, and the list must hold row + 1
        // rows counting the start row.
        waitFor("Antwort des PCs in Zeile " + row, () -> moveList(gui).size() == row + 1
                && lastRow(gui).matches(row + "\\. " + from + to + " [a-h][1-8][a-h][1-8]"));
    }

    private String clock(Gui gui, boolean north) throws Exception {
        List<TimeLabel> clocks = onEdt(() -> all(gui.getContentPane(), TimeLabel.class));
        // The two clocks are told apart only by screen position; the upper one counts as north.
        TimeLabel upper = clocks.get(0).getLocationOnScreen().y < clocks.get(1).getLocationOnScreen().y ? clocks.get(0) : clocks.get(1);
        // Markup is replaced by spaces and the ends trimmed, so the text can be compared with
        // startsWith and equals.
        return (north ? upper : clocks.get(clocks.get(0) == upper ? 1 : 0)).getText().replaceAll("<[^>]*>", " ").trim();
    }

    @SuppressWarnings("removal")
    private List<Integer> catchExit(Runnable action) throws Exception {
        List<Integer> exits = new ArrayList<Integer>();
        // checkPermission is left empty so every other operation stays allowed; checkExit records
        // the status and throws, so System.exit does not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
            // The exit request can come later from the event thread, so the helper waits until a
            // status is recorded.
            waitFor("Programmende", () -> !exits.isEmpty());
        } finally {
            // Removed in finally so a failed wait does not leave exits blocked for later tests.
            System.setSecurityManager(null);
        }
        return exits;
    }

    @Test
    public void startShowsBoardListClocksMenusAndQuitEnds() throws Exception {
        // Started through main, which returns no window, so the window is searched among all
        // frames.
        Gui.main(new String[0]);
        waitFor("Hauptfenster", () -> Arrays.stream(Frame.getFrames()).anyMatch(f -> f instanceof Gui && f.isShowing()));
        Gui gui = (Gui) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof Gui && f.isShowing()).findFirst().get();
        List<String> menus = new ArrayList<String>();
        for (int n = 0; n < gui.getJMenuBar().getMenuCount(); n++) menus.add(gui.getJMenuBar().getMenu(n).getText());
        assertEquals(Arrays.asList("Spiel", "Verbindung", "Optionen", "Hilfe"), menus);
        assertEquals(Arrays.asList(START), moveList(gui));
        // At start the upper clock belongs to the computer player and the lower one to the human
        // player.
        assertTrue(clock(gui, true).startsWith("PC_Spieler"));
        assertTrue(clock(gui, false).startsWith("Spieler 1"));
        assertEquals(PaintBoard.WKING, pieceAt(gui, "e1"));
        assertEquals(PaintBoard.BQUEEN, pieceAt(gui, "d8"));
        assertEquals(PaintBoard.WPAWN, pieceAt(gui, "a2"));
        assertEquals(0, pieceAt(gui, "e4"));

        // Both ways out must reach System.exit with status 0: the window close event and the menu
        // item.
        assertEquals(Arrays.asList(0), catchExit(() -> java.awt.EventQueue.invokeLater(() ->
                gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)))));
        assertEquals(Arrays.asList(0), catchExit(() -> {
            try {
                click(gui.getJMenuBar(), "Beenden");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));
    }

    @Test
    public void playAgainstThePc() throws Exception {
        Gui gui = startGui();
        // Clock text before the first move, compared later to prove that the player's clock has
        // started.
        String before = clock(gui, false);
        playPair(gui, "e2", "e4", 1);
        assertEquals(PaintBoard.WPAWN, pieceAt(gui, "e4"));
        assertEquals(0, pieceAt(gui, "e2"));
        waitFor("Uhr des Spielers läuft", () -> !clock(gui, false).equals(before));

        // A pawn cannot go from e4 to e6, so nothing may change; the pause gives a wrongly
        // accepted move time to show before the checks.
        move(gui, "e4", "e6");  // unerlaubt: zwei Felder
        Thread.sleep(300);
        assertEquals(PaintBoard.WPAWN, pieceAt(gui, "e4"));
        assertEquals(0, pieceAt(gui, "e6"));
        assertEquals(2, moveList(gui).size());
    }

    @Test
    public void mateAndStalemateCloseTheListAndStopTheClocks() throws Exception {
        Gui gui = startGui();
        // The white rook on a1 mates the black king on g8 behind its own pawns with a1a8.
        onEdt(() -> { gui.setFENEmplacement(" 6k1/5ppp/8/8/8/8/8/R5K1 w -"); return null; });
        move(gui, "a1", "a8");
        waitFor("Schwarz matt", () -> lastRow(gui).equals("Schwarz SchachMatt"));
        // After mate the clocks must stand still: both are read once after a second and again two
        // seconds later and must be equal.
        Thread.sleep(1100);
        String stopped = clock(gui, true) + clock(gui, false);
        Thread.sleep(2100);
        assertEquals(stopped, clock(gui, true) + clock(gui, false));

        click(gui.getJMenuBar(), "Neues Spiel");
        waitFor("neues Spiel", () -> moveList(gui).size() == 1);
        // Here white's a3a4 leaves the black rook on b8 free to mate on b1 against the king shut
        // in by its pawns on g2 and h2.
        onEdt(() -> { gui.setFENEmplacement(" 1r4k1/8/8/8/8/P7/6PP/7K w -"); return null; });
        move(gui, "a3", "a4");
        waitFor("Weiss matt durch den PC", () -> lastRow(gui).equals("Weiss SchachMatt"));

        click(gui.getJMenuBar(), "Neues Spiel");
        waitFor("neues Spiel", () -> moveList(gui).size() == 1);
        // The queen on g6 leaves the black king on h8 without a legal move and not in check, shown
        // as the row "Remie".
        onEdt(() -> { gui.setFENEmplacement(" 7k/5K2/8/8/8/8/8/6Q1 w -"); return null; });
        move(gui, "g1", "g6");
        waitFor("Patt", () -> lastRow(gui).equals("Remie"));

        click(gui.getJMenuBar(), "Neues Spiel");
        waitFor("neues Spiel", () -> moveList(gui).size() == 1);
        onEdt(() -> { gui.setFENEmplacement(" 7k/8/8/8/8/3q4/1K6/8 w -"); return null; });
        move(gui, "b2", "a1");  // der PC könnte mit d3b3 oder d3c2 patt setzen
        // Either an ordinary queen move by the PC or a "Remie" row satisfies the wait; the list
        // must then hold exactly two rows.
        waitFor("Antwort des PCs", () -> moveList(gui).size() > 1 && lastRow(gui).matches("1\\. b2a1 d3[a-h][1-8]|Remie"));
        assertEquals(2, moveList(gui).size());
    }

    @Test
    public void newGameFromTheMenu() throws Exception {
        Gui gui = startGui();
        // Ctrl+N must be the accelerator of the new-game item.
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK), menuItem(gui, "Neues Spiel").getAccelerator());
        playPair(gui, "d2", "d4", 1);
        click(gui.getJMenuBar(), "Neues Spiel");
        // After a new game the list is back to the start row alone and the board to the starting
        // position.
        waitFor("neues Spiel", () -> moveList(gui).equals(Arrays.asList(START)));
        assertEquals(PaintBoard.WPAWN, pieceAt(gui, "d2"));
        assertEquals(0, pieceAt(gui, "d4"));
        playPair(gui, "e2", "e4", 1);
    }

    @Test
    public void colourTurnsTheBoardAndThePcOpens() throws Exception {
        Gui gui = startGui();
        // Choosing a white opponent turns the board and the PC opens at once, which adds a second
        // row.
        click(gui.getJMenuBar(), "Gegner Weis");
        waitFor("PC eröffnet als Weiss", () -> moveList(gui).size() == 2);
        assertTrue(board(gui).isInverted());
        assertTrue(clock(gui, true).startsWith("PC_Spieler"));

        click(gui.getJMenuBar(), "Gegner Schwarz");
        // Declining the colour question keeps the game as it is: still two rows and the board
        // still turned.
        answer("Spielfarbe", JOptionPane.NO_OPTION);
        Thread.sleep(300);
        assertEquals(2, moveList(gui).size());
        assertTrue(board(gui).isInverted());

        click(gui.getJMenuBar(), "Gegner Schwarz");
        answer("Spielfarbe", JOptionPane.YES_OPTION);
        // Agreeing turns the board upright and starts a new game with only the start row.
        waitFor("Brett gedreht, neues Spiel", () -> !board(gui).isInverted() && moveList(gui).size() == 1);
        assertEquals(PaintBoard.WKING, pieceAt(gui, "e1"));
    }

    @Test
    public void takeBackTheLastMovePair() throws Exception {
        Gui gui = startGui();
        // Opens the analysis window so its FEN pane exists for the comparison further down.
        click(gui.getJMenuBar(), "Analyse Fenster ein/aus");
        playPair(gui, "e2", "e4", 1);
        // Position after the first move pair, kept to compare with the position after the second
        // pair is taken back.
        String afterFirst = onEdt(() -> gui.game.getFEN_Emplacement());
        playPair(gui, "d2", "d4", 2);
        // "<<" takes back a whole move pair, so row 2 disappears and the white pawn is back on d2.
        click(gui, "<<");
        waitFor("Zugpaar 2 widerrufen", () -> moveList(gui).size() == 2);
        assertEquals(PaintBoard.WPAWN, pieceAt(gui, "d2"));
        // Only the piece placement is compared: from index 1 up to the first space after index 1,
        // which skips the leading character and the fields after the placement.
        assertEquals(afterFirst.substring(1, afterFirst.indexOf(' ', 2)),
                onEdt(() -> gui.game.getFEN_Emplacement()).substring(1, afterFirst.indexOf(' ', 2)));

        playPair(gui, "d2", "d3", 2);
        // The menu item must do the same as the button, and the analysis pane must then show the
        // game's current FEN.
        click(gui.getJMenuBar(), "Letzten Zug widerrufen");
        waitFor("Zugpaar 2 widerrufen (Menü)", () -> moveList(gui).size() == 2);
        assertEquals(onEdt(() -> gui.game.getFEN_Emplacement().trim()),
                onEdt(() -> all(gui.getContentPane(), JTextPane.class).get(0).getText().trim()));
        assertEquals(PaintBoard.WPAWN, pieceAt(gui, "d2"));
        // After a take-back play goes on normally in row 2.
        playPair(gui, "g1", "f3", 2);
    }

    @Test
    public void stepThroughTheHistory() throws Exception {
        Gui gui = startGui();
        playPair(gui, "e2", "e4", 1);
        playPair(gui, "d2", "d4", 2);
        String last = lastRow(gui);
        // The last four characters of the row are black's second move; its first two name the
        // square that piece left.
        String blackSecond = last.substring(last.length() - 4);

        click(gui, "<");
        // One step back shows the position before black's second move, so the moved piece is on
        // its start square again.
        waitFor("Stellung nach Weiss 2. Zug", () -> pieceAt(gui, blackSecond.substring(0, 2)) != 0);
        move(gui, "g1", "f3");  // nicht an der letzten Stellung
        Thread.sleep(300);
        // A move while an earlier position is shown is refused, so the knight stays on g1.
        assertEquals(PaintBoard.WKNIGHT, pieceAt(gui, "g1"));

        click(gui, "<");
        waitFor("Stellung nach Zugpaar 1", () -> pieceAt(gui, "d4") == 0 && pieceAt(gui, "d2") == PaintBoard.WPAWN);
        click(gui, ">");
        click(gui, ">");
        // Two steps forward return to the latest position.
        waitFor("letzte Stellung", () -> pieceAt(gui, "d4") == PaintBoard.WPAWN && pieceAt(gui, blackSecond.substring(0, 2)) == 0);

        // Selecting a list row shows the position after that row; row 0 is the start position.
        onEdt(() -> { all(gui.getContentPane(), javax.swing.JList.class).get(0).setSelectedIndex(0); return null; });
        waitFor("Zeile 0 angeklickt", () -> pieceAt(gui, "e2") == PaintBoard.WPAWN && pieceAt(gui, "e8") == PaintBoard.BKING
                && pieceAt(gui, "d8") == PaintBoard.BQUEEN && pieceAt(gui, "h8") == PaintBoard.BROOK);
        onEdt(() -> { all(gui.getContentPane(), javax.swing.JList.class).get(0).setSelectedIndex(1); return null; });
        waitFor("Zeile 1 angeklickt", () -> pieceAt(gui, "d4") == 0 && pieceAt(gui, "e4") == PaintBoard.WPAWN);
        onEdt(() -> { all(gui.getContentPane(), javax.swing.JList.class).get(0).setSelectedIndex(2); return null; });
        waitFor("Zeile 2 angeklickt", () -> pieceAt(gui, "d4") == PaintBoard.WPAWN);
        playPair(gui, "g1", "f3", 3);
    }

    /**
     * Each header on its own line, then a blank line and the move text, as in a PGN file.
     */
    private File pgnFile(String moves, String... headers) throws Exception {
        File f = File.createTempFile("spiel", ".pgn");
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            for (String h : headers) w.write(h + "\n");
            w.write("\n" + moves + "\n");
        }
        return f;
    }

    /** Spiel > PGN Datei Öffnen... mit einer Datei aus diesen Zeilen. */
    private void openPgn(Gui gui, String moves, String... headers) throws Exception {
        click(gui.getJMenuBar(), "PGN Datei Öffnen...");
        chooseFile(pgnFile(moves, headers));
    }

    /**
     * Complete header block used by the well-formed files below.
     */
    private static final String[] HEADER = {"[Event \"Test\"]", "[Site \"?\"]", "[Date \"2002.??.??\"]", "[Round \"?\"]",
        "[White \"A\"]", "[Black \"B\"]", "[Result \"1-0\"]"};

    @Test
    public void openAPgnFile() throws Exception {
        Gui gui = startGui();
        click(gui.getJMenuBar(), "PGN Datei Öffnen...");
        // With null the chooser is only returned, so its file filter can be checked before a file
        // is chosen in the same dialog.
        JFileChooser chooser = chooseFile(null);
        // Directories must pass the filter so the user can browse; among files only the .pgn name
        // is accepted.
        assertTrue(chooser.getFileFilter().accept(new File(System.getProperty("java.io.tmpdir"))));
        assertTrue(chooser.getFileFilter().accept(new File("partie.pgn")));
        assertFalse(chooser.getFileFilter().accept(new File("partie.txt")));
        // Short algebraic moves, a comment in braces and the mate sign must be read into
        // coordinate rows, ending with the mate row.
        chooseFile(pgnFile("{Schäfer} 1. e4 e5 2. Bc4 Nc6\n3. Qh5 Nf6 4. Qxf7# 1-0", HEADER));
        List<String> game = Arrays.asList(START, "1. e2e4 e7e5", "2. f1c4 b8c6", "3. d1h5 g8f6", "4. h5f7", "Schwarz SchachMatt");
        waitFor("Partie gelesen", () -> moveList(gui).equals(game));
        assertEquals(PaintBoard.WQUEEN, pieceAt(gui, "f7"));
        // The mated king is drawn with its own piece constant.
        assertEquals(PaintBoard.BKINGMATT, pieceAt(gui, "e8"));

        // A move line among the headers breaks the file layout and must raise the conventions
        // message.
        openPgn(gui, "1. e4 e5 1-0", "[Event \"Test\"]", "1. e4");
        answer("PGN - Dateikonventionen", JOptionPane.OK_OPTION);
        // Ke3 is not legal for white here, and the message must name the move.
        openPgn(gui, "1. e4 e5 2. Ke3 1-0", HEADER);
        answer("Unerlaubter Zug Ke3", JOptionPane.OK_OPTION);
    }

    @Test
    public void pgnFileWithCastlingCommentsSuffixesAndOpenEnd() throws Exception {
        Gui gui = startGui();
        // The variation in parentheses, the "2..." continuation, castling as O-O, the suffixes !
        // and ?, and the comment must all be handled; "*" leaves the game open, so play goes on in
        // row 6.
        openPgn(gui, "1. e4 e5 2. Nf3 (2. d4 d5 3. c4) 2... Nf6 3. Bc4 Bc5 4. O-O O-O 5. d3! {ruhig} d6? *", HEADER);
        waitFor("Partie gelesen", () -> moveList(gui).equals(Arrays.asList(START, "1. e2e4 e7e5", "2. g1f3 g8f6",
                "3. f1c4 f8c5", "4. e1g1 e8g8", "5. d2d3 d7d6")) && pieceAt(gui, "d6") == PaintBoard.BPAWN);
        // Castling on both sides moved the rooks and kings.
        assertEquals(PaintBoard.WROOK, pieceAt(gui, "f1"));
        assertEquals(PaintBoard.BKING, pieceAt(gui, "g8"));
        playPair(gui, "c1", "g5", 6);

        // Without a result token the file breaks the conventions.
        openPgn(gui, "1. e4 e5", HEADER);
        answer("PGN - Dateikonventionen", JOptionPane.OK_OPTION);
    }

    @Test
    public void rowsPastMoveNineKeepTheirMarkup() throws Exception {
        Gui gui = startGui();
        StringBuilder moves = new StringBuilder();
        // Knights jump out and back: odd rows read g1f3 g8f6 and even rows f3g1 f6g8; eleven pairs
        // and a lone white move in row 12 give 13 rows with the start row.
        for (int n = 1; n < 12; n++) moves.append(n).append(n % 2 == 1 ? ". Nf3 Nf6 " : ". Ng1 Ng8 ");
        openPgn(gui, moves + "12. Ng1 *", HEADER);
        waitFor("Partie gelesen", () -> moveList(gui).size() == 13);
        // Row 10 is the first with a two-digit number; its number cell and both move cells must
        // keep their full markup.
        assertTrue(rowHtml(gui, 10).contains("10.</font></td><td width=\"45\"><font color=\"#000000\">f3g1</font></td>"
                + "<td width=\"45\"><font color=\"#000000\">f6g8</font>"));
        click(gui, "<<");
        waitFor("Zug 12 und 11... widerrufen", () -> moveList(gui).size() == 12);
        // After "<<" row 11 keeps white's move and has an empty black cell.
        assertTrue(rowHtml(gui, 11).endsWith("g1f3</font></td><td width=\"45\"></td></tr></table></b></html>"));
    }

    private static String rowHtml(Gui gui, int row) throws Exception {
        // Unlike moveList, returns the raw HTML of one row.
        return onEdt(() -> ((ListShowable) all(gui.getContentPane(), JList.class).get(0).getModel().getElementAt(row)).getListText());
    }

    @Test
    public void analysisWindowShowsTheFen() throws Exception {
        Gui gui = startGui();
        click(gui.getJMenuBar(), "Analyse Fenster ein/aus");
        waitFor("Analyse Fenster", () -> all(gui.getContentPane(), JTextPane.class).get(0).isShowing());
        JTextPane fen = onEdt(() -> all(gui.getContentPane(), JTextPane.class).get(0));
        playPair(gui, "e2", "e4", 1);
        // The pane is updated after the PC's reply, so the wait compares it with the game's FEN
        // until both agree.
        waitFor("FEN nach dem Zug des PCs", () -> fen.getText().trim().equals(gui.game.getFEN_Emplacement().trim()));
        // After 1. e2e4 and a black reply: the pawn on e4, white's other pawns and pieces at home,
        // white to move.
        assertTrue(fen.getText().contains("/4P3/8/PPPP1PPP/RNBQKBNR w"));
        click(gui.getJMenuBar(), "Analyse Fenster ein/aus");
        waitFor("Analyse Fenster aus", () -> !fen.isShowing());
    }

    @Test
    public void infoShowsTheVersion() throws Exception {
        Gui gui = startGui();
        click(gui.getJMenuBar(), "Info");
        // The info dialog must name the program and its version.
        answer("DemoSchach Version 0.92", JOptionPane.OK_OPTION);
    }

    @Test
    public void messageLineShowsTheText() throws Exception {
        Gui gui = startGui();
        // Called from the test thread; the wait gives the label time to update.
        gui.setGameMessage("Verbindung zum Server gescheitert");
        waitFor("Nachrichtenzeile", () -> showsText(gui.getContentPane(), "Verbindung zum Server gescheitert"));
    }

    @Test
    public void storedMovesReaderPrintsThePgnFile() throws Exception {
        File jar = File.createTempFile("schach", ".jar");
        jar.deleteOnExit();
        // Packs the compiled reader class and its PGN resource into a temporary jar.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (String name : new String[] {"ki/StoredMovesReader.class", "ki/pgnfile.pgn"}) {
                out.putNextEntry(new JarEntry(name));
                Files.copy(Paths.get("target/classes", name), out);
            }
        }
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so the printed lines can be compared; it is restored
        // in finally.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        // The loader has a null parent, so it loads the class from the jar and not the copy on the
        // class path.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, null)) {
            // Once from the class path and once from the jar, so the file's lines must appear
            // twice in a row.
            new StoredMovesReader();
            loader.loadClass("ki.StoredMovesReader").getDeclaredConstructor().newInstance();  // aus einem Jar
        } finally {
            System.setOut(out);
        }
        List<String> expected = new ArrayList<String>();
        // The expected lines are the resource file's lines, each trimmed.
        for (String line : Files.readAllLines(Paths.get("src/main/resources/ki/pgnfile.pgn"), StandardCharsets.UTF_8)) expected.add(line.trim());
        List<String> twice = new ArrayList<String>(expected);
        twice.addAll(expected);
        // The output is split on both line-end styles before the comparison.
        assertEquals(twice, Arrays.asList(printed.toString("UTF-8").split("\r?\n")));
        assertTrue(expected.contains("[Event \"Schach Beispiel\"]"));
    }
}
