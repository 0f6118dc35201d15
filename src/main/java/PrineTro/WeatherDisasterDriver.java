/*
 * Fetches one of three weather pages, picked by the second path segment of a requested URI, on a
 * background thread. It rebuilds that page as a new XML document and hands the result to the
 * owner. request stores the URI and starts a thread whose run calls analysisUri. That method
 * downloads the source, through Tidy for HTML pages or a DOM parser for the XML feed, and passes
 * the parsed page to the matching edit method. Each edit method starts from getDefaultResultDoc
 * and reads its input by fixed tag names and sibling positions. setOwner must be called before
 * request, and uri_ and thread_ are shared between the caller and the worker thread.
 */
package PrineTro;

import JPICSDK.PrineTroInterface;
import JPICSDK.PrineTroOwnerInterface;
import JPICSDK.JpicXmlDocMaker;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.tidy.Tidy;

public class WeatherDisasterDriver implements PrineTroInterface, Runnable {
	/**
	 * Holds the most recent worker so that request can refuse a new URI while it is still alive.
	 */
	private Thread thread_;
	private JpicXmlDocMaker jpicXmlDocMaker_;
	private PrineTroOwnerInterface owner_;
	private String uri_;

	public void setOwner(PrineTroOwnerInterface owner) {
		owner_ = owner;
	}

	public PrineTroOwnerInterface getOwner() {
		return owner_;
	}

	/**
	 * Returns false without starting any work when no owner is set or the previous thread is
	 * alive. Otherwise uri_ is replaced before the new thread starts, so run reads this call's
	 * URI.
	 */
	public boolean request(String uri) {
		if (owner_ == null)
			return false;

		if (thread_ != null && thread_.isAlive())
			return false;

		uri_ = uri;

		thread_ = new Thread(this);
		thread_.start();

		return true;
	}

	@Override
	public void run() {
		Document doc = analysisUri();

		// The owner is always called, with a null document when the category is not recognised or the
		// page cannot be fetched or read.
		owner_.onResponse(uri_, doc);
	}

	// 미세먼지, 특보, 주간예보
	private Document analysisUri() {
		// The category must sit at index 1, so for "/특보" the parts are "" and "特보"-style text
		// "특보". A URI with no slash gives a single part, and a bare "/" gives none; both return
		// null.
		String[] uriItem = uri_.split("/");
		Document doc = null;

		if (uriItem.length <= 1)
			return null;

		if (uriItem[1].equals("미세먼지")) {
			doc = getUrlSourceDefault("http://www.kma.go.kr/weather/asiandust/density.jsp");
			if (doc != null)
				doc = editFineDust(doc);
		} else if (uriItem[1].equals("특보")) {
			doc = getUrlSourceDefault("http://www.kma.go.kr/weather/warning/status.jsp");
			if (doc != null)
				doc = editNewsbreak(doc);
		} else if (uriItem[1].equals("주간예보")) {
			doc = getUrlXml("http://www.kma.go.kr/weather/forecast/mid-term-xml.jsp?stnId=108");
			if (doc != null)
				doc = editWeekForecast(doc);
		}

		return doc;
	}

	/**
	 * Reads only the first tbody of the page and turns each of its table rows into 데이터 elements
	 * holding 관측지점 and 농도 children.
	 */
	private Document editFineDust(Document inputDoc) {
		Document resultDoc = getDefaultResultDoc();
		Element rootEle, curEle, newDataEle, curDataEle, newCityEle, newConcenEle;
		NodeList lTr, lTd;

		rootEle = createAttributeElement(resultDoc, "미세먼지", "", "");
		curEle = (Element) resultDoc.getFirstChild().appendChild(rootEle);

		Element eTbody = (Element) inputDoc.getElementsByTagName("tbody").item(0);
        lTr = eTbody.getElementsByTagName("tr");

        for (int i = 0; i < lTr.getLength(); i++) {
            Element eTr = (Element) lTr.item(i);
            lTd = eTr.getElementsByTagName("td");

            newDataEle = createAttributeElement(resultDoc, "데이터", "", "");
            curDataEle = (Element) curEle.appendChild(newDataEle);

            for (int j = 0; j < lTd.getLength(); j++) {
            	Element eTd = (Element) lTd.item(j);
                if (j % 2 == 0) {
                	// The station name is read one level deeper, from the cell's first child node.
                	// The concentration comes straight from the cell's own first child.
                	newCityEle = createTextElement(resultDoc, "관측지점", getChildNodeValue(eTd.getFirstChild()));
                    curDataEle.appendChild(newCityEle);
                } else {
                	newConcenEle = createTextElement(resultDoc, "농도", getChildNodeValue(eTd));
                    curDataEle.appendChild(newConcenEle);
                }

                // After the second cell a fresh 데이터 is opened, so a four-cell row yields two
                // pairs: cells 0 and 1 go into the first, and cells 2 and 3 into the second.
                if (j == 1) {
                    newDataEle = createAttributeElement(resultDoc, "데이터", "", "");
                    curDataEle = (Element) curEle.appendChild(newDataEle);
                }
            }
        }

		return resultDoc;
	}

