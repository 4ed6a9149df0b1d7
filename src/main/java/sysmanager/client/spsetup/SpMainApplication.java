/*
 * Starts the SPSETUP client, either standalone through main or embedded with an existing
 * ClientDocument. Each constructor builds an SpDocument, then an SpFrame over it, and registers
 * the frame as the document's action listener so document events reach the frame. The standalone
 * path exits the JVM with status -1 if reading SysmgClient.ini throws; the embedded path exits if
 * SpDocument construction throws. A close listener given to addActionListener is stored and handed
 * to the frame. main recolours the look-and-feel defaults by key name before constructing the
 * standalone client.
 */
package sysmanager.client.spsetup;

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

/**
 * SPSETUP(スレーブプロセス)のメインクラス
 */
public class SpMainApplication {

    private final boolean DEBUG = Util.DEBUG;
    private SpFrame frame;
    private SpDocument doc;
    private ActionListener closeListener;
    /**
     * Stays null in the standalone constructor; only the ClientDocument constructor creates a log.
     */
    private LogWriter log = null;

    /**
     * <br>[機  能] コンストラクタ。スタンドアローン起動用。
     */
    public SpMainApplication(){
        try {
            // Only whether this read throws matters here; the value read is not kept.
            SysManagerFileUtil.readLine("SysmgClient.ini");
        }catch(Exception ex){
            Message2.Msg(null,
                        "SystemManager initialize",
                        null,
                        Message2.MSG_SYS0015);

            System.out.println("FilePermission");
            System.exit(-1);
        }
        doc = new SpDocument(null);
        frame = new SpFrame(doc);
        // closeListener is still null at this point, because addActionListener can only be called
        // after construction.
        frame.addCloseListener(closeListener);
        doc.setActionListener(frame);
    }

    /**
     * <br>[機  能] コンストラクタ。ClientDocumentオブジェクトを受け取り引数に設定する。
     * <br>[引  数] doc : ClientDocumentオブジェクト
     * <br>[備  考]
     */
    public SpMainApplication(ClientDocument doc){
        log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME,
                            2);
        log.write(this,"initialize started!",0);

        try {
            this.doc = new SpDocument(doc);
            log.write(this,"SpDocument initialized",1);
        } catch (Exception e) {
            if(DEBUG){
                System.out.println(e.getMessage());
            }
            e.printStackTrace();
            System.exit(-1);
        }
        // Here doc is the ClientDocument parameter, which shadows the field, while this.doc is the
        // SpDocument just built.
        frame = new SpFrame(doc, this.doc);             // メイン画面の生成
        frame.addCloseListener(closeListener);
        this.doc.setActionListener(frame);
        log.write(this,"MainMenu display", 1);

    }

    /**
     * <br>[機  能] SPSETUPクライアントのフレームを返す
     * <br>
     * @return SPSETUPのフレーム
     */
    public SpFrame getFrame(){
        return frame;
    }

     /**
     * <br>[機  能] Windowが閉じたときのイベントを受け取るActionListenerを設定する
     * <br>
     * @param l Windowが閉じたときのイベントを受け取るActionListener
     */
    public void addActionListener(ActionListener l){
        closeListener = l;
        // The listener is stored as well as attached, so the field holds the most recent listener.
        frame.addCloseListener(l);
    }

    /* main */
    public static void main(String[] args) {

    //UIの配色を設定する
    UIDefaults d = UIManager.getLookAndFeelDefaults();

    Enumeration enu = d.keys();
    while( enu.hasMoreElements()){
        String name = enu.nextElement().toString();
        // Matching is case-sensitive, hence both spellings; for example Panel.background gets
        // backGroundColor, while List.selectionBackground contains select and gets
        // selectForegroundColor.
        if( name.indexOf("background") >-1 || name.indexOf("Background") >-1 ){
            if( name.indexOf("select") == -1 ){
                d.put(name, Util.backGroundColor);
            }else{
                d.put(name,Util.selectForegroundColor);
            }
        }else if(    name.indexOf("foreground") > -1
                  || name.indexOf("Foreground") > -1 ){
            if( name.indexOf("select") == -1 )
                d.put(name,Util.foregroundColor);
            else
                d.put(name,Color.black);
        }else if( name.indexOf("SplitPane.dividerSize") > -1 ){
            d.put(name,new Integer(3));    //分割枠は細く
        }

        // These checks run after the branches above and overwrite them, for example
        // Tree.selectionBackground first gets selectForegroundColor, then backGroundColor.
        if( name.indexOf("Tree") > -1 ){
            if( name.indexOf("selectionBorderColor") > -1){
                d.put(name,Util.backGroundColor);
            }else if( name.indexOf("selectionForeground") > -1 ){
                d.put(name,Util.selectForegroundColor);
            }else if( name.indexOf("selectionBackground") > -1 ){
                d.put(name,Util.backGroundColor);
            }
        }
        if( name.indexOf("TextField") > -1 || name.indexOf("PasswordField") > -1 ){
            // Only the lowercase spelling matches, so TextField.background becomes lightGray while
            // TextField.inactiveBackground keeps backGroundColor.
            if( name.indexOf("background") > -1)
                d.put(name,Color.lightGray);
            if( name.indexOf("foreground") > -1)
                d.put(name,Color.black);
        }
        if( name.indexOf("Menu") > -1 ){
            if( name.indexOf("disabledForeground") > -1)
                d.put(name,Color.lightGray);
        }
        // TextField.caretForeground first gets foregroundColor, skips the black rule because its F
        // is uppercase, and ends red.
        if( name.indexOf("caretForeground") > -1 ){
            d.put(name,Color.red);
        }
    }

        // The defaults are changed before any frame exists, so components built by the constructor
        // pick up these colours.
        new SpMainApplication();
    }

}
