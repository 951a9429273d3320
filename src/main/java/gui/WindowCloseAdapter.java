/*
 * When the window is closing, calls setBroadCastOff on the NetGui's boardGameClient, then hides
 * the window.
 */
package gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {
	
	final NetGui netGui;
	
	WindowCloseAdapter(NetGui gui) {
		super();
		netGui = gui;
	}
	
	public void windowClosing(WindowEvent e) { 
		netGui.boardGameClient.setBroadCastOff();
		// Hiding does not dispose the window, so it can be shown again.
		netGui.hide();
	}
}