	private Document editNewsbreak(Document inputDoc) {
		Document resultDoc = getDefaultResultDoc();
		Element rootEle, curEle, curSubEle, newEle, eDiv;
		String[] strText;

		rootEle = createAttributeElement(resultDoc, "특보", "", "");
		curEle = (Element) resultDoc.getFirstChild().appendChild(rootEle);
		curSubEle = null;
		newEle = null;
		eDiv = null;

		Element eBody = (Element) inputDoc.getElementsByTagName("body").item(0);
		NodeList lDiv = eBody.getElementsByTagName("div");

		// content 부분의 div태그 찾음
		for (int i = 0; i < lDiv.getLength(); i++) {
			eDiv = (Element) lDiv.item(i);
			if (eDiv.getAttribute("id").compareTo("content") == 0)
				break;
		}

		// Only dl lists inside the div found above are read.
		NodeList lDl = eDiv.getElementsByTagName("dl");

		// dl 순서에 따라 기상속보, 기상특보, 예비기상특보, 기상정보로 나뉨
		for (int i = 0; i < lDl.getLength(); i++) {
			Element eWeatherNews = (Element) lDl.item(i);
			// This relies on dt being the dl's first child node, with dd directly after it.
			Element eDt = (Element) eWeatherNews.getFirstChild();
			Element eDd = (Element) eWeatherNews.getFirstChild().getNextSibling();

			// The position of each dl selects the section name, from 0 to 3.
			switch (i) {
			case 0:
				newEle = createAttributeElement(resultDoc, "기상속보", "", "");
				break;
			case 1:
				newEle = createAttributeElement(resultDoc, "기상특보", "", "");
				break;
			case 2:
				newEle = createAttributeElement(resultDoc, "예비기상특보", "", "");
				break;
			case 3:
				newEle = createAttributeElement(resultDoc, "기상정보", "", "");
				break;
			}

			// Only the text after the first ": " is kept as the date, so "A: B" gives "B".
			strText = getChildNodeValue(eDt).split(": ");
			curSubEle = (Element) curEle.appendChild(newEle);

			newEle = createTextElement(resultDoc, "날짜", strText[1]);
			curSubEle.appendChild(newEle);

			newEle = createTextElement(resultDoc, "정보", mergeChildText(eDd, true));
			curSubEle.appendChild(newEle);
		}

		return resultDoc;
	}

	/**
	 * Copies the feed's first tm value as 날짜, then builds one 지역 per run of provinces, with one 도시
	 * per location and six 데이터 entries each.
	 */
	private Document editWeekForecast(Document inputDoc) {
		Document resultDoc = getDefaultResultDoc();
		Element rootEle = null;
		Element curLocationEle = null;
		Element curCityEle;
		Element curDataEle;
		Element newDataEle = null;
		NodeList lLocation;
		String strTempLocation = "";

		lLocation = inputDoc.getElementsByTagName("tm");

		rootEle = createAttributeElement(resultDoc, "주간예보", "", "");
		resultDoc.getFirstChild().appendChild(rootEle);

		// 발표 날짜 첨가
		Element newWeatherEle = createTextElement(resultDoc, "날짜", getChildNodeValue(lLocation.item(0)));
		// The root's first child is the 주간예보 element appended just above.
		resultDoc.getFirstChild().getFirstChild().appendChild(newWeatherEle);

		lLocation = inputDoc.getElementsByTagName("location");

		for (int i = 0; i < lLocation.getLength(); i++) {
			Element eLocation = (Element) lLocation.item(i);
			// Steps of one sibling and then pairs of siblings assume that exactly one non-element
			// node, such as whitespace between tags, lies between consecutive elements.
			Node nProvince = eLocation.getFirstChild().getNextSibling();

			// 지역이 바뀔 때만 새 지역 요소를 만듦
			if (strTempLocation.compareTo(getChildNodeValue(nProvince)) != 0) {
				strTempLocation = getChildNodeValue(nProvince);
				Element newLocationEle = createAttributeElement(resultDoc, "지역", "이름", getChildNodeValue(nProvince));
				curLocationEle = (Element) resultDoc.getFirstChild().getFirstChild().appendChild(newLocationEle);
			}

			Node nCity = nProvince.getNextSibling().getNextSibling();
			Element newCityEle = createAttributeElement(resultDoc, "도시", "이름", getChildNodeValue(nCity));
			curCityEle = (Element) curLocationEle.appendChild(newCityEle);

			Node nData = nCity;

			// 태그내부의 한 줄을 쌍으로 인식
			for (int j = 0; j < 6; j++) {
				nData = nData.getNextSibling().getNextSibling();

				newDataEle = createAttributeElement(resultDoc, "데이터", "", "");
				curDataEle = (Element) curCityEle.appendChild(newDataEle);

				// Inside each entry the date is the fourth child node. Weather, minimum, maximum
				// and reliability each follow two nodes later.
				Node nDate = nData.getFirstChild().getNextSibling().getNextSibling().getNextSibling();
				newDataEle = createTextElement(resultDoc, "날짜", getChildNodeValue(nDate));
				curDataEle.appendChild(newDataEle);

				Node nWeather = nDate.getNextSibling().getNextSibling();
				newDataEle = createTextElement(resultDoc, "날씨", getChildNodeValue(nWeather));
				curDataEle.appendChild(newDataEle);

				Node nMinTem = nWeather.getNextSibling().getNextSibling();
				newDataEle = createTextElement(resultDoc, "최저온도", getChildNodeValue(nMinTem));
				curDataEle.appendChild(newDataEle);

				Node nMaxTem = nMinTem.getNextSibling().getNextSibling();
				newDataEle = createTextElement(resultDoc, "최고온도", getChildNodeValue(nMaxTem));
				curDataEle.appendChild(newDataEle);

				Node nReliability = nMaxTem.getNextSibling().getNextSibling();
				newDataEle = createTextElement(resultDoc, "신뢰도", getChildNodeValue(nReliability));
				curDataEle.appendChild(newDataEle);
			}
		}

		return resultDoc;
	}

