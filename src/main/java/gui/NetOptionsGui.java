/*
 * Builds a small options window for editing the player name and server address, with both fields
 * filled from the Gui reference when the window is built. Each of four actions copies both field
 * texts back into Gui and then hides the window: Enter in either field, the Verbinden button, or
 * the Ok button. Enter in the server field and the Verbinden button also call initConnection once
 * both values are stored.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NetOptionsGui extends JFrame
{
    protected Container  rootPain;
    /**
     * Supplies the starting values and receives every write-back; all four listeners go through
     * it.
     */
    private Gui          guiReferenz;
    private JTextField   userNameEditField;
    private JTextField   serverIpEditField;

    public NetOptionsGui(Gui guiRef)
    {
        this.guiReferenz = guiRef;
        //------------ zus. Fensterkonfiguration ----------------------
        try
        {
          // Closing only hides the frame, so this instance keeps its field contents and can be
          // shown again.
          this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
          rootPain = this.getContentPane();
          rootPain.setLayout(new BorderLayout(0, 0));
          Box optionsBox = new Box(BoxLayout.Y_AXIS);
          JPanel userNamePanel = new JPanel(new BorderLayout(0, 0));
          userNamePanel.setBorder(BorderFactory.createTitledBorder(null, "Spieler Name(max 20St.)"));
          JPanel serverAddressPanel = new JPanel(new BorderLayout(0, 0));
          serverAddressPanel.setBorder(BorderFactory.createTitledBorder(null, "Server Adresse"));

          // The 20 sets the preferred column width for layout; it does not cap how many characters
          // can be typed.
          userNameEditField = new JTextField(guiReferenz.getUserName(), 20);
          serverIpEditField = new JTextField(guiReferenz.getServerAddress());
          // Enter in the name field saves both values but opens no connection.
          userNameEditField.addActionListener(new java.awt.event.ActionListener(){
                public void actionPerformed(ActionEvent e)
                {
                    guiReferenz.setUserName(userNameEditField.getText());
                    guiReferenz.setServerAddress(serverIpEditField.getText());
                    setVisible(false);
                }
            });
          // Enter in the server field acts exactly like the Verbinden button.
          serverIpEditField.addActionListener(new java.awt.event.ActionListener(){
                public void actionPerformed(ActionEvent e)
                {
                    guiReferenz.setUserName(userNameEditField.getText());
                    guiReferenz.setServerAddress(serverIpEditField.getText());
                    // Both setters run first, so initConnection sees the values just typed.
                    guiReferenz.initConnection();
                    setVisible(false);
                }
            });
          Box buttonBox=new Box(BoxLayout.X_AXIS);
          JButton connect = new JButton("Verbinden");
          connect.addActionListener(new java.awt.event.ActionListener(){
                public void actionPerformed(ActionEvent e)
                {
                    guiReferenz.setUserName(userNameEditField.getText());
                    guiReferenz.setServerAddress(serverIpEditField.getText());
                    guiReferenz.initConnection();
                    setVisible(false);
                }
            });
          JButton ok = new JButton("Ok");
          ok.addActionListener(new java.awt.event.ActionListener(){
                public void actionPerformed(ActionEvent e)
                {
                    guiReferenz.setUserName(userNameEditField.getText());
                    guiReferenz.setServerAddress(serverIpEditField.getText());
                    setVisible(false);
                }
            });
          userNamePanel.add(userNameEditField, BorderLayout.NORTH);
          serverAddressPanel.add(serverIpEditField, BorderLayout.NORTH);
          buttonBox.add(connect);
          buttonBox.add(ok);
          optionsBox.add(userNamePanel);
          optionsBox.add(serverAddressPanel);
          optionsBox.add(buttonBox);

          rootPain.add(optionsBox, BorderLayout.CENTER);
          //-----------------------------------------------------------
          Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

          // Before pack the frame size is still zero, so x is half the screen width; a 1920-pixel
          // screen gives x = 960 and a left edge at 860, two pixels from the top.
          int x = (d.width - this.getSize().width) / 2;
          this.setLocation(x - 100, 2);
          this.pack();
        }
        catch (Exception ex)
        {
        }
    }
}
