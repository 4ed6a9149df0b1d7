/*
 * Splits a command string of the form @...@...#p1,p2,...# into a parameter array and a command
 * array when constructed; the two getters return those arrays.
 */
package sysmanager.common;

public class pargeTally {
	private String[] para;//パラメータを格納する配列
	private String[] commond;//コマンドの配列

	// 引数に設定される送信データは必ず、例：@PARA@Soicop[@PARA2@]#PARA1,PARA2,[PARA3]#
	// のようにコマンドと接続情報の間に@PARA@を挿入しているので@PARA@の後ろの文字で構成されている配列[]を除去。
	// 送信コマンド例：		2と５にSoicop10を出力する。
	// @Soicop@#2,5,10#

	public pargeTally(String str) {
		// 末尾の項目の取得のため
		if (!str.substring(str.length() - 1).equals(",")) {
			// The added comma makes every parameter, the last included, end in a comma. An empty
			// str makes the substring check throw StringIndexOutOfBoundsException.
			str = new StringBuffer(str).append(",").toString(); 
		}
		String p;

		//パラメータの区切りの","の数を数える。
		p = str.substring(str.indexOf("#") + 1,str.length());
		int number = 0;
		for (int i=0; i<p.length(); i++) {
			if (p.charAt(i) == ',') {
				number++;
			}
		}
		para = new String[number];
		
		//パラメータを切り離す。
		for (int i=0; i<number; i++) {
			// For example, "@Soicop@#2,5,10" becomes "@Soicop@#2,5,10," and gives para
			// {"2","5","10"}.
			para[i] = p.substring(0, p.indexOf(','));
			p = p.substring(p.indexOf(',')+1);
		}
		
		//コマンドの部分を切り出す。
		p = str.substring(0, str.indexOf("#") + 1);
		number = 0;
		for (int i=0; i<p.length(); i++) {
			if (p.charAt(i) == '@') {
				number++;
			}
		}
		commond = new String[number];
		
		//コマンドを切り離す。
		for (int i=0; i<number; i++) {
			// For "@Soicop@#" the two '@' give commond {"", "Soicop"}, since the first cut is the
			// empty text before the leading '@'. A third '@' takes the text up to '#' and ends the
			// loop.
			if ((i == 0) || (i == 1)) {
				commond[i] = p.substring(0,p.indexOf('@')).trim();
				p = p.substring(p.indexOf('@')+1);
			} else {
				// オプションが対象
				commond[i] = p.substring(0,p.indexOf('#')).trim();
				p = p.substring(p.indexOf('#')+1);
				break;
			}
		}
	}
	// パラメータを配列に入れて返すメソッド
	public String[] getParameta(){
		return para;
	}
	public String[] getCommond(){
		return commond;
	}
}
