/*
 * Loads the server XML settings file into a DOM, turns its SCANDEVICE section into an in-memory
 * model, and writes that model back. The constructor reads the file, or starts an empty ROOT
 * document. It parses SETUP_IPADD into ipTreeMap (device kind → node whose child map holds IP
 * string → IpAddressObject) and GROUP into groupMap and groupMode. When SCANDEVICE is empty it
 * seeds default addresses and saves them at once instead. It then flattens ipTreeMap into
 * settingArray and builds the discovery list from the ini first octet and setupType.
 * writeSystemManagerXML rebuilds SCANDEVICE from the current maps and writes the file, so setters
 * must be called before it.
 */
package sysmanager.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class XMLDocument {
	private final boolean DEBUG = Debug.DEBUG;

    private final String SCANDEVICE_TAG		= "SCANDEVICE";
    public  static final String SETUP_TAG	= "SETUP_IPADD";
    private final String GROUP_TAG			= "GROUP";

    /** SysmgServer.xmlのルート要素 */
    private Element rootElement;
    /* 設定IP登録用ArrayList */
    private ArrayList settingArray = new ArrayList();
    /* 自動検出IP登録用ArrayList */
    private ArrayList disArray = new ArrayList();
    /* INIファイル取得用 */
    private INIDocument ini = null;
    /* ログ出力先LogWriter */
    private LogWriter log = null;
    /* エラー出力先ErrorWriter */
    private ErrorWriter err = null;
    /* SysmgServerXMLよりパースした内容を格納するためのMap */
    /* SysManager SysmgServerXMLの<SCANDEVICE>-<SETUP_IPADD>解析後に対応するオブジェクトを格納するマップ。（内部はTreeMapよりなる。）*/
    private TreeMap ipTreeMap = new TreeMap();
    /* SysManager SysmgServerXMLの<SCANDEVICE>-<GROUP>解析後に対応するオブジェクトを格納するマップ。（内部はTreeMapよりなる。）*/
    private TreeMap groupMap = new TreeMap();

    // グループ化されているか？
    private boolean groupMode = true;

	// <SCANDEVICE>に子要素がない場合は初期設定IPで<SETUP_IPADD>タグを作成する
	public XMLDocument(int groupIdMax, INIDocument iniDocument, LogWriter logWriter, ErrorWriter errWriter, int setupType) throws Exception {
		// The log and ini are used below with no null checks, so both must be non-null.
		ini = iniDocument;
		log = logWriter;
		err = errWriter;
		log.write(this, "read SysmgServer.xml", 1);
		rootElement = readServerXML();
		// This returns the first SCANDEVICE at any depth, or appends a new empty one, so a missing
		// or empty file also takes the default branch below.
		Element element = getXMLElementSysManager(rootElement, SCANDEVICE_TAG);
		if (element.getFirstChild() == null) {
			// 値がない場合は新規設定
			ipTreeMap = new TreeMap();
			// ipTreeMapに設定を保存したい。
			// 形式が汚いがswitchで初期設定IPを構築する
	        String[] array = null;
	        // setupType picks the default addresses, and values 0 and 1 share the three-address
	        // list.
	        switch (setupType) {
	        case 0 :
	        case 1 :
		        String[] _array = {
		        		"10.129.1.1",
		        		"10.129.2.1",
		        		"10.129.3.1"
		        };
		        array = _array;
	        	break;
	        case 2:
		        _array = new String[] {
		        		"10.129.1.1",
		        		"10.129.2.1"
		        };
		        array = _array;		        	
	        	break;
	        case 3:
		        _array = new String[] {
		        		"10.129.4.1"
		        };
		        array = _array;		        	
	        	break;
	        }
			for (int i = 0; i < array.length; i++) {
				// Each default address gets its own parent node keyed by the kind derived from the
				// address. Because a new node is put for every address, two defaults of the same
				// kind would leave only the later one in ipTreeMap.
				BaseNodeObject parentNode = new BaseNodeObject(IpAddressObject.getDeviceKind(array[i]));
				IpAddressObject ipAddressObject = new IpAddressObject(array[i]);
				
				parentNode.getChildTreeMap().put(array[i], ipAddressObject);
				ipTreeMap.put(new Integer(parentNode.getType()), parentNode);
			}
			// 以下で保存
			saveSetupIpAddress();
		} else {
			// 値があればそれを採用したい。
			// ipTreeMapにXMLのIPの設定を保存。
			ipTreeMap = analysisScanDevice(element);
		}
		
		/* SysManager SysmgServerXMLより設定されているIPをArrayListにして取得  設定現状の確認に用いる。*/
		settingArray = createSettingIpList();
		// When no GROUP NAME was read, one default group is added. The default branch never reads
		// groups, so it always gets this entry. Its key is DEFAULT_ISLANDNAME as text followed by
		// "1", since + 1 concatenates onto a String.
		if (groupMap.size() == 0) {
			groupMap.put(String.valueOf(Define.DEFAULT_ISLANDNAME) + 1, new ArrayList());
		}
		// 自動検出IPの作成
		// first octet of the discovery addresses, ini [Discovery] FirstOctet (default 10)
		String firstOctet = ini.getElement("Discovery", "FirstOctet", "10");
        // Row [j][0] of each kind table is the kind code and [j][1] the device count. Case 0 uses
        // every DEVICE_KIND row and case 1 every DEVICE_KIND_SERVERLESS row. Case 2 uses only rows
        // 0 and 1, and case 3 only row 3. Any other value leaves disArray empty. Addresses are
        // added group by group, so for groupIdMax 2 every address with second octet 129 precedes
        // every 130 one.
        switch (setupType) {
        // Discovery addresses have the form <FirstOctet>.(129+i).(kind code).(num+1). i runs over groupIdMax
        // groups and num over the device count of each kind, so i=1, num=0 gives 10.130.<code>.1 by default.
        // StringBuffer(10) is only the initial capacity and grows as needed.
        case 0 :
            // ローカルサーバモードの場合。
            for (int i=0; i<groupIdMax; i++) {
                // デバイス種別で繰り返し
                for (int j=0; j<Define.DEVICE_KIND.length; j++) {
                    // 台数に達するまで繰り返し
                    for (int num=0; num<Define.DEVICE_KIND[j][1]; num++) {
                        String ip = new StringBuffer(10).append(firstOctet).append(".")
                            .append(129+i).append(".")
                            .append(Define.DEVICE_KIND[j][0]).append(".")
                            .append(num+1).toString();
                        disArray.add(ip);
                    }
                }
            }
	        break;
        case 1 :
            // ネットワークサーバモードの場合。
            for (int i=0; i<groupIdMax; i++) {
                // デバイス種別で繰り返し
                for (int j=0; j<Define.DEVICE_KIND_SERVERLESS.length; j++) {
                    // 台数に達するまで繰り返し
                    for (int num=0; num<Define.DEVICE_KIND_SERVERLESS[j][1]; num++) {
                        String ip = new StringBuffer(10).append(firstOctet).append(".")
                            .append(129+i).append(".")
                            .append(Define.DEVICE_KIND_SERVERLESS[j][0]).append(".")
                            .append(num+1).toString();
                        disArray.add(ip);
                    }
                }
            }
        	break;
        case 2:
            for (int i=0; i<groupIdMax; i++) {
            	// The row-0 count bounds both the SVC and the SMK addresses in this case.
            	for (int num=0; num<Define.DEVICE_KIND_SERVERLESS[0][1]; num++) {
            		// SVC
                    String ip = new StringBuffer(10).append(firstOctet).append(".")
                        .append(129+i).append(".")
                        .append(Define.DEVICE_KIND_SERVERLESS[0][0]).append(".")
                        .append(num+1).toString();
                    disArray.add(ip);
                    
                    //SMK
                    ip = new StringBuffer(10).append(firstOctet).append(".")
                        .append(129+i).append(".")
                        .append(Define.DEVICE_KIND_SERVERLESS[1][0]).append(".")
                        .append(num+1).toString();
                    disArray.add(ip);
            	}
        	}
        	break;
        case 3:
        	for (int i=0; i<groupIdMax; i++) {
        		for (int num=0; num<Define.DEVICE_KIND_SERVERLESS[3][1]; num++) {
        			String ip = new StringBuffer(10).append(firstOctet).append(".")
        				.append(129+i).append(".")
        				.append(Define.DEVICE_KIND_SERVERLESS[3][0]).append(".")
        				.append(num+1).toString();
        			disArray.add(ip);
                }
            }
        	break;
        }
	}
	
	/* getter メソッド */
	public boolean getGroupMode() {
		return groupMode;
	}
	/* setter メソッド */
	public void setGroupMode(boolean flag) {
		groupMode = flag;
	}
	/* 自動検出IP用ArrayList getterメソッド */
	public ArrayList getDiscoveryArray() {
		// The live list is returned, so changes made by the caller are seen by this object.
		return disArray;
	}
	/* SysManager SysmgServerXMLより設定されているIPをArrayListにして取得する。設定済みIP用ArrayList getterメソッド */
	public ArrayList getSettingDeviceArray() {
		// This list is derived from ipTreeMap and is rebuilt only by the constructor and
		// setSettingDeviceArray. writeSystemManagerXML does not read it.
		return settingArray;
	}
	/* 設定済みIP設定用メソッド */
	public void setSettingDeviceArray(ArrayList list) {
		// ipTreeMap is rebuilt from scratch, and every list element must be an IpAddressObject.
		// Addresses are grouped under one node per device kind, and a repeated IP string replaces
		// the earlier object. settingArray is regenerated at the end, so it comes back sorted by
		// kind and IP rather than in list order.
		ipTreeMap = new TreeMap();
		for (int i = 0; i < list.size(); i++) {
			IpAddressObject ipAddressObject = (IpAddressObject) list.get(i);
			BaseNodeObject parentNode = null;
			Integer parentNodeKey = new Integer(ipAddressObject.getDeviceKind());
			
			if (ipTreeMap.get(parentNodeKey) == null) {
				parentNode = new BaseNodeObject(ipAddressObject.getDeviceKind());
			} else {
				parentNode = (BaseNodeObject) ipTreeMap.get(parentNodeKey);
			}
			parentNode.getChildTreeMap().put(ipAddressObject.getIpString(), ipAddressObject);
			ipTreeMap.put(new Integer(parentNode.getType()), parentNode);
		}
		settingArray = createSettingIpList();
	}
	/* SysManager SysmgServerXMLより設定されているグループ情報をTreeMapにして取得する。getterメソッド */
	public TreeMap getGroupMap() {
		// The live map is returned, so changes to its keys are written as NAME elements by
		// writeSystemManagerXML.
		return groupMap;
	}
	/* setterメソッド */
	public void setGroupMap(TreeMap treeMap) {
		// The given map becomes the group set as is; its keys, not its values, are what get
		// written.
		groupMap = treeMap;
	}

	/**
	 * SysManager SysmgServerXMLのデータを設定ファイルに記述する際に使用するメソッド
	 */
	public void writeSystemManagerXML() throws Exception {
		log.write(this, "writeSystemManagerXML", 0);
		// 新しいドキュメントを生成
		Document doc = new DocumentImpl();
		// ルートタグの生成
		Element rootTag = doc.createElement(SCANDEVICE_TAG);
		// The new document only builds SCANDEVICE. Its children are copied into rootElement's
		// document, replacing the old SCANDEVICE there. That whole document is written, so other
		// sections of the file are kept.
		doc.appendChild(rootTag);
		// <SETUP_IPADD>タグの生成
		if (ipTreeMap.size() > 0) {
			// SETUP_IPADD is emitted only when ipTreeMap has entries, while GROUP, with its MODE,
			// is always emitted.
			rootTag.appendChild(replaceScanDevice(doc, ipTreeMap, doc.createElement(SETUP_TAG)));
		}
		// <GROUP>タグの生成
		rootTag.appendChild(replaceGroup(doc, doc.createElement(GROUP_TAG)));
		// rootElementに<SCANDEVICE>タグをコピー
		addXMLElementSysManager(rootTag, new String[]{SCANDEVICE_TAG});
		// 引数名で指定されたファイルに設定を保存
		writeServerXML(SysManagerFileUtil.SERVER_XML, rootElement.getOwnerDocument());
	}

	/**
	 * getElementsByTagName matches at any depth, and the first match in document order wins. With
	 * no match, a new element is appended as root's last child, so a lookup can change the
	 * document. Only a null root gives null.
	 */
	private Element getXMLElementSysManager(Element root, String name) {
		log.write(this, new StringBuffer("getElementSysManager:").append(name).toString(), 2);
		if (root != null) {
			NodeList nl = root.getElementsByTagName(name);
			if ((nl != null) && (nl.getLength() > 0)) {
				return (Element) nl.item(0);
			} else {
				Document doc = root.getOwnerDocument();
				Element element = doc.createElement(name);
				root.appendChild(element);
				return element;
			}
		} else {
			return null;
		}
	}
	/**
	 * names is walked as a path from rootElement, creating each missing step. The element found at
	 * the end is removed, and a fresh one of the same name is appended at the end of its parent.
	 * The children of element, not element itself, are copied into it; copying is required because
	 * element may belong to another Document, which DOM will not insert directly. For {SCANDEVICE,
	 * SETUP_IPADD} the new SETUP_IPADD lands after any GROUP sibling.
	 */
	private void addXMLElementSysManager(Element element, String[] names) throws Exception {
		log.write(this, new StringBuffer("addElementSysManager:").append(Arrays.asList(names)).toString(), 2);
		Element temp = null;
		for (int index=0; index<names.length; index++) {
			if (temp == null) {
				temp = getXMLElementSysManager(rootElement, names[index]);
			} else {
				temp = getXMLElementSysManager(temp, names[index]);
			}
		}
		if (temp != null) {
			Node parent = temp.getParentNode();
			parent.removeChild(temp);
			Document doc = rootElement.getOwnerDocument();
			Element copy = doc.createElement(names[names.length-1]);
			copyXMLElement(element, copy);
			parent.appendChild(copy);
		}
	}
	/**
	 * The named element is removed from rootElement. Each treeMap entry is then written as a child
	 * element directly under rootElement, with nested maps becoming nested elements.
	 */
	private void addXMLElementSysManager(TreeMap treeMap, String name) throws Exception {
		log.write(this, new StringBuffer("addElementSysManager:").append(name).toString(), 2);
		Element copyTarget = getXMLElementSysManager(rootElement, name);
		if (copyTarget != null) {
			rootElement.removeChild(copyTarget);
		}
		Document doc = rootElement.getOwnerDocument();
		copyTarget = doc.createElement(name);
		copyXMLElement(rootElement, treeMap);
	}
	/**
	 * Element and text children of node are deep-copied under parent, in parent's document. Names
	 * and text are trimmed, and whitespace-only text such as indentation is dropped. Attributes,
	 * comments and CDATA sections are not copied.
	 */
	private void copyXMLElement(Node node, Element parent) {
		NodeList nodeList = node.getChildNodes();
		for (int i=0; i<nodeList.getLength(); i++) {
			Node tempNode = nodeList.item(i);
			if (tempNode.getNodeType() == Node.ELEMENT_NODE) {
				String tempName = tempNode.getNodeName();
				if ((tempName != null) && !tempName.trim().equals("")) {
					Element temp = parent.getOwnerDocument().createElement(tempName.trim());
					parent.appendChild(temp);
					copyXMLElement(tempNode, temp);
				}
			} else if (tempNode.getNodeType() == Node.TEXT_NODE) {
				String tempValue = tempNode.getNodeValue();
				if ((tempValue != null) && !tempValue.trim().equals("")) {
					parent.appendChild(parent.getOwnerDocument().createTextNode(tempValue.trim()));
				}
				copyXMLElement(tempNode, parent);
			}
		}
	}
	/**
	 * Each key's toString becomes a tag name under parent, in sorted key order. A TreeMap value
	 * recurses into a nested element; anything else becomes its toString as text. For example,
	 * {A={B=1}, C=x} yields <A><B>1</B></A><C>x</C>. The lookup uses the String form of the key,
	 * so keys are expected to be Strings.
	 */
	private void copyXMLElement(Element parent, TreeMap treeMap) {
		for (int i=0; i<treeMap.keySet().toArray().length; i++) {
			// まずはタグ
			String tempName = treeMap.keySet().toArray()[i].toString();
			Element temp = parent.getOwnerDocument().createElement(tempName);
			parent.appendChild(temp);
			// 次は値（TreeMap or Object）
			Object value = treeMap.get(tempName);
			if (value instanceof TreeMap) {
				copyXMLElement(temp, (TreeMap) value);
			} else {
				temp.appendChild(parent.getOwnerDocument().createTextNode(value.toString()));
			}
		}
	}
	/**
	 * SysmgServer.xmlを解析してルート要素を返します。
	 * ファイルがない場合は<ROOT>要素を新規に作成します。
	 * @return Element ルート要素
	 */
	private Element readServerXML() throws Exception {
		// When the file does not exist, parser returns null and an empty in-memory ROOT document
		// is used instead. Nothing is written to disk here.
		Object obj = parser(new File(SysManagerFileUtil.SERVER_XML));
		if (!(obj instanceof Element)) {
			Document doc = new DocumentImpl();
			obj = doc.createElement("ROOT");
			doc.appendChild((Element)obj);
		}
		return (Element)obj;
	}
	/**
	 * 引数のフォルダ上のファイル名のファイルを解析します。
	 * @param folder String
	 * @param name String
	 * @return Element XMLのルート要素。ファイルがない場合はnull。
	 */
	private Element parser(String folder, String name) throws Exception {
		// Folder and name are joined with the platform separator.
		File file = new File(new StringBuffer(folder).append(File.separator).append(name).toString());
		return parser(file);
	}
	/**
	 * 引数のXMLファイルを解析します。
	 * @param file File
	 * @return Element XMLのルート要素。ファイルがない場合はnull。
	 */
	private Element parser(File file) throws Exception {
		// A null or missing file gives null rather than an exception, while parse errors propagate
		// to the caller.
		if ((file != null) && file.exists()) {
			DOMParser parser = new DOMParser();
			// 外部エンティティ・外部DTDは読み込まない
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputSource is = new InputSource(new FileInputStream(file));
			parser.parse(is);
			Document doc = parser.getDocument();
			return doc.getDocumentElement();
		}
		return null;
	}
	private void writeServerXML(String filename, Document doc) throws Exception {
		// The OutputFormat takes its settings from doc, and the output bytes are encoded as UTF-8.
		OutputFormat format = new OutputFormat(doc);
		FileOutputStream fos = new FileOutputStream(FileUtil.createNewFile(filename));
		OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
		PrintWriter out = new PrintWriter(writer);
		try {
			XMLSerializer xs = new XMLSerializer(out, format);
			xs.asDOMSerializer();
			xs.serialize(doc.getDocumentElement());
			out.flush();
		} finally {
			out.close();
		}
		// PrintWriter does not throw on I/O errors, so its error flag is read after closing to
		// report a failed write as an IOException. The file may already be partly written by then.
		if (out.checkError()) throw new IOException("write failed: " + filename);
	}
	/* SysManager <SCANDEVICE>-<SETUP_IPADD> 解析後に対応するオブジェクトを格納するマップより
	 * 情報をArrayListにして返す。
	 */
	private ArrayList createSettingIpList() {
		ArrayList returnArray = new ArrayList();
		for (int i = 0; i < ipTreeMap.values().toArray().length; i++) {
			TreeMap deviceTreeMap = ((BaseNodeObject) ipTreeMap.values().toArray()[i]).getChildTreeMap();
			for (int j = 0; j < deviceTreeMap.keySet().toArray().length; j++) {
				IpAddressObject ipAddressObject = (IpAddressObject) deviceTreeMap.get(deviceTreeMap.keySet().toArray()[j].toString());
				returnArray.add(ipAddressObject);				
			}
		}
		return returnArray;
	}
	/* SysManager SysmgServerXMLの<SCANDEVICE>-<SETUP_IPADD>の解析を行う */
	private TreeMap analysisScanDevice(Element element) {
		// Every SETUP_IPADD at any depth is merged into the ipTreeMap field, which is also the
		// value returned. GROUP sections update groupMap and groupMode as side effects.
		NodeList nodeList = element.getElementsByTagName(SETUP_TAG);
		if (nodeList != null) {
			for (int j=0; j<nodeList.getLength(); j++) {
				replaceScanDevice(nodeList.item(j), ipTreeMap, null, null, 0);
			}
		}

		nodeList = element.getElementsByTagName(GROUP_TAG);
		if (nodeList != null) {
			for (int j=0; j<nodeList.getLength(); j++) {
				replaceGroup(nodeList.item(j), null);
			}
		}
		return ipTreeMap;
	}
	/**
	 * FrameProperty用にXMLを解析して文字列を抽出します。
	 * @param node
	 * @param property
	 * @param tagName
	 */
	private void analysisFrameProperty(Node node, FrameProperty property, String tagName) {
		// The subtree is walked depth first. Each non-blank trimmed text is paired with the
		// nearest preceding element name at its level or above, and the pair goes to
		// property.setValues. For example, <A>x<B>y</B></A> gives (A,x) and then (B,y).
		if (node != null) {
			Node target = node.getFirstChild();
			while (target != null) {
				if (target.getNodeType() == Node.ELEMENT_NODE) {
					tagName = target.getNodeName().trim();
				} else if (target.getNodeType() == Node.TEXT_NODE) {
					String value = target.getNodeValue().trim();
					if ((tagName != null) && !value.equals("")) {
						property.setValues(tagName, value);
					}
				}
				analysisFrameProperty(target, property, tagName);
				target = target.getNextSibling();
			}
		}
	}

	// 引数のTreeMap及びIpAddressObject及びTag名及びdeviceTypeに対して
	// XMLの<SCANDEVICE>-<SETUP_IPAD>-<DEVICE_TYPE>　内での解析を行う
	private void replaceScanDevice(Node node, TreeMap treeMap, IpAddressObject keyIpAddressObject, String tagName, int deviceType) {
		// The current tag, device type and IP object are carried down to children. A DEVICE_TYPE's
		// number text must come before its IP_ADDRESS children, and an IP_ADDRESS's text before
		// its value elements, since each is set only from text seen earlier. The writer below
		// emits them in that order. For example,
		// <DEVICE_TYPE>2<IP_ADDRESS>a<X>v</X></IP_ADDRESS></DEVICE_TYPE> yields key 2 → node
		// holding "a" → object with X=v.
		if (node != null) {
			// nodeListの次の要素の取得
			Node target = node.getFirstChild();
			// nodeListのNodeを1ノードづつ回す。
			while (target != null) {
				if (target.getNodeType() == Node.ELEMENT_NODE) {
					/* ノードがエレメントノードだった際に行う処理。*/
					/* タグ名解析を行い2番目以降は引数に利用できるように保存する。 */
					tagName = target.getNodeName().trim();
				} else if (target.getNodeType() == Node.TEXT_NODE) {
					/* ノードがテキストノードだった際に行う処理。 */
					/* 文字データの解析を行い、引数に利用できる形にオブジェクトを加工して分離する。 */
					String value = target.getNodeValue().trim();
					if ((tagName != null) && !value.equals("")) {
						if (tagName.equals("DEVICE_TYPE")) {
							/* <DEVICE_TYPE>要素 */
							deviceType = Integer.parseInt(value);
							// parseInt throws NumberFormatException on non-numeric text. This put
							// replaces any node already stored for the type, so addresses read
							// earlier for that number are dropped.
							treeMap.put(new Integer(deviceType), new BaseNodeObject(deviceType));
						} else if (tagName.equals("IP_ADDRESS")) {
							/* <IP_ADDRESS>要素 */
							Object object = treeMap.get(new Integer(deviceType));
							// When the current type has no node, for example when IP_ADDRESS comes
							// before any DEVICE_TYPE and deviceType is still 0, no object is set.
							// That address's value elements are then ignored.
							if (object instanceof BaseNodeObject) {
								// A repeated IP under the same type reuses the existing object, so
								// its values are merged.
								if (((BaseNodeObject) object).getChildTreeMap().containsKey(value)) {
									keyIpAddressObject = (IpAddressObject) ((BaseNodeObject) object).getChildTreeMap().get(value);
								} else {
									keyIpAddressObject = new IpAddressObject(value);
									((BaseNodeObject) object).getChildTreeMap().put(value, keyIpAddressObject);
								}
							} else {
								keyIpAddressObject = null;
							}
						} else {
							/* <IP_ADDRESS>要素内の各要素 */
							if (keyIpAddressObject != null) {
								// Any tag other than DEVICE_TYPE and IP_ADDRESS is stored as a
								// value of the current IP object.
								keyIpAddressObject.setValue(tagName, value);
							}
						}
					}
				}
				// 再帰をつかう。
				replaceScanDevice(target, treeMap, keyIpAddressObject, tagName, deviceType);
				target = target.getNextSibling();
			}
		}
	}
	// 引数のTreeMap及びTag名に対してXMLの<SCANDEVICE>-<GROUP>内での解析を行う
	private void replaceGroup(Node node, String tagName) {
		if (node != null) {
			// nodeListの次の要素の取得
			Node target = node.getFirstChild();
			// nodeListのNodeを1ノードづつ回す。
			while (target != null) {
				if (target.getNodeType() == Node.ELEMENT_NODE) {
					/* ノードがエレメントノードだった際に行う処理。*/
					/* タグ名解析を行い2番目以降は引数に利用できるように保存する。 */
					tagName = target.getNodeName().trim();
				} else if (target.getNodeType() == Node.TEXT_NODE) {
					/* ノードがテキストノードだった際に行う処理。 */
					/* 文字データの解析を行い、引数に利用できる形にオブジェクトを加工して分離する。 */
					String value = target.getNodeValue().trim();
					if ((tagName != null) && !value.equals("")) {
						if (tagName.equals("NAME")) {
							// Each NAME adds a group with an empty list, and a repeated name
							// resets that group's list to empty.
							groupMap.put(value, new ArrayList());
						} else if (tagName.equals("MODE")) {
							// Any MODE text other than exactly "ON", lowercase "on" included,
							// turns group mode off. Without a MODE element the current value
							// stays, which is true at start.
							if (value.equals("ON")) {
								groupMode = true;
							} else {
								groupMode = false;
							}
						}
					}
				}
				// 再帰をつかう。
				replaceGroup(target, tagName);
				target = target.getNextSibling();
			}
		}
	}
	/**
	 * 引数のTreeMap及びElementに対してXMLの<SCANDEVICE>-<SETUP_IPAD>内にあるタグを構築する
	 * @param Document doc
	 * @param TreeMap ipTreeMap
	 * @param Element setupElement
	 * @return Element setupElement
	 */
	private Element replaceScanDevice(Document doc, TreeMap ipTreeMap, Element setupElement) {
		// One DEVICE_TYPE is written per kind in ascending order, and kinds with no addresses are
		// skipped. Each holds its number as text, then one IP_ADDRESS per address with the address
		// text and one child element per stored value. Value keys become tag names, so they must
		// be valid XML names or createElement throws. Each value is looked up by the name just
		// used for its element.
		for (int i = 0; i < ipTreeMap.keySet().toArray().length; i++) {
			// Elementを作る。
			Element deviceTypeElement = doc.createElement("DEVICE_TYPE");
			BaseNodeObject parentNode = (BaseNodeObject) ipTreeMap.get(ipTreeMap.keySet().toArray()[i]);
			if (parentNode.getChildTreeMap().size() != 0) {
				Text deviceTypeText = doc.createTextNode(String.valueOf(((Integer) ipTreeMap.keySet().toArray()[i]).intValue()));
				deviceTypeElement.appendChild(deviceTypeText);
				setupElement.appendChild(deviceTypeElement);
				TreeMap childTreeMap = ((BaseNodeObject) ipTreeMap.get(ipTreeMap.keySet().toArray()[i])).getChildTreeMap();
				for (int j = 0; j < childTreeMap.keySet().toArray().length; j++) {
					IpAddressObject ipAddressObject = (IpAddressObject) childTreeMap.get(childTreeMap.keySet().toArray()[j]);
					Element ipAddressElement = doc.createElement("IP_ADDRESS");
					Text ipAddressText = doc.createTextNode(childTreeMap.keySet().toArray()[j].toString());
					ipAddressElement.appendChild(ipAddressText);
					deviceTypeElement.appendChild(ipAddressElement);
					TreeMap valueMap = ipAddressObject.getValues();
					for (int k = 0; k < valueMap.keySet().toArray().length; k++) {
						Element valueElement = doc.createElement(valueMap.keySet().toArray()[k].toString());
						Text valueText = doc.createTextNode(valueMap.get(valueElement.getNodeName().trim()).toString());
						valueElement.appendChild(valueText);
						ipAddressElement.appendChild(valueElement);
					}
				}
			}
		}
		return setupElement;
	}
	/**
	 * 引数のElementに対してXMLの<SCANDEVICE>-<GROUP>内にあるタグを構築する
	 * @param Document doc
	 * @param Element groupElement
	 * @return Element groupElement
	 */
	private Element replaceGroup(Document doc, Element groupElement) {
		// NAMEタグの作成
		replaceChild(doc, groupElement, "NAME", groupMap.keySet().toArray());
		// MODEタグの作成
		if (groupMode) {
			// NAME elements come first, one per group key in sorted order, followed by a single
			// MODE. The lists stored as group values are not written.
			replaceChild(doc, groupElement, "MODE", new Object[] {"ON"});
		} else {
			replaceChild(doc, groupElement, "MODE", new Object[] {"OFF"});
		}
		return groupElement;
	}
	/**
	 * One element is appended per entry, and existing children are left in place, so calling this
	 * twice on the same parent duplicates them.
	 */
	private Element replaceChild(Document doc, Element parent, String tag, Object[] names) {
		for (int i =0; i < names.length; i++) {
			Element nameElement = doc.createElement(tag);
			Text nameText = doc.createTextNode(names[i].toString());
			nameElement.appendChild(nameText);
			parent.appendChild(nameElement);
		}
		return parent;
	}

	/**
	 * デバイス設定のIPアドレスを保存
	 */
	private void saveSetupIpAddress() {
		// SETUP_IPADD is built from ipTreeMap in a scratch document. SCANDEVICE/SETUP_IPADD in
		// rootElement's document is then replaced with a copy, and the whole file is written.
		// Exceptions are printed and swallowed, so callers cannot tell the save failed.
		Document doc = new DocumentImpl();
		Element setupElement = doc.createElement(SETUP_TAG);
		replaceScanDevice(doc, ipTreeMap, setupElement);
		// 保存
		String[] names = new String[] {SCANDEVICE_TAG, SETUP_TAG};
		try {
			addXMLElementSysManager(setupElement, names);
			writeServerXML(SysManagerFileUtil.SERVER_XML, rootElement.getOwnerDocument());
        } catch (Exception e1) {
        	e1.printStackTrace();
        }
	}
	
	/**
	 * ipTreeMap is emptied in place and refilled from every element named key under SCANDEVICE.
	 * rootElement is reassigned to that SCANDEVICE element, so later lookups through rootElement
	 * start there.
	 */
	private void reloadTreeMap(String key) {
		if ((ipTreeMap != null) && !ipTreeMap.isEmpty()) {
			ipTreeMap.clear();
		}
		rootElement = getXMLElementSysManager(rootElement, SCANDEVICE_TAG);
		NodeList nodeList = rootElement.getElementsByTagName(key);
		if (nodeList != null) {
			for (int i=0; i<nodeList.getLength(); i++) {
				replaceScanDevice(nodeList.item(i), ipTreeMap, null, null, 0);
			}
		}
	}
}
