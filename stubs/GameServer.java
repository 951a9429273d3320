/*
 * Stand-in für den Brettspiel-Server (board-game server), den Schach über
 * net.BoardGameClient anspricht. Der echte Server steht nicht zur Verfügung;
 * dieser kleine Ersatz spricht das Zeilenprotokoll des Clients
 * (../shared/protocol.md), hält Benutzer und Spiele im Speicher und
 * vermittelt Züge, Chat, Angebote, Remis, Aufgabe, Abbruch und Fortsetzung.
 *
 * Start: java stubs/GameServer.java [port]   (Port 28765, nur 127.0.0.1)
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameServer {
    /** Tabellen-Codes: laufend, abgebrochen, Datenbank */
    static final char RUNNING = '6', ABORTED = '4', FINISHED = '7';

    static final List<Player> players = new ArrayList<>();
    static final List<Game> games = new ArrayList<>();

    /** Ein verbundener Client. */
    static class Player {
        PrintWriter out;
        String name;               // 20 Zeichen, null solange nicht angemeldet
        char colour = 'w';
        boolean listening;         // Broadcasts an (nach <getUsers>)
        Set<Player> offeredTo = new HashSet<>();
        Game continueGame;         // abgebrochenes Spiel, das er fortsetzen möchte

        void send(String line) {
            out.println(line);
            out.flush();
        }
    }

    /** Ein Spiel mit Kopf (Datum, Zeit, Weiß, Schwarz), Ergebnis und Zugtext. */
    static class Game {
        String header;
        char table = RUNNING;
        char result = '*';
        Player white, black;
        StringBuilder moves = new StringBuilder();
        int moveCount;
        List<Player> watchers = new ArrayList<>();
        Player remisOfferer;

        String line() {
            return header + result;
        }

        /** Kopf, Ergebnis und Zugtext; der Kopf allein solange kein Zug gemacht ist. */
        String withMoves() {
            return moveCount == 0 ? header : header + result + moves.toString().trim();
        }

        String whiteName() {
            return header.substring(18, 38);
        }

        String blackName() {
            return header.substring(38, 58);
        }

        Player opponent(Player p) {
            return p == white ? black : white;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 28765;
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("GameServer (Stand-in) auf 127.0.0.1:" + port);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket) {
        Player p = new Player();
        try (socket) {
            p.out = new PrintWriter(socket.getOutputStream());
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            synchronized (GameServer.class) {
                players.add(p);
            }
            String line;
            while ((line = in.readLine()) != null) {
                if (line.length() >= 10) {
                    synchronized (GameServer.class) {
                        handle(p, line.substring(0, 10), line.substring(10));
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Verbindung beendet: " + e);
        }
        synchronized (GameServer.class) {
            leave(p);
        }
    }

    static void handle(Player p, String cmd, String arg) {
        Game g = runningGame(p);
        switch (cmd) {
            case "<--login->": {
                int comma = arg.lastIndexOf(',');
                String name = arg.substring(0, comma);
                if (find(name) != null) {
                    p.send("<infoMesg>1Der Name ist bereits vergeben");
                    return;
                }
                p.name = name;
                p.colour = arg.charAt(comma + 1);
                p.send("<infoMesg>2Willkommen " + name.trim() + " beim Schach Server");
                for (Player v : players) {
                    if (v != p && v.listening) v.send("<addPlayr>" + entry(p, v));
                }
                return;
            }
            case "<getUsers>": {
                p.listening = true;
                List<String> entries = new ArrayList<>();
                for (Player u : players) {
                    if (u.name != null) entries.add(entry(u, p));
                }
                p.send("<allUsers>" + String.join(":", entries));
                return;
            }
            case "<gtAGameH>": sendRows(p, RUNNING); return;
            case "<gtAbGamH>": sendRows(p, ABORTED); return;
            case "<gtDbGamH>": sendRows(p, FINISHED); return;
            case "<brCstOff>": p.listening = false; return;
            case "<chatMesg>":
                for (Player v : players) {
                    if (v.listening || v == p) v.send("<chatMesg>" + p.name + arg);
                }
                return;
            case "<updtData>":
                p.colour = arg.charAt(arg.length() - 1);
                sendState(p);
                return;
            case "<oferGame>": {
                Player t = find(arg);
                if (t != null) {
                    p.offeredTo.add(t);
                    t.send("<updtData>" + entry(p, t));
                    p.send("<updtData>" + entry(t, p));
                }
                return;
            }
            case "<acptGame>": {
                Player o = find(arg);
                if (o != null && o.continueGame != null && isPlayerOf(p, o.continueGame)) {
                    restart(o.continueGame);
                    o.continueGame = null;
                } else if (o != null && o.offeredTo.contains(p)) {
                    start(o, p);
                }
                return;
            }
            case "<rctOffer>": {
                Player o = find(arg);
                if (o != null) {
                    o.continueGame = null;
                    o.offeredTo.remove(p);
                    o.send("<infoMesg>R" + p.name);
                }
                return;
            }
            case "<updtMove>":
                if (g != null) {
                    if (g.moveCount % 2 == 0) g.moves.append(g.moveCount / 2 + 1).append(". ");
                    g.moves.append(arg).append(' ');
                    g.moveCount++;
                    sendToGame(g, p, "<updtMove>" + arg);
                }
                return;
            case "<oferRemi>":
                if (g != null && g.opponent(p) != null) {
                    g.remisOfferer = p;
                    g.opponent(p).send("<infoMesg>U" + p.name);
                }
                return;
            case "<acptRemi>":
                if (g != null) {
                    sendToGame(g, null, "<updtMove>1/2-1/2");
                    finish(g, '=');
                }
                return;
            case "<rctROfer>":
                if (g != null && g.remisOfferer != null) {
                    g.remisOfferer.send("<infoMesg>8" + p.name.trim() + " hat Ihr Remis Angebot abgelehnt");
                    g.remisOfferer = null;
                }
                return;
            case "<giveUpGm>":
                if (g != null) {
                    sendToGame(g, null, p == g.white ? "<updtMove>0-1" : "<updtMove>1-0");
                    finish(g, p == g.white ? '0' : '1');
                }
                return;
            case "<stopGame>":
                if (g != null) finish(g, '*');
                return;
            case "<abrtGame>":
                if (g != null) abort(g);
                return;
            case "<showGame>": {
                Game w = runningGame(find(arg));
                if (g != null) {
                    p.send("<infoMesg>9Bitte beenden Sie zuerst das laufende Spiel");
                } else if (w != null) {
                    for (Game other : games) other.watchers.remove(p);
                    w.watchers.add(p);
                    p.send("<moveList>" + w.withMoves());
                }
                return;
            }
            case "<shDbGame>": {
                Game d = findGame(FINISHED, arg);
                if (d != null) p.send("<moveList>" + d.withMoves());
                return;
            }
            case "<prcdGame>": {
                Game a = findGame(ABORTED, arg);
                if (a == null || !isPlayerOf(p, a)) {
                    p.send("<infoMesg>9Dieses Spiel kann nicht fortgesetzt werden");
                    return;
                }
                Player o = find(p.name.equals(a.whiteName()) ? a.blackName() : a.whiteName());
                if (o == null) {
                    p.send("<infoMesg>9Der Gegner dieses Spiels ist nicht angemeldet");
                } else {
                    p.continueGame = a;
                    o.send("<infoMesg>O" + p.name + a.header.substring(0, 10));
                }
                return;
            }
            default:
                System.out.println("Unbekanntes Kommando: " + cmd + arg);
        }
    }

    /** Zeile des Benutzers u, wie v sie sieht: Name, ',', Farbe, Zustand. */
    static String entry(Player u, Player v) {
        Game g = runningGame(u);
        char state = 'n';
        if (g != null) state = (u != v && isPlayerOf(v, g)) ? 'x' : 's';
        else if (u.offeredTo.contains(v)) state = 'a';
        else if (v.offeredTo.contains(u)) state = 'o';
        return u.name + "," + u.colour + state;
    }

    static void sendState(Player u) {
        for (Player v : players) {
            if (v.listening) v.send("<updtData>" + entry(u, v));
        }
    }

    static void sendToAll(String line) {
        for (Player v : players) {
            if (v.listening) v.send(line);
        }
    }

    static void sendRows(Player p, char table) {
        for (Game g : games) {
            if (g.table == table) p.send("<addGmRow>" + table + g.line());
        }
    }

    /** An Spieler (außer dem Absender) und Zuschauer eines Spiels. */
    static void sendToGame(Game g, Player sender, String line) {
        if (g.white != null && g.white != sender) g.white.send(line);
        if (g.black != null && g.black != sender) g.black.send(line);
        for (Player w : g.watchers) w.send(line);
    }

    static Player find(String name) {
        for (Player u : players) {
            if (u.name != null && u.name.equals(name)) return u;
        }
        return null;
    }

    static Game runningGame(Player p) {
        for (Game g : games) {
            if (p != null && g.table == RUNNING && (g.white == p || g.black == p)) return g;
        }
        return null;
    }

    static Game findGame(char table, String header) {
        for (Game g : games) {
            if (g.table == table && g.header.equals(header)) return g;
        }
        return null;
    }

    static boolean isPlayerOf(Player p, Game g) {
        return p.name.equals(g.whiteName()) || p.name.equals(g.blackName());
    }

    /** Neues Spiel: Weiß spielt, wer die Farbe 'w' hat. */
    static void start(Player a, Player b) {
        Game g = new Game();
        g.white = a.colour == 'w' ? a : b;
        g.black = g.white == a ? b : a;
        g.header = new SimpleDateFormat("dd.MM.yyyyHH:mm:ss").format(new Date()) + g.white.name + g.black.name;
        a.offeredTo.clear();
        b.offeredTo.clear();
        games.add(g);
        a.send("<strtGame>" + b.name);
        b.send("<strtGame>" + a.name);
        sendToAll("<addGmRow>" + RUNNING + g.line());
        sendState(a);
        sendState(b);
    }

    /** Ein abgebrochenes Spiel läuft mit seinen Zügen weiter. */
    static void restart(Game g) {
        g.white = find(g.whiteName());
        g.black = find(g.blackName());
        sendToAll("<rmGamRow>" + ABORTED + g.line());
        g.table = RUNNING;
        g.white.send("<strtGame>" + g.withMoves());
        g.black.send("<strtGame>" + g.withMoves());
        sendToAll("<addGmRow>" + RUNNING + g.line());
        sendState(g.white);
        sendState(g.black);
    }

    /** Das Spiel endet und kommt in die Datenbank. */
    static void finish(Game g, char result) {
        sendToAll("<rmGamRow>" + RUNNING + g.line());
        g.result = result;
        g.table = FINISHED;
        endPlay(g);
        sendToAll("<addGmRow>" + FINISHED + g.line());
    }

    static void abort(Game g) {
        for (Player p : new Player[] {g.white, g.black}) {
            if (p != null) p.send("<infoMesg>4Das Spiel wurde abgebrochen");
        }
        sendToAll("<rmGamRow>" + RUNNING + g.line());
        g.table = ABORTED;
        endPlay(g);
        sendToAll("<addGmRow>" + ABORTED + g.line());
    }

    static void endPlay(Game g) {
        Player w = g.white, b = g.black;
        g.white = g.black = null;
        g.watchers.clear();
        g.remisOfferer = null;
        if (w != null && w.name != null) sendState(w);
        if (b != null && b.name != null) sendState(b);
    }

    static void leave(Player p) {
        Game g = runningGame(p);
        players.remove(p);
        if (g != null) {
            if (g.white == p) g.white = null; else g.black = null;
            abort(g);
        }
        for (Game other : games) other.watchers.remove(p);
        for (Player u : players) {
            u.offeredTo.remove(p);
            if (u.listening && p.name != null) u.send("<rmPlayer>" + p.name);
        }
    }
}
