package sysmanager.client.setupsystem;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.BaseFrame;
import sysmanager.common.Util;

/**
 * This class represents the user setup panel.
 *
 * @see SSMDocument
 * @see ClientDocument
 */
public class SSMMainFrame extends BaseFrame {
    
    /** frame title */
    private static String TITLE = "Setup of System Manager";

    /** document */
    private SSMDocument sDoc;

    /**
     * The Tabbed Pane.
     */
    private JTabbedPane tabbedPane = new JTabbedPane();


    /**
     * The constructor.
     *
     * @param   d:		The client document try connect to.
     */
    public SSMMainFrame(ClientDocument d) {
        // The frame opens at a fixed 600 by 450 size.
        super(TITLE,d, new Dimension(600, 450));
        // The document must exist before init runs, because createPanel reads its user level and
        // SSMUserPanel reads and rewrites its user list.
        sDoc = new SSMDocument(d);

        // Initialize
        init();
    }

    /**
     * Initialize
     * 
     */
    private void init() {

        doc.getLogWriter().write(this,"initialize start!! ",0);
        // Create menu bar
        createMenuBar();

        // Create panel
        createPanel();

        // Set icon
        setIconImage(Util.userIcon.getImage());

        addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent e ) {
                close();
            }
        });
    }

    /**
     * Create menu bar.
     *
     */
    private void createMenuBar() {

        // close item
        jMenuFileClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        // Create menu bar and add file menu
        JMenuBar jMenuBar = new JMenuBar();
        jMenuBar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 3));
        jMenuFile.add(jMenuFileClose);
        jMenuBar.add(jMenuFile);
        setJMenuBar(jMenuBar);
    }

    /**
     * Create panel.
     */
    private void createPanel() {

        // This guard keeps a repeated call from adding a second tabbed pane to the base panel.
        if ( basePanel.getComponentCount() == 0) {

            // Add tabbed pane to base panel
            basePanel.add(tabbedPane);

            // Create user panel and add user tab
            SSMUserPanel userPanel = new SSMUserPanel(sDoc);

            // Only an Administrator gets the User tab. The panel is still built for other levels,
            // so the document's list items are wrapped either way.
            if(sDoc.getUserLevel().equals("Administrator")){
                tabbedPane.add("User", userPanel);
            }
        }
    }

    /**
     * Close the frame.
     */
    public void close() {
        doc.getLogWriter().write(this,"close",0);
        // Every close saves first, whether it comes from the menu item or the window, and then
        // hands off to the listener or disposes. A failed save does not stop the close.
        sDoc.save();
        if( closeListener != null )
            closeListener.actionPerformed(null);
        else
            dispose();
    }
}
