package gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * Rahmen für das Hauptfenster. Baut Menüleiste und Inhalt auf.
 * Ein '_' im Menütext kennzeichnet das Mnemonic, das ActionCommand
 * ist der Text ohne '_'.
 */
public abstract class GuiFramework extends JFrame {
	/** Inhalt des Fensters (BorderLayout)*/
	protected Container rootPain;
	/** Menüleiste des Fensters*/
	private JMenuBar menuBar = new JMenuBar();

	/**
	 * Baut das Fenster auf: Menüleiste, Inhalt (guiContent), pack und anzeigen.
	 * Das Schließen des Fensters beendet das Programm.
	 */
	protected void initGui() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		rootPain = getContentPane();
		rootPain.setLayout(new BorderLayout(0, 0));
		setJMenuBar(menuBar);
		try {
			guiContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		pack();
		setVisible(true);
	}

	/** Baut Menüs und Komponenten des Fensters auf.*/
	protected abstract void guiContent() throws Exception;

	/** Setzt Text, Mnemonic und ActionCommand eines Menüeintrags.*/
	private void setMenuText(JMenuItem item, String text) {
		int mnemonicPos = text.indexOf('_');
		String plainText = text.replaceFirst("_", "");
		item.setText(plainText);
		item.setActionCommand(plainText);
		if (mnemonicPos >= 0) {
			item.setMnemonic(plainText.charAt(mnemonicPos));
			item.setDisplayedMnemonicIndex(mnemonicPos);
		}
	}

	/** Fügt der Menüleiste ein Menü hinzu.*/
	protected JMenu addMenuBarItem(String text) {
		JMenu menu = new JMenu();
		setMenuText(menu, text);
		menuBar.add(menu);
		return menu;
	}

	/** Fügt dem Menü den Eintrag mit Text und ActionListener hinzu.*/
	private <T extends JMenuItem> T addToMenu(JMenu menu, T item, String text, ActionListener listener) {
		setMenuText(item, text);
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}

	/** Fügt dem Menü einen Eintrag hinzu.*/
	protected JMenuItem addMenuItem(JMenu menu, String text, ActionListener listener) {
		return addToMenu(menu, new JMenuItem(), text, listener);
	}

	/** Fügt dem Menü einen Eintrag mit Strg-Taste hinzu.*/
	protected JMenuItem addMenuItem(JMenu menu, String text, char ctrlKey, ActionListener listener) {
		JMenuItem item = addMenuItem(menu, text, listener);
		item.setAccelerator(KeyStroke.getKeyStroke(ctrlKey, InputEvent.CTRL_DOWN_MASK));
		return item;
	}

	/** Fügt dem Menü einen Auswahlknopf der Gruppe hinzu.*/
	protected void addMenuRadioItem(JMenu menu, ButtonGroup group, boolean selected, String text, char ctrlKey, ActionListener listener) {
		JRadioButtonMenuItem item = addToMenu(menu, new JRadioButtonMenuItem(), text, listener);
		item.setSelected(selected);
		item.setAccelerator(KeyStroke.getKeyStroke(ctrlKey, InputEvent.CTRL_DOWN_MASK));
		group.add(item);
	}

	/** Fügt dem Menü ein Auswahlkästchen hinzu.*/
	protected JCheckBoxMenuItem addMenuCheckBoxItem(JMenu menu, boolean selected, String text, ActionListener listener) {
		JCheckBoxMenuItem item = addToMenu(menu, new JCheckBoxMenuItem(), text, listener);
		item.setSelected(selected);
		return item;
	}
}
