/*
 * Modal dialog showing a fixed-size version image with the release version and release date
 * painted over it in white. init disposes the dialog when the window is closed, sizes the image
 * label, packs, and places the window at the point Util.getPreferredPoint gives.
 */
package sysmanager.client.spsetup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import sysmanager.common.Util;

public class SpAboutDialog extends JDialog{

	private final String RELEASE_VERSION = "Version : 8.05";
	private final String RELEASE_DATE = "2009.10.22";

	public SpAboutDialog( JFrame pFrame ){
		super( pFrame, "Version", true );
		init();
	}

	private void init(){

		//ウィンドウリスナ
		addWindowListener( new WindowAdapter(){					//ウィンドウリスナ

			public void windowClosing(WindowEvent e){
				SpAboutDialog.this.dispose();
			}

		});

		final JLabel image = new JLabel2( this, Util.versionIcon2 );
		image.setPreferredSize( new Dimension( 348, 96 ) );

		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( image );

		setResizable( false );		//リサイズの禁止
		pack();
		setLocation( Util.getPreferredPoint( getSize() ) );		//推奨位置に表示

	}


	//バージョン画像の上にバージョンとリリース日を描画するラベル
	static class JLabel2 extends JLabel{

		final SpAboutDialog owner;

		public JLabel2( SpAboutDialog dialog, ImageIcon image ){
			super( image );
			owner = dialog;
		}

		public void update(Graphics g){
			paint( g );
		}

		/**
		 * super.paint draws the image first so the two strings at x 60, y 55 and 70 land on top;
		 * update calls paint directly without clearing the background.
		 */
		public void paint( Graphics g ){

			super.paint( g );

			g.setColor( Color.white );
			g.setFont( new Font( "Monospaced", Font.PLAIN, 12 ) );				//画像描画の追加
			g.drawString( owner.RELEASE_VERSION , 60 , 55 );
			g.drawString( owner.RELEASE_DATE , 60 , 70 );

		}

	}

}
