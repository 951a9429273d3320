/*
 * Checks the chess rules of Game and ChessMoves through short games: a position comes from the
 * start or from a FEN, play makes coordinate moves, and rank reads the resulting FEN. A null means
 * a move was refused, and the first character of a returned FEN is a result marker in place of its
 * leading space.
 */
package ki;

import static org.junit.Assert.*;

import org.junit.Test;

/** Die Schachregeln, auf denen die Aufgaben ruhen: Zuggenerator, Schach, Matt, Sonderzüge, FEN, PGN. */
public class ChessRulesTest {

    /** Führt Züge wie "e2e4" aus; liefert die FEN nach dem letzten (null wenn unerlaubt). */
    private static String play(Game game, String... moves) {
        String fen = null;
        for (String m : moves) {
            ManMove mv = ManMove.strtoMove(m);
            fen = game.setGuiMove(mv.fromX, mv.fromY, mv.toX, mv.toY);
        }
        return fen;
    }

    private static Game position(String fen) {
        Game game = new Game(null);
        game.setFEN_Emplacement(fen);
        return game;
    }

    private static String rank(String fen, int rank) {
        // The marker character is dropped, then the string splits at '/' and spaces, so index 0 is
        // rank 8 and index 7 is rank 1; for the start FEN, rank 1 gives "RNBQKBNR".
        return fen.substring(1).split("[/ ]")[8 - rank];
    }

    @Test
    public void moveGenerationFromTheStartAndPins() {
        Game game = new Game(null);
        assertEquals(20, ChessMoves.generateAllWhiteMoves(game.chessBoard).size());
        // e2e5 is refused as a three-square pawn step, and e7e5 is refused because White is still
        // to move.
        assertNull(play(game, "e2e5"));
        assertNull(play(game, "e7e5"));
        assertNotNull(play(game, "e2e4"));
        assertEquals(20, ChessMoves.generateAllBlackMoves(game.chessBoard).size());

        // The bishop on e2 stands between the king on e1 and the rook on e8, so it may not leave
        // the e-file.
        Game pinned = position(" 4r1k1/8/8/8/8/8/4B3/4K3 w -");
        assertNull(play(pinned, "e2d3"));
        assertNotNull(play(pinned, "e1d1"));
    }

    @Test
    public void checkMateAndStalemate() {
        assertEquals('$', play(position(" 6k1/5ppp/8/8/8/8/8/R5K1 w -"), "a1a8").charAt(0));
        assertEquals('*', play(position(" 1r4k1/8/8/8/8/P7/6PP/7K b -"), "b8b1").charAt(0));
        assertEquals('%', play(position(" 7k/5K2/8/8/8/8/8/6Q1 w -"), "g1g6").charAt(0));

        Game check = position(" 6k1/6pp/8/8/8/8/8/R5K1 w -");
        assertEquals('\u00a7', play(check, "a1a8").charAt(0));
        assertNull(play(check, "h7h6"));
        assertEquals(' ', play(check, "g8f7").charAt(0));
    }

    @Test
    public void castlingMovesTheRookAndNeedsAFreeUnattackedWay() {
        Game game = position(" r3k2r/8/8/8/8/8/8/R3K2R w QKqk");
        assertEquals("R4RK1", rank(play(game, "e1g1"), 1));
        assertEquals("2kr3r", rank(play(game, "e8c8"), 8));

        Game attacked = position(" 4kr2/8/8/8/8/8/8/R3K2R w QK");
        // The rook on f8 covers f1, which the king crosses when castling king-side; the queen side
        // stays open.
        assertNull(play(attacked, "e1g1"));
        assertEquals("2KR3R", rank(play(attacked, "e1c1"), 1));

        Game moved = position(" r3k2r/8/8/8/8/8/8/R3K2R w QKqk");
        assertNotNull(play(moved, "e1f1", "a8b8", "f1e1", "b8a8"));
        assertNull(play(moved, "e1g1"));
        assertNull(play(position(" 4k3/8/8/8/8/8/8/RN2K2R w QK"), "e1c1"));

        // The castling field "Kq" keeps only White's king side and Black's queen side, so the
        // other two castlings are refused even with a free path.
        Game lost = position(" r3k2r/8/8/8/8/8/8/R3K2R w Kq");
        assertNull(play(lost, "e1c1"));
        assertNotNull(play(lost, "e1g1"));
        assertNull(play(lost, "e8g8"));
    }

