package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Map;

//-- DataLanThread で発生したエラー、リトルトニック実行処理後のイベントを受け取る
public class DataLanActionListener implements ActionListener {

    /**
     * This one-argument form always throws UnsupportedOperationException. DataLan threads report
     * through the overloads that also take the thread.
     */
    public void actionPerformed(ActionEvent e) {
    	throw new UnsupportedOperationException("メソッド actionPerformed() はまだ実装されていません");
    }

    /**
     * Returning false lets DataLanDownloadFromDeviceThread expand downloaded SF2 and SF4 files.
     */
    public boolean isDevice2Client(){
    	return false;
    }

    /***
     * DataLanThreadのレスポンス
     * @param e ActionEvent
     * @param th Thread
     */
    public void actionPerformed(ActionEvent e, Thread th) {
    }

    /***
     * DataLanThreadのエラーレスポンス
     * @param e ActionEvent
     * @param th Thread
     */
    public void errorPerformed(ActionEvent e, Thread th) {
    }

    /***
     * リトルトニック実行後のレスポンス
     * @param e ActionEvent
     * @param resultMap 連想配列 各実行サーバのファイルアップロード結果を返す。
     */
    public void actionPerformed(ActionEvent e, Map resultMap, Thread th) {
    }

    /***
     * メッセージを表示する必要があった場合は下層のフレームを経由して表示する。
     * @param message String
     */
    public void sendMessage(String message) {
    }

    public void setMaximumProgressBar(int max) {
    }

    public void onUpdateProgressBar(String dlCode, int point, boolean flag) {
       System.out.println("*****************************");
    }

    //-- スレッドを登録する
    public void addThread(Thread t) {
    }

    //-- スレッドの登録を解除する
    public void removeThread(Thread t) {
    }

    //-- 処理済みファイル一覧を返す
    public ArrayList getFileNameList() {
        return null;
    }

    //-- フレームメモリの名前を返す
    public String getFrameMemoryName(String dlName) {
        // Returns null here, so progress labels for frame memory files are null unless a subclass
        // overrides this.
        return null;
    }

    public void renameFrameMemory(String path) {
    }
}
