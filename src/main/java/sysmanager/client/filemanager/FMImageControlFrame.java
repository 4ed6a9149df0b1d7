/*
 * Opens one image file in a resizable window and scales it to fit the frame width while keeping
 * its aspect ratio. The constructor first locates and opens the base image through FMDocument in
 * createBaseImage, then builds the menu, then the label inside a scroll pane. That order matters
 * because createGUI's first reIcon call reads baseImage and also creates imageLabel. Each resize
 * calls reIcon(false), which asks process for a JAI "scale" of the base image, and the "100%" menu
 * item shows the image unscaled. dispose closes the file stream opened by createBaseImage.
 */
package sysmanager.client.filemanager;

import com.sun.media.jai.codec.FileSeekableStream;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import sysmanager.client.clientcommon.ImageObject;
import sysmanager.client.clientcommon.JAIIcon;
import sysmanager.common.SysManagerException;
import sysmanager.common.Util;

/**
 * <p>タイトル: FMImageControlFrame</p>
 * <p>内容説明: ファイルマネージャのイメージ画面を表示します</p>
 */
public class FMImageControlFrame
  extends JFrame
  implements ActionListener {
  /**
   * Only decides whether dispose prints the stack trace of a failed stream close.
   */
  private boolean DEBUG = Util.DEBUG;
  /**
   * The JAI "stream" image reads from this stream, so it stays open for the frame's lifetime and
   * is closed in dispose.
   */
  private FileSeekableStream baseImageStream;
  private RenderedImage baseImage;
  private FMDocument fmDoc;
  private JLabel imageLabel;
  private Icon imageIcon;
  private JMenu jMenuFile = new JMenu("File");
  private JMenuItem closeItem = new JMenuItem("Close");
  private JMenuItem scaleItem = new JMenuItem("100%");
  /**
   * Height divided by width of the base image, set in createBaseImage; process multiplies by it so
   * the scaled height keeps the original proportions.
   */
  private float imageScale = 1f;
  ActionListener focusListener;
  /**
   * Lets the anonymous window adapter pass this frame as the event source.
   */
  FMImageControlFrame frame = this;
  public FMImageControlFrame(ImageObject image, String fileName,
                             FMDocument doc, ActionListener focusListener) throws
      IOException, SysManagerException {
    super(fileName);
    this.setSize(500, 420);
    this.fmDoc = doc;
    this.focusListener = focusListener;
    // Must come before createGUI, whose reIcon call scales baseImage.
    createBaseImage(image);

    createMenuBar();
    createGUI();

    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        FMImageControlFrame.this.dispose();
      }

      public void windowActivated(WindowEvent e) {
        // Every activation of this window sends the caller's focus listener an event whose source
        // is this frame and whose command is null.
        FMImageControlFrame.this.focusListener.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, null));
      }

    });

    this.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        // A resize always refits to the new width, so a full-size view chosen from the menu ends
        // at the next resize.
        reIcon(false);
      }
    });

    this.setIconImage(Util.fmIcon.getImage());
  }

  /**
   * メニューバーを生成します
   */
  private void createMenuBar() {
    JMenuBar bar = new JMenuBar();
    setJMenuBar(bar);
    // フィルメニュー
    jMenuFile.add(scaleItem);
    jMenuFile.addSeparator();
    jMenuFile.add(closeItem);

    bar.add(jMenuFile);

    //リスナを追加します
    scaleItem.addActionListener(this);
    closeItem.addActionListener(this);
  }

  /**
   * GUIを生成します
   */
  private void createGUI() {
    // The first reIcon call is the one that creates imageLabel, so the styling and scroll pane
    // below depend on it.
    reIcon(false);
    imageLabel.setBorder(BorderFactory.createEtchedBorder());
    imageLabel.setAlignmentX(0.5f);
    JScrollPane scrollPane = new JScrollPane(imageLabel,
                                             ScrollPaneConstants.
                                             VERTICAL_SCROLLBAR_AS_NEEDED,
                                             ScrollPaneConstants.
                                             HORIZONTAL_SCROLLBAR_AS_NEEDED);
    JPanel contentPane = new JPanel();
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    contentPane.add(scrollPane);
    this.setContentPane(contentPane);
  }

  /**
   * Iconをフレームの大きさに合わせて変更します
   * @param isFullSize 等倍に表示するときにtrue
   */
  public void reIcon(boolean isFullSize) {
    imageIcon = null;
    imageIcon = new JAIIcon(process(isFullSize));

    if (imageLabel == null) {
      imageLabel = new JLabel(imageIcon);
    }
    else {
      imageLabel.setIcon(null);
      imageLabel.setIcon(imageIcon);
    }
    // The preferred size equals the scaled icon, so the scroll pane shows scroll bars only when
    // the icon exceeds the viewport.
    imageLabel.setPreferredSize(new Dimension(imageIcon.getIconWidth(),
                                              imageIcon.getIconHeight()));
    imageLabel.revalidate();
  }

  //It scale the image with the given factor.
  /**
   * イメージを拡大・縮小します
   * @param isFullSize 等倍に表示するときにtrue
   * @return RenderedImage scaleされたイメージ
   */
  public RenderedImage process(boolean isFullSize) {
    ParameterBlock pb = new ParameterBlock();
    pb.addSource(baseImage); // The source image
    float widthScale;
    if (isFullSize) { // 等倍
      widthScale = 1.0f;
    }
    else { // 現在の表示幅に合わせる
      // Example: a 500-pixel-wide frame and a 1000-pixel-wide image give (500 - 50) / 1000 = 0.45.
      widthScale = (float) (getSize().width - 50) / baseImage.getWidth();
    }
    pb.add(widthScale); // x scale factor
    float heightScale;
    if (isFullSize) { // 等倍
      heightScale = 1.0f;
    }
    else {
      // 高さがずれないように算出します
      int h = (int) (widthScale * baseImage.getWidth() * imageScale);
      // Example: for a 1000x800 image (imageScale 0.8) and widthScale 0.45, h = (int)(0.45 * 1000
      // * 0.8) = 360, so heightScale = 360 / 800 = 0.45, matching the width factor but truncated
      // to whole pixels.
      heightScale = (float) h
          / (float) baseImage.getHeight(); //y scale factor
    }

    pb.add(heightScale); // y scale factor
    pb.add(0.0F); // x translate
    pb.add(0.0F); // y translate
    pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
    // The JAI "scale" operation reads its parameters by position: x scale, y scale, x translate, y
    // translate, interpolation, so the add order above must stay.
    return JAI.create("scale", pb);
  }

  /**
   * 基本画像を読込みます
   * @param image 画像ファイルのイメージオブジェクト
   * @throws SysManagerException
   * @throws IOException
   */
  private void createBaseImage(ImageObject image) throws SysManagerException,
      IOException {
    // 基本画像のファイルを所得します
    File file = image.getBaseImageFile();
    // iLinkHDDフォルダ内の場合の処理です
    if (image.getType() == 2) {
      // For type 2 the base file is read again after the image is created.
      fmDoc.createImageByiLinkHDD(image, new File(image.getSFMFileFullpath()).getParent(),
                                  new File(image.getSFMFileFullpath()).getName(),
                                  true, true);
      file = image.getBaseImageFile();
    }
    // SFAフォルダ内の場合の処理です
    else if (file == null || !file.isFile()) {
      // If either SFM value is null, file stays missing and the method throws below.
      if (image.getSFMFileName() != null && image.getSFMFileFullpath() != null) {
        // A separator found after the first character is taken to mean a full path; a path that
        // starts with the separator goes to the else branch.
        if (image.getSFMFileFullpath().indexOf(File.separator) > 0) {
          File sfmFile = new File(image.getSFMFileFullpath());
          ImageObject imageNew = fmDoc.createImageSFAClient(sfmFile,
              false, true); //("SFAフォルダにイメージオブジェクトを変更しない、画像を表示")
          // The file comes from the new ImageObject; the passed image is not updated here.
          file = imageNew.getBaseImageFile();
        }
        else { // SFAレジスタとイメージ設定が正常に行われてないものを表示する場合の処理です
          fmDoc.createImage(image, image.getSFMFileName(),
                            image.getSFMFileFullpath(), true, true);
          file = image.getBaseImageFile();
        }
      }
    }

    if (file != null && file.isFile()) {
      baseImageStream = new FileSeekableStream(file);
      try {
        baseImage = JAI.create("stream", baseImageStream);
        // Example: an 800-pixel-high, 1000-pixel-wide image gives 0.8.
        imageScale = (float) baseImage.getHeight() / (float) baseImage.getWidth();
      }
      catch (RuntimeException ex) {
        // Closes the stream when JAI cannot decode it, so the file handle is not left open, then
        // rethrows to the constructor.
        baseImageStream.close();
        throw ex;
      }

    }
    else {
      // Reached when no branch produced an existing regular file, so the constructor fails and no
      // frame is shown.
      throw new SysManagerException("It failed to find file.");
    }
  }

  // ActionListener
  /**
   * ActionListener処理を行います
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    Object o = e.getSource();
    // The "100%" item shows the image at full size until the next resize.
    if (o.equals(scaleItem)) {
      reIcon(true);
    }
    else if (o.equals(closeItem)) {
      dispose();
    }
  }

  /**
   * 破棄処理を行います
   */
  public void dispose() {
    // Errors from closing the stream go to the document's error writer instead of being thrown.
    super.dispose();
    try {
      baseImageStream.close();
    }
    catch (IOException ex) {
      if (DEBUG) {
        ex.printStackTrace();
      }
      fmDoc.errorWriter(ex);
    }
    // 明示的にnullを代入します
    baseImageStream = null;
    baseImage = null;
    imageIcon = null;
    imageLabel = null;
  }
}
