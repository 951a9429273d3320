package gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter für den Dialog "PGN Datei Öffnen...":
 * zeigt Verzeichnisse und PGN Dateien.
 */
public class GuiClosure extends FileFilter {

	/** @param gui Gui, deren Dateidialog den Filter benutzt*/
	public GuiClosure(Gui gui) {
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".pgn");
	}

	public String getDescription() {
		return "PGN Dateien (*.pgn)";
	}
}
