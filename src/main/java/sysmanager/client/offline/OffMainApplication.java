/*
 * Starts the offline editor: main rewrites the look-and-feel color defaults and then builds the
 * application through the no-argument constructor. Either constructor creates an OffDocument and
 * an OfflineFrame and registers the frame as the document's action listener. Each exits the
 * process with status -1 when its setup step fails. The stored close listener is passed to the
 * frame at construction and again whenever addActionListener replaces it.
 */
package sysmanager.client.offline;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.Message2;
import sysmanager.common.LogWriter;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;

public class OffMainApplication {
    private final boolean      DEBUG = Util.DEBUG;

    private OfflineFrame frame;
    private OffDocument  doc;
    private ActionListener closeListener;

    private LogWriter log = null;

    /**
     * If OffDocument cannot be built, the process exits with a non-zero status and no frame is created.
     */
    public OffMainApplication(ClientDocument doc) {
        log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME, 2);
        log.write(this, "initialize started!", 0);

        try {
            // The incoming ClientDocument goes both to the new OffDocument and, below, to the
            // two-argument frame constructor.
            this.doc = new OffDocument(doc);
            log.write(this, "DODocument initialized", 1);
        }catch(Exception e) {
            if(DEBUG) System.out.println(e.getMessage());
            System.exit(-1);
        }
        frame = new OfflineFrame(doc, this.doc);
        // closeListener is not yet assigned during construction; a real listener reaches the frame
        // through addActionListener.
        frame.addCloseListener(closeListener);
        this.doc.setActionListener(frame);
        log.write(this, "MainMenu display", 1);

    }

    public OffMainApplication() {


        try {
            // The result of reading SysmgClient.ini is discarded; any exception shows message
            // MSG_SYS0015 and exits with -1 before any document is built.
            SysManagerFileUtil.readLine("SysmgClient.ini");
        }catch(Exception e) {
            Message2.Msg(null, "SystemManager initialize", null, Message2.MSG_SYS0015);
            System.out.println("FilePermission");
            System.exit(-1);
        }

        // This path has no ClientDocument, so the document gets null and the frame is built from
        // the document alone.
        doc = new OffDocument(null);
        frame = new OfflineFrame(doc);

        frame.addCloseListener(closeListener);
        doc.setActionListener(frame);
    }

    public OfflineFrame getFrame() {
        return frame;
    }

    public void addActionListener(ActionListener l) {
        // The listener is remembered in the field as well as registered on the current frame.
        closeListener = l;
        frame.addCloseListener(l);
    }

    public static void main (String[] args) {

        UIDefaults d = UIManager.getLookAndFeelDefaults();
        Enumeration enu  = d.keys();
        // Keys are matched by substring, and later rules overwrite earlier ones:
        // Tree.selectionBackground first gets selectForegroundColor, then backGroundColor;
        // TextField.background goes from backGroundColor to lightGray; Menu.disabledForeground
        // ends as lightGray.
        while(enu.hasMoreElements()) {
            String name = enu.nextElement().toString();

            if(name.indexOf("background") > -1 || name.indexOf("Background") > -1) {
                if(name.indexOf("select") == -1)
                    d.put(name, Util.backGroundColor);
                else
                    d.put(name, Util.selectForegroundColor);

            }
            else if(name.indexOf("foreground") > -1 || name.indexOf("Foreground") > -1) {
                if(name.indexOf("select") == -1)
                    d.put(name, Util.foregroundColor);
                else
                    d.put(name, Color.black);
            }
            else if(name.indexOf("SplitPane.dividerSize") > -1) {
                d.put(name,  new Integer(3));
            }
            if(name.indexOf("Tree") > -1) {
                if(name.indexOf("selectionBorderColor") > -1)
                    d.put(name, Util.backGroundColor);
                else if(name.indexOf("selectionForeground") > -1)
                    d.put(name, Util.selectForegroundColor);
                else if(name.indexOf("selectionBackground") > -1)
                    d.put(name, Util.backGroundColor);
            }
            if(name.indexOf("TextField") > -1 || name.indexOf("PasswordField") > -1) {
                if(name.indexOf("background") > -1)
                    d.put(name, Color.lightGray);
                if(name.indexOf("foreground") > -1)
                    d.put(name, Color.black);
            }

            if(name.indexOf("Menu") > -1) {
                if(name.indexOf("disabledForeground") > -1)
                    d.put(name, Color.lightGray);
            }
            if(name.indexOf("caretForeground") > -1) {
                d.put(name, Color.red);
            }
        }
        // The defaults are changed before any component is created, so the new frame picks them
        // up.
        new OffMainApplication();
    }
}
