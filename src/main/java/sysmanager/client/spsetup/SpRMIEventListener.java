package sysmanager.client.spsetup;

import sysmanager.client.clientcommon.RMIEventListener;

/**
 * <br>[機  能] SPSETUPで取得したRMIイベントは本インターフェイスの
 *     <br>     メソッドで受取る
 * <br>[解  説]
 * <br>[備  考]
 */
public interface SpRMIEventListener extends RMIEventListener{
    /**
    * <br>[機  能] ステータスバーにサーバー側からの
    *                  イベントの処理結果を表示する
    * <br>[解  説]
    * <br>[備  考]
    * @param msg ステータスバーに表示する文字列
    */
    public void setStatusBar_ErrorMode(String msg);

    /**
    * <br>[機  能] ステータスバーに指定したメッセージを表示する.
    * <br>[解  説]
    * <br>[注  意]
    * <br>[備  考]
    * @param msg ステータスバーに表示する文字列
    */
    public void setStatusBar(String msg);

    /**
    * <br>[機  能] ステータスバーに正常動作中と表示する.
    * <br>[解  説]
    * <br>[注  意]
    * <br>[備  考]
    */
    public void setStatusBar();

    /**
    * <br>[機  能] RMIクライアントの動作停止
    * <br>[解  説]
    * <br>[注  意]
    * <br>[備  考]
    */
    public void close();
}
