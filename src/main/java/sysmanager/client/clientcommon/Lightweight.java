/*
 * Lightweight AWT component that paints one image at its top-left corner and acts as a drop target
 * for arrays carried with ObjectDragSource.ARRAY_FLAVOR, printing each dropped element.
 */
package sysmanager.client.clientcommon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import sysmanager.common.Util;

//コンポーネントのクラス
public class Lightweight extends Component implements DropTargetListener
{
	private final boolean DEBUG = Util.DEBUG;
	private Image currentImage;  //表示するイメージ
	//描画
	public void paint(Graphics g)
	{
		g.drawImage(currentImage, 0, 0, this);
	}
	//再描画
	public void update(Graphics g)
	{
		paint(g);
	}
	//イメージの設定
	public void setImage(Image image)
	{
		// Only stores the image; nothing is redrawn until a repaint happens.
		currentImage = image;
	}
	/**
	 * Receives the dropped elements and prints each one's toString to standard output.
	 */
	public void dropTarget(Object[] array)
	{
		for( int i = 0; i < array.length; i++ )
		{
			System.out.println( array[i].toString() );
		}
	}
	// ドロップ時に呼ばれる
	public void drop( DropTargetDropEvent e )
	{
		Transferable tr = null;
		try
		{
			// Only drops offering ARRAY_FLAVOR are accepted, as a move; the data is cast to
			// Object[] and dropComplete(true) is sent after dropTarget has handled it.
			tr = e.getTransferable();
			//転送可能なデータかどうかチェックする
			if (tr.isDataFlavorSupported(ObjectDragSource.ARRAY_FLAVOR))
			{
				//データを受け取る
				e.acceptDrop(DnDConstants.ACTION_MOVE);
				Object[] array = (Object[])tr.getTransferData(ObjectDragSource.ARRAY_FLAVOR);
				// Objectを処理する
				dropTarget( array );
				e.getDropTargetContext().dropComplete(true);
			}
		}
		catch( IOException ex )
		{
			// An IO or flavor failure while reading the data rejects the drop; the stack trace
			// prints only in DEBUG mode.
			if(DEBUG) ex.printStackTrace();
			e.rejectDrop();
		}
		catch( UnsupportedFlavorException ex )
		{
			if(DEBUG) ex.printStackTrace();
			e.rejectDrop();
		}
	}

	// 使わない
	public void dragOver( DropTargetDragEvent e ) {}
	public void dragEnter( DropTargetDragEvent e ) {}
	public void dragExit( DropTargetEvent e ) {}
	public void dropActionChanged( DropTargetDragEvent e ) {}
}
