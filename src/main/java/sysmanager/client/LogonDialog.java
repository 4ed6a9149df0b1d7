/*
 * Shows a modal log-on dialog that checks a user name and password against the server through
 * SysManagerInterface.getLogOn, and closes itself only when the check succeeds. The constructor
 * builds and lays out the dialog, pre-fills the name and wires every key, button and window
 * handler. The caller then shows it, which blocks until dispose, and afterwards reads getResult,
 * getUserLevel and getUserName. A refused log-on or a server error keeps the dialog open for
 * another try, while Exit, Enter on Exit and closing the window end the program. Each step is
 * written to the client log through a LogWriter created with the level passed in.
 */
package sysmanager.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import sysmanager.client.clientcommon.BaseEditDocument;
import sysmanager.common.ErrorWriter;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.SysManagerInterface;
import sysmanager.common.Util;

/**
 * ログオンダイアログ
 */
public class LogonDialog extends JDialog
{
	/** デバッグスイッチ*/
	private final boolean DEBUG = Util.DEBUG;
	
	/**  タイトル*/
	private static final String TITLE= "Log On";
	
    /**  Version */                
    private final String RELEASE_VERSION 
    							= "Version : 8.05";
	
	/**  日付 */                
    private final String RELEASE_DATE = "2009.10.22";
	
	/**  ユーザ名入力フィールド*/
	private JTextField nameText = new JTextField();
	
	/**  パスワード入力フィールド*/
    private JPasswordField passText = new JPasswordField();
	
    /**  Log On ボタン*/
    private JButton logonButton = new JButton("Log On");
    
    /**  EXIT ボタン*/
    private JButton exitButton = new JButton("Exit");
    
	/**  ユーザレベル -1:not Log On*/
	private int userLevel = -1;
	
	/** Logon結果 -1以外:Logon成功*/
	private int logonResult = -1;
	
	/**  SysManager*/
	private SysManagerInterface sysInf = null;
	
	/**  ログ管理用クラス */
    private LogWriter log = null;
	
	/**  エラーログ管理用クラス */
	private ErrorWriter err = 
		new ErrorWriter(SysManagerFileUtil.CLIENT_ERR_NAME);
	
	//---------------------------------------------------------------------------
	/** コンストラクタ*/
	//---------------------------------------------------------------------------		
	public LogonDialog(int logLevel ,SysManagerInterface inf,String user) {
		// Modal, with a new hidden frame as owner, so showing it blocks the caller until
		// logonButton_actionPerformed disposes it on success.
		super(new JFrame(), TITLE, true);
		
		// Created before anything else because the constructor and the button handlers all write
		// to this log.
		log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME, logLevel);
		
		// ログ出力
        log.write(this, "initialize started!", 0);
		
		//インターフェイス
		sysInf = inf;
		
		//ユーザ名満セット
		nameText.setText(user);
		nameText.addKeyListener(
	
		new KeyAdapter() {
			// Handled on key release so the field text already holds the typed key when the Log On
			// button is enabled or disabled.
			public void keyReleased(KeyEvent event) {
				nameInput_actionPerformed(event);
			}
		});
		
