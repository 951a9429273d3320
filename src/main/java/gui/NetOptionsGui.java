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
    private Gui          guiReferenz;
    private JTextField   userNameEditField;
    private JTextField   serverIpEditField;

    public NetOptionsGui(Gui guiRef)
    {
        this.guiReferenz = guiRef;
        //------------ zus. Fensterkonfiguration ----------------------
        try
        {
          this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
          rootPain = this.getContentPane();
          rootPain.setLayout(new BorderLayout(0, 0));
          Box board = new Box(BoxLayout.Y_AXIS);
          JPanel kapup = new JPanel(new BorderLayout(0, 0));
          kapup.setBorder(BorderFactory.createTitledBorder(null, "Spieler Name(max 20St.)"));
          JPanel kaupp = new JPanel(new BorderLayout(0, 0));
          kaupp.setBorder(BorderFactory.createTitledBorder(null, "Server Adresse"));

          userNameEditField = new JTextField(guiReferenz.getUserName(), 20);
          serverIpEditField = new JTextField(guiReferenz.getServerAddress());
          userNameEditField.addActionListener(new java.awt.event.ActionListener(){
                public void actionPerformed(ActionEvent e)
                {
                    guiReferenz.setUserName(userNameEditField.getText());
                    guiReferenz.setServerAddress(serverIpEditField.getText());
                    setVisible(false);
                }
            });
          serverIpEditField.addActionListener(new java.awt.event.ActionListener(){
                public void actionPerformed(ActionEvent e)
                {
                    guiReferenz.setUserName(userNameEditField.getText());
                    guiReferenz.setServerAddress(serverIpEditField.getText());
                    guiReferenz.initConnection();
                    setVisible(false);
                }
            });
          Box plauf=new Box(BoxLayout.X_AXIS);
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
          kapup.add(userNameEditField, BorderLayout.NORTH);
          kaupp.add(serverIpEditField, BorderLayout.NORTH);
          plauf.add(connect);
          plauf.add(ok);
          board.add(kapup);
          board.add(kaupp);
          board.add(plauf);

          rootPain.add(board, BorderLayout.CENTER);
          //-----------------------------------------------------------
          Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

          int x = (d.width - this.getSize().width) / 2;
          this.setLocation(x - 100, 2);
          this.pack();
        }
        catch (Exception ex)
        {
        }
    }
}