    @Test
    public void enPassantOnlyRightAfterTheDoubleStep() {
        Game game = new Game(null);
        String fen = play(game, "e2e4", "a7a6", "e4e5", "d7d5", "e5d6");
        // The capturing pawn now stands on d6, and rank 5 is empty because the captured d5 pawn is
        // removed.
        assertEquals("p2P4", rank(fen, 6));
        assertEquals("8", rank(fen, 5));

        Game late = new Game(null);
        play(late, "e2e4", "d7d5", "e4e5", "a7a6", "a2a3");
        assertNull(play(late, "e5d6"));
    }

    @Test
    public void promotionGivesAQueen() {
        assertEquals("Q6k", rank(play(position(" 7k/P7/8/8/8/8/8/7K w -"), "a7a8"), 8));
        assertEquals("q6k", rank(play(position(" 7K/8/8/8/8/8/p7/7k b -"), "a2a1"), 1));
    }

    @Test
    public void fenOutAndIn() {
        Game game = new Game(null);
        // The FEN starts with a space, has no move counters, and lists castling rights as QKqk, or
        // "-" when none are left.
        assertEquals(" rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w QKqk", game.getFEN_Emplacement());
        for (String fen : new String[] {" r3k2r/8/8/8/8/8/8/R3K2R w QKqk", " 2k5/8/3p4/8/8/5N2/8/4K3 b -"}) {
            assertEquals(fen, position(fen).getFEN_Emplacement());
        }
        assertEquals("4P3", rank(play(game, "e2e4"), 4));
        assertTrue(game.getFEN_Emplacement().endsWith(" b QKqk"));
    }

    @Test
    public void pgnNotationOutAndIn() {
        Game game = new Game(null);
        // ManMove takes files and ranks from 1 to 8, so (7,1,6,3) is g1f3, and the expected text
        // names the knight's start file.
        assertEquals("Ngf3", game.getPGN4Move(new ManMove(7, 1, 6, 3, 0)));
        assertEquals("e4", game.getPGN4Move(new ManMove(5, 2, 5, 4, 0)));
        play(game, "e2e4", "d7d5");
        assertEquals("exd5", game.getPGN4Move(new ManMove(5, 4, 4, 5, 0)));
        assertEquals(" rnbqkbnr/ppp1pppp/8/3P4/8/8/PPPP1PPP/RNBQKBNR b QKqk:e4d5", game.setPGNMove("exd5"));
        assertNull(game.setPGNMove("Ke3"));

        Game two = position(" 4k3/8/8/8/8/5N2/8/1N2K3 w -");
        // Knights on b1 and f3 both reach d2, so "Nd2" is refused, while "Nbd2+" is accepted with
        // its trailing '+'.
        assertNull(two.set_onePGNMove_ofList("Nd2"));
        assertTrue(two.set_onePGNMove_ofList("Nbd2+").endsWith(":b1d2"));

        Game castle = position(" r3k2r/8/8/8/8/8/8/R3K2R w QKqk");
        assertTrue(castle.setPGNMove("O-O-O").endsWith(":e1c1"));
        assertTrue(castle.set_onePGNMove_ofList("O-O").endsWith(":e8g8"));
        assertTrue(position(" 7k/1P6/8/8/8/8/8/4K3 w -").set_onePGNMove_ofList("b8=Q+").endsWith(":b7b8"));
    }
}
