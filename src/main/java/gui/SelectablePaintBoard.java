/*
 * Abstract Swing panel that divides its area inside four margins into a grid of equal cells, draws
 * through an offscreen image and turns mouse clicks into cell numbers for a subclass. init must
 * run after the panel has its final size, because it reads the current width and height and
 * creates the buffer that paint and setImage use. setImage only draws into that buffer, so a
 * repaint is needed to show it.
 */
package gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public abstract class SelectablePaintBoard extends JPanel {
	
	// Feldbreite, Feldhoehe Brett
	private int boardWidth;
	private int boardHeight;

	// Ränder links, rechts, oben, unten
	private int margin_left;
	private int margin_right;
	private int margin_top;
	private int margin_down;

	// Einzelfelder
	private float fieldWidth;
	private float fieldHeight;

	// Gesamtfelder uebergeben
	private int columns;
	private int rows;

	// Position des Feldes, das selektiert wurde (außerhalb 0 und 1+)
	private int posX;
	/**
	 * These are 1-based cell indices. 0 means the click was in the left or top margin, and
	 * columns+1 or rows+1 means it was in the right or bottom margin.
	 */
	private int posY;

	// Position des Mausklicks
	private int m_xpos;
	private int m_ypos;

	// Screen Buffer Zeigervariable
	protected Graphics screenBuffer_zeiger;

	// ImageObjekt des Puffers
	protected Image screenBuffer = null;

    // Initialisierungen
    public void init(int x, int y, int m_left, int m_right, int m_top, int m_down) {
        
    	// Feldbreite, Feldhöhe übernehmen
    	boardWidth = this.getWidth();
        boardHeight = this.getHeight();

        margin_left = m_left;
        margin_right = m_right;
        margin_top = m_top;
        margin_down = m_down;

        columns = x;
        rows = y;

		// Einzelfelder-Breite und -Höhe errechnen
        fieldWidth = (float)(boardWidth-margin_left-margin_right) / x;
        // Floats keep the fractional cell size. For example, width 400 with margins 20 and 20 over
        // 8 columns gives 45.0 per cell.
        fieldHeight = (float)(boardHeight-margin_top-margin_down) / y;

		// Buffer initialisieren
        screenBuffer = createImage(boardWidth,boardHeight);

		// allg. Zeigervariable auf Zeichenbereich setzen
        screenBuffer_zeiger = screenBuffer.getGraphics();

		// Zeichenfarbe festlegen
        screenBuffer_zeiger.setColor(Color.black);

		repaint();
    }

    SelectablePaintBoard() {
		// Event Handler für Lauscher (bei Mausklicks)
        this.addMouseListener(new MouseAdapter() {
	    public void mouseClicked(MouseEvent event) { mouseClick(event); }
        });
    }


    public void mouseClick(MouseEvent m_event) {
		// Mausklickposition holen
		m_xpos = m_event.getX();
		m_ypos = m_event.getY();

		// Feldposition errechnen
        if (m_xpos < margin_left) posX = 0;
		else if (m_xpos < (boardWidth-margin_right)) {
			// Counts cells until the next border lies past the click. For example, with margin 20,
			// cell 45 and x=110, the borders at 65 and 110 are not past it but 155 is, so posX
			// ends at 3.
			posX = 1;
			while (((fieldWidth * posX) + margin_left) <= m_xpos) posX++;
		}
		else posX = columns+1;


        if (m_ypos < margin_top) posY = 0;
                else if (m_ypos < (boardHeight-margin_down)) {
                        posY = 1;
						while (((fieldHeight * posY) + margin_top) <= m_ypos) posY++;
						}
				else posY = rows+1;

		selectAction(posX,posY);
    }


    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
		// Puffer vorhanden?
		if (screenBuffer != null) g.drawImage(screenBuffer,0,0,this);
    }

	/**
	 * Turns a cell into its top-left pixel; column 3 with margin 20 and cell 45 gives x 110.
	 * Indices below 1 go to the panel edge, and indices above the grid go to the start of the far
	 * margin.
	 */
	public void setImage(Image img, int x, int y) {
		int x_pos;
		int y_pos;
		
		if (x < 1) x_pos=0;
		else if (x > columns) x_pos=boardWidth-margin_right;
		else x_pos=(int)(margin_left+(x-1)*fieldWidth);
		if (y < 1) y_pos=0;
		else if (y > rows) y_pos=boardHeight-margin_down;
		else y_pos=(int)(margin_top+(y-1)*fieldHeight);
		screenBuffer_zeiger.drawImage(img,x_pos,y_pos,this);  
	}

	protected abstract void selectAction(int x, int y);
}
