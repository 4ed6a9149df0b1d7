/*
 * Builds the file manager: creates FMDocument, then the main frame that needs it, registers the
 * document with the client document, and makes the frame the document's action listener.
 */
package sysmanager.client.filemanager;

import sysmanager.client.ClientDocument;
import sysmanager.common.Util;

/**
 * <p>タイトル: FMMainApplication</p>
 * <p>内容説明: ファイルマネージャのエントリーポイントになります
 *           アプリケーション全般に関わる処理、設定等を統括します</p>
 */
public class FMMainApplication {
  private static final boolean DEBUG = Util.DEBUG;
  private FMMainFrame frame;
  private FMDocument doc;

  public FMMainApplication(ClientDocument cldoc) {
    init(cldoc);
  }

  private void init(ClientDocument cldoc) {
    doc = new FMDocument(cldoc);
    frame = new FMMainFrame(cldoc, doc);
    cldoc.setFileManager(doc);
    doc.setActionListener(frame);
  }

  /**
   * ファイルマネージャのメイン画面であるFMMainFrameを返します。
   * @return FMMainFrame
   */
  public FMMainFrame getFrame() {
    return frame;
  }

}
