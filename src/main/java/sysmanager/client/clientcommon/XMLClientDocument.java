/*
 * Loads the client XML settings file into a DOM tree, turns each child of every FRAME_PROPERTY
 * element into a FrameProperty kept in frameMap, and writes frameMap back under a SYSMANAGER
 * element. The constructor reads the file once; a missing or unreadable file gives an empty ROOT
 * element instead. Callers read or replace the map with getFrameProperty and setFrameProperty,
 * then call writeSystemManagerXML. That call rebuilds only the SYSMANAGER subtree of the kept DOM,
 * so other content under the root is written back unchanged.
 */
package sysmanager.client.clientcommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.TreeMap;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import sysmanager.common.Debug;
import sysmanager.common.ErrorWriter;
import sysmanager.common.FileUtil;
import sysmanager.common.FrameProperty;
import sysmanager.common.SysManagerFileUtil;

/**
 * 設定ファイルの読み出し、書き込みを行うクラスです。<br>
 * 
 */
public class XMLClientDocument {
	private final boolean DEBUG = Debug.DEBUG;

	/**
	 * Tag of the element that writeSystemManagerXML replaces on every save.
	 */
	private final String SYSMG		= "SYSMANAGER";
	/**
	 * Tag whose element children each become one frameMap entry.
	 */
	private final String PROPERTY	= "FRAME_PROPERTY";

	/**
	 * Frame name to FrameProperty, in sorted key order. replaceFrameProperty casts every value to
	 * FrameProperty, so any other value type makes the save fail with a ClassCastException.
	 */
	private TreeMap			frameMap = new TreeMap();
	/**
	 * The DOM root kept from loading, so a save can rewrite one subtree and keep everything else.
	 */
	private Element			rootElement;
	
	private ErrorWriter err	= new ErrorWriter(	SysManagerFileUtil.SERVER_ERR_NAME );

	/**
	 * コンストラクタです<br>
	 */
	public XMLClientDocument() {
		// A read failure is logged, and the file is then treated as a missing one: an empty ROOT,
		// rewritten on save.
		try {
			rootElement = readServerXML();
		}
		catch( Exception ex ) {
			err.write( ex );
			Document doc = new DocumentImpl();
			rootElement = doc.createElement( "ROOT" );
			doc.appendChild( rootElement );
		}

		// If no SYSMANAGER element exists, getXMLElementSysManager appends an empty one to the
		// root as a side effect.
		frameMap = analysisFrameProperty( getXMLElementSysManager( rootElement, SYSMG ) );
	}

	/**
	 * データをクリアします
	 * 
	 */
	public void unload() {
		// Clears the same map instance that getFrameProperty handed out, so a later save writes an
		// empty FRAME_PROPERTY.
		frameMap.clear();
	}
	
	/**
	 * リサイズ、配置の情報を保持するMapを設定します<br>
	 * 
	 * @param newmap 保持するMap
	 */
	public void setFrameProperty( TreeMap newmap ) {
		// Replaces the reference, not the contents; later saves write this map.
		frameMap = newmap;
	}

	/**
	 * リサイズ、配置の情報を保持するMapを返します<br>
	 * 
	 * @return リサイズ、配置の情報を保持するMap
	 */
	public TreeMap getFrameProperty() {
		// Returns the live map, so a caller's edits show up in the next save.
		return frameMap;
	}

	/**
	 * 設定ファイルを読み込みます<br>
	 * 
	 * @param file 設定ファイル
	 * 
	 * @return ルート要素(Element)。ファイルが存在しない場合はnull
	 * 
	 * @exception Exception 読み込みに失敗した場合
	 */
	private Element parser( File file ) throws Exception {
		if( file != null && file.exists() ) {
			DOMParser parser = new DOMParser();
			// 外部エンティティ、外部DTDを読み込まない
			parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			parser.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			parser.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
			InputSource ps = new InputSource( new FileInputStream( file ) );
			parser.parse( ps );
			Document doc = parser.getDocument();

			return doc.getDocumentElement();
		} else {
			// readServerXML turns this null into an empty ROOT.
			return null;
		}
	}

	/**
	 * 設定ファイルを読み込みます<br>
	 * 
	 * @return ROOT要素(Element)
	 * 
	 * @exception Exception 読み込みに失敗した場合
	 */
	private Element readServerXML() throws Exception {
		Object obj = parser( new File( SysManagerFileUtil.CLIENT_XML ) );

		if( !( obj instanceof Element ) ) {
			Document doc = new DocumentImpl();
			obj = doc.createElement( "ROOT" );
			doc.appendChild( (Element)obj );
		}

		return (Element)obj;
	}

	/**
	 * 画面のリサイズ、配置の情報を解析します<br>
	 * 
	 * @param element 設定ファイル
	 * 
	 * @return 画面のリサイズ、配置の情報を保持するMap
	 */
	private TreeMap analysisFrameProperty( Element element ) {
		TreeMap map = new TreeMap();
		// Searches the whole tree under rootElement at any depth, so FRAME_PROPERTY elements
		// outside SYSMANAGER are read too.
		NodeList nodeList = rootElement.getElementsByTagName( PROPERTY );

		if( nodeList != null ) {
			for( int i=0; i<nodeList.getLength(); i++ ) {
				Node node = nodeList.item( i );

				for( Node n = node.getFirstChild(); n != null; n = n.getNextSibling() ) {
					if( n.getNodeType()==Node.ELEMENT_NODE ) {
						FrameProperty p = new FrameProperty();
						// A repeated frame name replaces the earlier entry with a fresh
						// FrameProperty, so the last one in document order wins.
						map.put( n.getNodeName().trim(), p );
						analysisFrameProperty( n, p, null );
					}
				}
			}
		}
		return map;
	}

