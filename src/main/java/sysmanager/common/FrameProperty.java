package sysmanager.common;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * Position, size and visibility of one frame. Defaults are 0 for all numbers and hidden.
 */
public class FrameProperty implements Serializable {

    private int x = 0;
    private int y = 0;

    private int height = 0;
    private int width = 0;

    private boolean visible = false;

    public FrameProperty() {

    }

    /**
     * Height comes before width here, as in setDimension and setAll.
     */
    public FrameProperty(int x, int y, int h, int w, boolean v) {
        this.x = x;
        this.y = y;

        this.height = h;
        this.width = w;

        this.visible = v;
    }

    /**
     * 座標X軸の値を返す
     * 
     * @return x 座標
     */
    public int getPointX() {
        return this.x;
    }

    /**
     * 座標Y軸の値を返す
     * 
     * @return y 座標
     */
    public int getPointY() {
        return this.y;
    }

    /**
     * 座標X軸を設定する
     * 
     * @param x
     *            座標
     */
    public void setPointX(int x) {
        this.x = x;
    }

    /**
     * 座標Y軸を設定する
     * 
     * @param y
     *            座標
     */
    public void setPointY(int y) {
        this.y = y;
    }

    /**
     * 座標を設定する
     * 
     * @param x
     *            座標
     * @param y
     *            座標
     */
    public void setPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 高さを取得する
     * 
     * @return height 高さ
     */
    public int getDimensionH() {
        return this.height;
    }

    /**
     * 幅を取得する
     * 
     * @return width 幅
     */
    public int getDimensionW() {
        return this.width;
    }

    /**
     * 高さを設定する
     * 
     * @param h
     *            高さ
     */
    public void setDimensionH(int h) {
        this.height = h;
    }

    /**
     * 幅を設定する
     * 
     * @param w
     *            幅
     */
    public void setDimensionW(int w) {
        this.width = w;
    }

    /**
     * サイズを設定する
     * 
     * @param h
     *            高さ
     * @param w
     *            幅
     */
    public void setDimension(int h, int w) {
        this.height = h;
        this.width = w;
    }

    /**
     * フレームの表示非表示を取得する
     * 
     * @return 表示非表示(True/False)
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * フレームの表示非表示処理を行う
     * 
     * @param v
     *            表示非表示(True/False)
     */
    public void setVisible(boolean v) {
        this.visible = v;
    }

    /**
     * 構築後に一括して変数をセットする
     * 
     * @param x
     *            表示位置X
     * @param y
     *            表示位置Y
     * @param h
     *            高さ
     * @param w
     *            幅
     * @param v
     *            表示非表示
     */
    public void setAll(int x, int y, int h, int w, boolean v) {
        this.setPoint(x, y);
        this.setDimension(h, w);
        this.setVisible(v);
    }

    /**
     * オブジェクトの内部のカプセル化された変数の値を取得する
     * 
     * @return TreeMap Key:属性
     */
    public TreeMap getValues() {

        // Keys match those accepted by setValues, so each entry can be fed back. TreeMap orders
        // them H, Visible, W, X, Y.
        TreeMap map = new TreeMap();

        map.put("X", String.valueOf(getPointX()));
        map.put("Y", String.valueOf(getPointY()));
        map.put("W", String.valueOf(getDimensionW()));
        map.put("H", String.valueOf(getDimensionH()));
        map.put("Visible", String.valueOf(isVisible()));

        return map;
    }

    /**
     * Key属性に対応する内部属性を文字列の値で変更する
     * 
     * @param key
     *            Key属性
     * @param value
     *            値
     */
    public void setValues(String key, String value) {
        // Unknown keys are ignored. A non-numeric value for X, Y, W or H throws
        // NumberFormatException.
        if (key.equals("X")) {
            this.setPointX(Integer.parseInt(value));
        } else if (key.equals("Y")) {
            this.setPointY(Integer.parseInt(value));
        } else if (key.equals("W")) {
            this.setDimensionW(Integer.parseInt(value));
        } else if (key.equals("H")) {
            this.setDimensionH(Integer.parseInt(value));
        } else if (key.equals("Visible")) {
            // Only "true", in any letter case, gives true. Any other text, null included, gives
            // false.
            this.setVisible((new Boolean(value)));
        }
    }

}
