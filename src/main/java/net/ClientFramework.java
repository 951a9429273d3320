package net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Ein Client Framework dient der Realisierung einer Verbindung
 * über eine Socketschnittstelle.
 */
public abstract class ClientFramework extends Thread {
    private Socket clientSocket = null;
    private BufferedReader in = null;
    private PrintWriter out = null;

    private String serverName = null;
    private int port = -1;

    /**
     * Der Konstruktor verbindet diesen Client mit dem übergebenen Socket.
     *
     * @param client Benutzer-Socket
     */
    protected ClientFramework(Socket client) {
        clientSocket = client;
    }

    /**
     * Der Konstruktor verbindet diesen Client mit dem angegebenen Server
     * über den angegebenen Port.
     *
     * @param p_serverName Adresse des Server als String
     * @param p_port       TCP-Port als int-Wert
     */
    protected ClientFramework(String p_serverName, int p_port) {
        serverName = p_serverName;
        port = p_port;
    }

    /**
     * Baut eine Verbindung zum Server auf.
     *
     * @return erfolgreicher Verbindungsaufbau
     * (Aufbau ok = 1, Host nicht gefunden = -1, Verbindungsfehler = -2 )
     */
    protected int initConnection() {
        try {
            if (clientSocket == null) {
                clientSocket = new Socket(serverName, port);
            }

            in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
            out = new PrintWriter(clientSocket.getOutputStream());
            return 1;
        } catch (UnknownHostException e) {
            return -1;
        } catch (IOException e) {
            return -2;
        }
    }

    /**
     * Startet dieses Client Framework(Thread) und
     * erwartet alle Empfangenen Nachrichten.
     * Alle empfangenen Server-Nachrichten werden an
     * getMessage weitergegeben.
     */
    public void run() {
        String line;

        try {
            while ((line = in.readLine()) != null) {
                getMessage(line);
            }

            close();
            System.out.println("ClientFramework Meldung: Verbindung abgebrochen");
            connectionClosed();
        } catch (java.io.IOException e) {
            close();
            System.out.println("ClientFramework Meldung: Verbindung abgebrochen");
            connectionClosed();
        }
    }

    /**
     * schließt die Verbindung zum Server.
     */
    protected void close() {
        try {
            clientSocket.close();
            in.close();
            out.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enthält Funktionen die erledigt werden müssen,
     * wenn die Verbindung zum Server beendet wurde.
     */
    protected abstract void connectionClosed();

    /**
     * Holt sich die Server-Antworten und bereitet sie entsprechend auf.
     */
    protected abstract void getMessage(String line);

    /**
     * Schickt eine Nachricht an den Server.
     *
     * @param line Meldungstext
     */
    public void sendMessage(String line) {
        out.println(line);
        out.flush();
    }
}
