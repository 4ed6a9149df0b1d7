/*
 * Draws one button as a colored frame with its label written vertically, a number tag below it and
 * a red or white strip marking the pressed state. The constructor fixes the display number as
 * index plus one. setAssign resolves the label through OffDocument's tables and setColor picks the
 * frame color; both trigger a repaint, and refresh reapplies the stored values.
 */
package sysmanager.client.offline;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JButton;

import sysmanager.common.Util;

//  AssignLabel.Java
//     [ソフト鍵]クラス

class AssignLabel    extends  JButton {

    // カレントページの選択番号
    public  int     n = 0;

    // 表示するボタンの番号
    public  int     no;

    // カレント領域表示色
    public  int     col = 0;

    // ボタンラベル
    private String  text = new String();

    // アサイン情報
    public  int	 assign;

    // アサインが不可能な場合
    public boolean inhibit = false;

    /**
     * No method here sets shift to true; while it is true the frame turns gray and the number tag
     * is hidden.
     */
    public boolean shift   = false;

    private Font bFont;
    private Font bgFont;

    //プッシュボタンが押下状態か否か
    private boolean pressed = false;


    //========================
    // 囲み色
    //========================
    public Color Col = Util.COL_SourceGray;


//============================================
//          INITIALER
//============================================
    public  AssignLabel(int n) {
        super();

        this.n  = n;
        this.no = n + 1;

        // 通常
        this.bFont = new Font("Monospaced", Font.PLAIN, 12);
        // 太字
        this.bgFont = new Font("Monospaced", Font.BOLD, 12);
    }

//=================================================
//    全クリア
//=================================================
    public void  clear() {
        // Resetting no to 0 makes the tag read [0] instead of the index-based number until it is
        // assigned again.
        no = 0;
        col = 0;
        text = new String();
        assign = 0;
        inhibit = false;
        shift   = false;
        pressed = false;

        Col = Util.COL_SourceGray;
    }

//=================================================
//   現在の表示条件で再表示
//=================================================
    public void refresh() {
        // Reapplies the stored assignment and color code, recomputing text and Col from them.
        this.setAssign(assign);
        this.setColor(col);
    }

//=================================================
//    プッシュ状態を返す
//=================================================
    public boolean getPressed() {
        return pressed;
    }

//=================================================
//    外部からのプッシュ状態の設定
//=================================================
    public void setPressed(boolean f) {
        pressed = f;
        repaint();
    }

//=================================================
//    プッシュ状態に設定
//=================================================
    public void setPressed() {
        pressed = true;
        repaint();
    }

//=================================================
//    プッシュ状態を戻す
//=================================================
    public void setUnPressed() {
        pressed = false;
        repaint();
    }

//=================================================
//   アサインセット
//=================================================
    public void setAssign(int n) {
        assign = n;

        // 通常時
        if ((assign >= 0) && (assign <= 128)) {
            // Assignment values 0 to 128 index TableObj4, whose V_AssignNo entry in turn indexes
            // TableObj5 for the label; any other value shows SHIFT.
            text = OffDocument.TableObj5[OffDocument.TableObj4[assign].V_AssignNo].SourceName;
        }
        else if (assign == 0) {
            text = new String();
        }
        else {
            text = "SHIFT";
        }

        repaint();
    }

//=================================================
//   アサインゲット
//=================================================
    public int getAssign() {
        return assign;
    }

//=================================================
//    囲み色をセットする　０＿グレー　１＿オレンジ　２＿グリーン　３＿イエロー
//=================================================
    public void setColor(int c) {

        col = c;

        // Codes other than 0 to 3 store col but keep the previous frame color.
        switch(c) {
            case   0 : Col = Util.COL_SourceGray;
                      break;
            case   1 : Col = Util.COL_SourceOrange;
                      break;
            case   2 : Col = Util.COL_SourceGreen;
                      break;
            case   3 : Col = Util.COL_SourceYellow;
                      break;
        }

        repaint();
    }


//=================================================
//    アサイン禁止か否かをセット
//=================================================
    public void setInhibit(boolean flg) {
        inhibit = flg;
        repaint();
    }

    /**
     * Routes update straight to paint so all drawing comes from the custom paint below.
     */
    public void update(Graphics g) {
        paint(g);
    }

//=================================================
//   ラベル表示デコレーション　カレント領域・アサインバルク・文字列
//=================================================
    public void paint(Graphics g) {

        g.setFont(this.bFont);

        FontMetrics fm = this.getFontMetrics(bFont);

        // Inhibited or shifted buttons ignore the chosen frame color and draw gray.
        if ((this.inhibit == false) && (!this.shift)) {

            g.setColor(this.Col);
        }
        else {
            g.setColor(Util.COL_SourceGray);
        }

        // The frame fills all but the bottom 17 pixels; the 18-pixel strip below overlaps it by
        // one pixel and shows red while pressed.
        g.fillRect(0, 0, getSize().width, getSize().height - 17);

        // 囲み枠下（バックグランドクリア
        if (pressed)
            g.setColor(Color.red);
        else
            g.setColor(Color.white);

        g.fillRect(0, getSize().height-18, getSize().width, getSize().height);

        //囲いナンバー表示
        if (this.shift == false) {
            g.setColor(Color.black);

            String str = new StringBuffer("[").append(no).append("]").toString();
            // The tag is centered horizontally and drawn 5 pixels above the bottom edge.
            g.drawString(str,  (getSize().width - fm.stringWidth(str)) /2,  getSize().height - 5);
        }

        //ボタンラベルの表示

        if (pressed) {
            g.setFont(this.bgFont);
        }
        else {
            g.setFont(this.bFont);
        }

        int num = text.length();
        if (num > 5) {
            num = 5;
        }

        int  y = (getSize().height - 20)/2 - 11 * num /2 + 10;
        String str;

        for (int i=0; i<num; i++) {

            str = text.substring(i, i+1);

            g.drawString(str, (getSize().width - fm.stringWidth(str)) /2,  y);
            y += 11;
        }
    }
}// end  class