 	/**
	 * リサイズ、配置の情報を解析します(再帰的に呼び出される)<br>
	 * 
	 * @param node 初めの呼び出し時は、ノードツリーのルートノードを指定
	 * @param p プロパティを格納するFrameProperty。Mapに登録されているクラス
	 * @param tag Mapに登録するキーとプロパティ。初めは、nullを指定する。
	 */
	private void analysisFrameProperty( Node node, FrameProperty p, String tag ) {
		if( node != null ) {
			for( Node n = node.getFirstChild(); n != null; n = n.getNextSibling() ) {
				if( n.getNodeType()==Node.ELEMENT_NODE ) {
					// The latest element name becomes the key for the text that follows it. For
					// <MainFrame><WIDTH> 640 </WIDTH></MainFrame>, the recursion into WIDTH
					// carries tag "WIDTH", and its text becomes setValues("WIDTH", "640").
					tag = n.getNodeName().trim();
				} else if( n.getNodeType()==Node.TEXT_NODE ) {
					String value = n.getNodeValue().trim();
					// Whitespace-only text between elements trims to "" and is skipped. Text at a
					// level with no preceding element is also skipped, because tag is still null
					// there.
					if( tag != null && !value.equals( "" ) ) {
						p.setValues( tag, value );
					}
				}
				analysisFrameProperty( n, p, tag );
			}
		}
	}

	/**
	 * XML要素(Element)を返します。存在しない場合は作成して追加します<br>
	 * 
	 * @param root ROOTの要素
	 * @param tag 取得する要素のタグ
	 * 
	 * @return タグ情報のElement
	 */
	private Element getXMLElementSysManager( Element root, String tag ) {

		if( root != null ) {
			NodeList list = root.getElementsByTagName( tag );

			if( list != null && list.getLength() > 0 ) {
				// getElementsByTagName searches all descendants, so this is the first match in
				// document order and not necessarily a direct child.
				return (Element)list.item( 0 );
			} else {
				Document owner = root.getOwnerDocument();
				Element e = owner.createElement( tag );
				root.appendChild( e );
				return e;
			}

		}
		return null;
		
	}
	
	/**
	 * Frameの情報を、Mapに変換します<br>
	 * 
	 * @return Mapに変換したFrame情報
	 */
	private TreeMap replaceFrameProperty( TreeMap map ) {
		TreeMap m = new TreeMap();

		// Builds {SYSMANAGER: {FRAME_PROPERTY: {frameName: values}}}. copyXMLElement then turns
		// this nesting into nested elements.
		for( int i = 0; i<frameMap.keySet().size(); i++ ) {
			String key = frameMap.keySet().toArray()[i].toString();
			m.put( key, ((FrameProperty)frameMap.get( key ) ).getValues() );
		}

		TreeMap property = new TreeMap();
		property.put( PROPERTY, m );

		TreeMap r = new TreeMap();
		r.put( SYSMG, property );

		return r;
	}

	/**
	 * TreeMapからXML要素(Element)にコピーします(再帰的に呼び出される)<br>
	 * 
	 * @param root コピーを行うElement
	 * @param map コピー元のMap
	 */
	private void copyXMLElement( Element root, TreeMap map ) {

		for( int i = 0; i<map.keySet().toArray().length; i++ ) {
			String key = map.keySet().toArray()[i].toString();
			Element tag = root.getOwnerDocument().createElement( key );
			root.appendChild( tag );

			Object obj = map.get( key );

			// A nested TreeMap becomes child elements in key order. Any other value becomes a text
			// node made by toString.
			if( obj instanceof TreeMap ) {
				copyXMLElement( tag, (TreeMap)obj );
			} else {
				tag.appendChild( root.getOwnerDocument().createTextNode( obj.toString() ) );
			}

		}
	}

	/**
	 * Frameの情報を設定ファイルに書き込みます。
	 * 
	 * @exception Exception 書き込みに失敗した場合
	 */
	public void writeSystemManagerXML() throws Exception {
		TreeMap r = replaceFrameProperty( frameMap );

		Element oldElement = getXMLElementSysManager( rootElement, SYSMG );

		if( oldElement != null ) {
			// removeChild succeeds only when SYSMANAGER is a direct child of the root.
			rootElement.removeChild( oldElement );
		}

		rootElement.getOwnerDocument().createElement( SYSMG );
		// The rebuilt SYSMANAGER is appended as the root's last child.
		copyXMLElement( rootElement, r );

		OutputFormat of = new OutputFormat( rootElement.getOwnerDocument() );
		FileOutputStream fos = new FileOutputStream( FileUtil.createNewFile( SysManagerFileUtil.CLIENT_XML ) );
		// The OutputStreamWriter uses the encoding declared by the output format.
		OutputStreamWriter osw = new OutputStreamWriter( fos, of.getEncoding() );

		PrintWriter out = new PrintWriter( osw );

		XMLSerializer xs = new XMLSerializer( out, of );
		xs.asDOMSerializer();
        xs.serialize( rootElement.getOwnerDocument().getDocumentElement() );		// DocumentTypeは除く
		out.flush();
		out.close();
		// PrintWriter does not throw on I/O errors, so checkError is the only way a failed write
		// shows up here.
		if( out.checkError() ) {
			throw new IOException( "write failed: " + SysManagerFileUtil.CLIENT_XML );
		}
	}
}
