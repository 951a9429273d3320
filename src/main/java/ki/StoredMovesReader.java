package ki;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Öffnet eine PGN-Datei und gibt ihren Inhalt zeilenweise aus.
 * <br>Beispiel einer PGN-Datei:<blockquote><pre>
 * [Event "Hawaii Hybrid 2002"]
 * [Site "?"]
 * [Date "2002.??.??"]
 * [Round "?"]
 * [White "Alex Yermolinsky"]
 * [Black "Smirnov Pavel"]
 * [Result "1-0"]
 * [ECO "A34"]
 * [Annotator "Mikhalchishin"]
 * {1}
 * 1. c4 c5
 * </pre></blockquote>
 */
public class StoredMovesReader {
    private static URL pgnFileURL = null;
    private static InputStream pgnInputStream = null;

    /**
     * Der Konstruktor öffnet die PGN-Datei "pgnfile.pgn" aus dem
     * Klassenpfad und gibt jede Zeile getrimmt auf der Konsole aus.
     */
    public StoredMovesReader() {
        BufferedReader pgnReader = null;
        String movesFile = "pgnfile.pgn";

        try {
            // A relative name resolves against this class's package, so the file must sit at
            // ki/pgnfile.pgn on the classpath.
            pgnFileURL = StoredMovesReader.class.getResource(movesFile);
            // A missing resource lands in the catch below: the trace is printed and the
            // constructor returns without output.
            if (pgnFileURL == null) throw new FileNotFoundException(movesFile);
            pgnInputStream = pgnFileURL.openStream();
            pgnReader = new BufferedReader(new InputStreamReader(pgnInputStream));
            readStream(pgnReader);
            pgnInputStream.close();
            pgnReader.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    private void readStream(BufferedReader pgnReader) throws IOException {
        String lineOfText;

        while ((lineOfText = pgnReader.readLine()) != null) {
            // Blank lines still print, as empty lines.
            lineOfText = lineOfText.trim();
            System.out.println(lineOfText);
        }
    }
}
