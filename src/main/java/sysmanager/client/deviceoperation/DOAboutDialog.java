/*
 * Builds a modal about dialog that draws release version, release date and, when not offline, a
 * GUI version as white text over an image. The constructor stores the offline flag, then init
 * reads pg2.ini from the working directory, replacing default strings with values from matching
 * lines, builds the image label and packs. JLabel2 reads the dialog's fields each time it paints,
 * so they must be set before the dialog is shown.
 */
package sysmanager.client.deviceoperation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import sysmanager.common.Util;

public class DOAboutDialog
    extends JDialog {
  private String RELEASE_VERSION = "Version : 8.05";
  private String RELEASE_DATE    = "2009.10.22";

  private String GUI_VERSION = "GUI Version : UnKnown!";
  private boolean OfflineFlg = true;

  public DOAboutDialog(JFrame pFrame, boolean offlineFlg) {
        super(pFrame, "Version of BZPS-8001", true);
        // The flag is stored before init, and paint later reads it to decide whether the GUI
        // version line is drawn.
        OfflineFlg = offlineFlg;
        init();
        // This runs after init, so it replaces the location init set with one computed from the
        // parent frame.
        setLocation(Util.getPreferredPoint(pFrame,getSize()));
    }

    private void init() {
        // pg2iniファイルを読む
        final File ini = new File("pg2.ini");
        ini.getAbsolutePath();

        // pg2.iniからのバージョンの取得
        { // block::
            BufferedReader in_b = null;
            try {
                FileReader in = new FileReader(ini);
                in_b = new BufferedReader(in);
                String buf = null;
                while ( (buf = in_b.readLine()) != null) {
                    // Blank lines and lines starting with ';' are skipped as comments.
                    if (buf.length() == 0 || buf.charAt(0) == ';') {
                        continue;
                    }
                    // The specific release keys are tested first because they also contain
                    // "Version" and would otherwise set GUI_VERSION. The value is the text after
                    // the first '=', so "Version=x" gives "GUI Version : x"; a line without '='
                    // gives indexOf -1 and keeps the whole line. Later matching lines overwrite
                    // earlier ones.
                    if (buf.indexOf("BZPS-8001 Version") != -1) {
                        RELEASE_VERSION = (new StringBuffer(
                            "Version : ")).append(buf.substring(buf.indexOf(
                            "=") + 1, buf.length())).toString();
                    }
                    else if (buf.indexOf("BZPS-8001 Date") != -1) {
                        RELEASE_DATE = buf.substring(buf.indexOf("=") + 1,
                                                     buf.length());
                    }
                    else if (buf.indexOf("Version") != -1) {
                        GUI_VERSION = (new StringBuffer(
                            "GUI Version : ")).append(buf.substring(buf.
                            indexOf("=") + 1, buf.length())).toString();
                    }
                }
                in.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                // in_b wraps in, so closing it also closes the reader when the loop throws.
                if (in_b != null) {
                    try {
                        in_b.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } // block::end

        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                DOAboutDialog.this.dispose();
            }
        });

        JLabel2 image = new JLabel2(this, Util.versionIcon2);
        // The fixed size leaves room for the text drawn at x 60, y 55 to 85.
        image.setPreferredSize(new Dimension(348, 96));

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(image);
        setResizable(false);
        pack();

        setLocation(Util.getPreferredPoint(getSize()));

    }

    static class JLabel2 extends JLabel {
        final DOAboutDialog owner;

        public JLabel2(final DOAboutDialog dialog, final ImageIcon image) {
            super(image);
            owner = dialog;
        }

        public JLabel2(final DOAboutDialog dialog, final ImageIcon image,
                       int horizontalAlignment) {
            super(image, horizontalAlignment);
            owner = dialog;
        }

        public void update(Graphics g) {
            // Calls paint directly, skipping the background clear update normally does first.
            paint(g);
        }

        public void paint(Graphics g) {
            // The icon is painted first so the strings overlay it.
            super.paint(g);
            g.setColor(Color.white);
            Font font = new Font("Monospaced", Font.PLAIN, 12);
            g.setFont(font);
            g.drawString(owner.RELEASE_VERSION, 60, 55);
            g.drawString(owner.RELEASE_DATE, 60, 70);
            if (!owner.OfflineFlg) {
                g.drawString(owner.GUI_VERSION, 60, 85);
            }
        }
    }
}