	private String mergeChildText(Node rootNode, boolean isUsingNewLine) {
		return mergeChildText(rootNode.getChildNodes(), isUsingNewLine);
	}

	/**
	 * Concatenates text depth-first in document order. With isUsingNewLine, a p that has children
	 * adds a blank line and an empty br adds a newline, so <p>a<br/>b</p> gives "\n\na\nb". Other
	 * childless elements add nothing.
	 */
	private String mergeChildText(NodeList nodeList, boolean isUsingNewLine) {
		String mergedText = "";

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			if (node.getNodeType() == Node.TEXT_NODE) {
				mergedText += node.getNodeValue();
			} else if (node.hasChildNodes()) {
				if (isUsingNewLine && node.getNodeName().compareTo("p") == 0)
					mergedText += "\n\n";

				mergedText += mergeChildText(node.getChildNodes(), isUsingNewLine);
			} else if (isUsingNewLine && node.getNodeName().compareTo("br") == 0) {
				mergedText += "\n";
			}
		}

		return mergedText;
	}

	private String getChildNodeValue(Node node) {
		// Only the first child is used. If that child is an element, DOM returns null as its
		// value.
		return node.getFirstChild().getNodeValue();
	}

	private Element createTextElement(Document creator, String elementName, String text) {
		Element elementNode = creator.createElement(elementName);
		Text textNode = creator.createTextNode(text);
		elementNode.appendChild(textNode);

		return elementNode;
	}

	private Element createAttributeElement(Document creator, String elementName, String attriName, String attriValue) {
		Element elementNode = creator.createElement(elementName);

		// The attribute is set only when both name and value are non-empty, so passing "" for both
		// gives a bare element.
		if (attriName.compareTo("") != 0 && attriValue.compareTo("") != 0)
			elementNode.setAttribute(attriName, attriValue);

		return elementNode;
	}

	/**
	 * Each call makes a new document whose single root carries the schema attributes. The edit
	 * methods reach their section through getFirstChild of this document.
	 */
	private Document getDefaultResultDoc() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = null;
		Document resultDoc = null;

		try {
			documentBuilder = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		resultDoc = documentBuilder.newDocument();

		Element rootElement = resultDoc.createElement("기상청");
		resultDoc.appendChild(rootElement);
		rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		rootElement.setAttribute("xsi:noNamespaceSchemaLocation", "WeatherDisasterDriverDocument.xsd");

		return resultDoc;
	}

	/**
	 * Tidy repairs the HTML into a DOM, decoding the bytes as EUC-KR. Any exception is printed and
	 * null is returned, so analysisUri skips editing.
	 */
	private Document getUrlSourceDefault(String strUrl) {
		Document doc = null;

		try {
			URL url = new URL(strUrl);
			URLConnection connection = url.openConnection();
			connection.connect();

			Tidy tidy = new Tidy();
			tidy.setInputEncoding("EUC-KR");
			// try-with-resources closes the stream even when parsing throws.
			try (InputStream is = connection.getInputStream()) {
				doc = tidy.parseDOM(is, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return doc;
	}

	/**
	 * setFeature throws for a feature name the parser does not support, and the catch then turns
	 * that into a null result.
	 */
	private Document getUrlXml(String strUrl) {
		Document doc = null;

		try {
			URL url = new URL(strUrl);
			InputStream is = url.openStream();

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 외부 엔티티 및 외부 DTD 로딩 차단
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder parser = dbf.newDocumentBuilder();
			doc = parser.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return doc;
	}
}