		//Password 入力フィールド
		passText.setDocument( new BaseEditDocument(30));
		passText.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// Enter in the password field tries to log on even when the name is empty, since
				// only the name handler checks for text.
				if (event.getKeyCode() == KeyEvent.VK_ENTER)logonButton_actionPerformed();
			}
		});
		
		//Log On ボタンを押した時の処理
		 logonButton.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) {
				 logonButton_actionPerformed();
			 }
		 });
		 
		//Log On ボタンでのEnterを押された時の処理
		 logonButton.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// Swing buttons do not act on Enter by default, so Enter on the focused button is
				// routed to the same log-on path as a click.
				if (event.getKeyCode() == KeyEvent.VK_ENTER)logonButton_actionPerformed();
			}
		});
		 
		//Exit ボタンを押された時の処理
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exitButton_actionPerformed();
				
			}
		});
		 
		//Exit ボタンでのEnterを押された時の処理
		exitButton.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// Enter on Exit quits the program just as a click does.
				if (event.getKeyCode() == KeyEvent.VK_ENTER)exitButton_actionPerformed();
			}
		});
		
		//WindowCloseの処理
		this.addWindowListener(new WindowAdapter() {
			 public void windowClosing(WindowEvent e) {
				 // Closing the window is the same as Exit and ends the program.
				 exitButton_actionPerformed();
			}
		});
		
		//コンテナ
		 
		//Headerパネル
		JPanel basePanel = new JPanel(new GridBagLayout());
		
		//Buttonパネル
		JPanel buttonPanel = new JPanel(new FlowLayout());
		
		//ダイヤログにヘッダとパネルを貼り付け
		//ヘッダ貼り付け
		basePanel.add(new JLabel2(this,Util.versionIcon2), 
			new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(5,5,0,5), 0, 0));
			
		//Name部分 ラベル貼り付け
        basePanel.add(new JLabel("LogOn Name: "), 
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(10,40,0,0), 6, 0));
        
        //ユーザ名入力フィールド貼り付け    
		basePanel.add(nameText, 
			new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(8,3,0,40), 0, 0));
		
		//Password部分 ラベル貼り付け
		basePanel.add(new JLabel("Password: "), 
			new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(8,40,20,0), 6, 0));
			
		//パスワード入力フィールド貼り付け    		
		basePanel.add(passText, 
			new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(6,3,20,40), 0, 0));
				
		//Button貼り付け
        logonButton.setPreferredSize(new Dimension(110, 25));
        exitButton.setPreferredSize(new Dimension(110, 25));
		buttonPanel.add(logonButton);
		buttonPanel.add(exitButton);
		
		//ダイヤログレイアウト
		getContentPane().setLayout(new BorderLayout());
		
		getContentPane().add(basePanel, BorderLayout.NORTH);
		getContentPane().add(buttonPanel,BorderLayout.SOUTH);
        setResizable(false);

		// pack comes before setLocation so the computed position uses the final size.
		pack();
        setLocation(Util.getPreferredPoint(this.getSize()));
		
		// The button starts enabled only when a name was passed in. user must not be null, since
		// it is put into the field and its length is read.
		logonButton.setEnabled(user.length() != 0);
		
		//終了時の処理
		 // ログ出力
        log.write(this, "initialize finished!", 1);
       
	}
	
	//---------------------------------------------------------------------------
	// ユーザ ID はボタン使用許可
	//---------------------------------------------------------------------------
	public void nameInput_actionPerformed(KeyEvent event) {
		String str = nameText.getText();
		logonButton.setEnabled(str.length() != 0);
		// Enter in the name field logs on only when the name is not empty; an empty name just
		// disables the button.
		if ((str.length() != 0) &&  
            (event.getKeyCode() == KeyEvent.VK_ENTER))logonButton_actionPerformed();
	}
	
	//---------------------------------------------------------------------------
	// Exit ボタンが押された場合の処理
    //---------------------------------------------------------------------------
	public void exitButton_actionPerformed(){
		
		// ログ出力
        log.write(this, "Logon Exit!!!",0);
		        
		// Ends the whole program, so after Exit the caller never gets control back to read
		// getResult.
		System.exit(0);
		
	}

	//---------------------------------------------------------------------------
	// Log On ボタンが押された場合の処理
    //---------------------------------------------------------------------------
    public void logonButton_actionPerformed(){
		
		// ログ出力
        log.write(this, "push Logon Buttom",0);
	  
	  //ログオン処理 
        try{
			// The password characters are turned into a String for the call. A negative level
			// means the server refused the log-on.
			userLevel =  sysInf.getLogOn(getUserName(),
				String.valueOf(passText.getPassword()));
			
			// ログ出力	
        	log.write(this, "LogonID:"+ getUserName(),
                                1);
			
        	log.write(this, "LogonLevel:"+ userLevel,
                                1);
			
			//ログオン失敗
            if(userLevel < 0 ){
		    	
                // On refusal the password is cleared and gets focus while the name stays, so the
                // user can retype it. The dialog stays open and logonResult stays -1.
                Message.Msg(this,"Logon Error","UserNotLogon");
				passText.setText("");
		    	passText.requestFocus();
		    	log.write(this, "not Logon!!!",1);
		    	return;
		    }
		}catch(Exception ex){
				// Any exception from the call is reported as a connection failure. The typed
				// password is kept, and userLevel keeps whatever value it had before this attempt.
				Message.Msg(this,"Logon Error","ServerNotConnect");
			    return;
		}
		
		// Reached only after a non-negative level. Disposing ends the modal wait in the caller,
		// who can then find 1 in getResult.
		logonResult = 1;
		// 破棄
		dispose();
	}
	
	//---------------------------------------------------------------------------
	// ログオンでのユーザレベルを返す
	//---------------------------------------------------------------------------
	public int getUserLevel(){
		// This is -1 if no attempt has finished, and a refused attempt leaves the negative level
		// the server returned, so check getResult before relying on it.
		return userLevel;
	}
	
	//---------------------------------------------------------------------------
	// ログオンでのユーザ名を返す
	//---------------------------------------------------------------------------
	public String getUserName(){
		// Read from the field when called, not saved at log-on time.
		return nameText.getText();
	}

	//---------------------------------------------------------------------------
	// ログオン結果を返す
	//---------------------------------------------------------------------------
	public int getResult(){
		return logonResult;
	}
	
	//---------------------------------------------------------------------------
	//  アイコン表示
	//---------------------------------------------------------------------------
	static class JLabel2  extends JLabel{
		
		final LogonDialog owner;
		
    	public JLabel2(LogonDialog dialog,ImageIcon  image){
			super(image);
			owner = dialog;
		}
		
		/**
		 * The int is passed to JLabel as the horizontal alignment of the image.
		 */
		public JLabel2(LogonDialog dialog,ImageIcon  image,int h){
			super(image,h);
			owner = dialog;
		}
	
        public void update(Graphics g){
			// Skips the usual background clear and paints straight over the old content.
			paint(g);
		}
	
		public void paint(Graphics g){
			super.paint(g);
			// Draws the version and date in white 12-point Monospaced over the image, at fixed
			// pixel positions (60,55) and (60,70) from the label's top-left corner, so moving the
			// text means changing these numbers.
			g.setColor(Color.white);
			g.setFont(new Font("Monospaced", Font.PLAIN, 12));
			g.drawString("Version : 8.05" , 60,55);			
			g.drawString("2009.10.22" , 60,70);
		}
	}
}
