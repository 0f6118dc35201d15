/*
 * Tests WeatherDisasterDriver end to end against a local HTTP server that serves the files under
 * stubs/kma/site, reached by pointing the JVM's HTTP proxy at it. Each request builds a fresh
 * driver with an Owner, waits on a latch until onResponse has run, and returns the document it was
 * handed. requestValid also serializes that document and checks it against the driver's bundled
 * schema. Failure tests either point the proxy at a server with no files or hold the owner's
 * callback so the driver stays busy.
 */
package PrineTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.XMLConstants;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpServer;

import JPICSDK.PrineTroOwnerInterface;
import kma.KmaServer;

public class WeatherDisasterDriverTest {
	/**
	 * Shared by every test; http.proxyPort must name its port whenever a test is not deliberately
	 * pointing elsewhere.
	 */
	private static HttpServer server_;

	@BeforeClass
	public static void startSite() throws Exception {
		// Port 0 lets the server pick a free port, read back below; the folder is resolved against
		// the working directory.
		server_ = KmaServer.start(0, "stubs/kma/site");
		// The driver's http URLs, whatever host they name, are fetched through this server; these
		// properties are JVM-wide and stay set after the class ends.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server_.getAddress().getPort()));
	}

	@AfterClass
	public static void stopSite() {
		// Delay 0 stops at once without waiting for open exchanges.
		server_.stop(0);
	}

	/**
	 * Hands each answer to the test, and holds the driver's thread in onResponse until released.
	 */
	private static class Owner implements PrineTroOwnerInterface {
		/**
		 * Counted down on each onResponse; await waits only for the first answer.
		 */
		final CountDownLatch answered_ = new CountDownLatch(1);
		/**
		 * With 0 holds onResponse returns at once; with 1 the driver's thread stays inside
		 * onResponse until the test counts down, keeping the driver busy, and the 10-second await
		 * bounds that if it never does.
		 */
		final CountDownLatch release_;
		String uri_;
		Document doc_;
		/**
		 * Kept so a test can join the driver's thread after releasing it.
		 */
		Thread thread_;

		Owner(int holds) {
			release_ = new CountDownLatch(holds);
		}

		@Override
		public void onResponse(String uri, Document doc) {
			// Written before the countdown, so the latch makes them visible to the thread
			// returning from await.
			uri_ = uri;
			doc_ = doc;
			thread_ = Thread.currentThread();
			answered_.countDown();
			try {
				release_.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag cleared by catching the exception.
				Thread.currentThread().interrupt();
			}
		}

		void await() throws InterruptedException {
			// Fails instead of hanging when no answer arrives within 10 seconds.
			assertTrue("no answer", answered_.await(10, TimeUnit.SECONDS));
		}
	}

	/**
	 * The owner does not hold the thread; a null document is returned as is, after checking the
	 * answer names the requested URI.
	 */
	private static Document request(String uri) throws Exception {
		WeatherDisasterDriver driver = new WeatherDisasterDriver();
		Owner owner = new Owner(0);
		driver.setOwner(owner);
		assertTrue(driver.request(uri));
		owner.await();
		assertEquals(uri, owner.uri_);
		return owner.doc_;
	}

	private static Document requestValid(String uri) throws Exception {
		Document doc = request(uri);
		StringWriter xml = new StringWriter();
		// The DOM is round-tripped through text and that text validated; any mismatch with the
		// schema throws and fails the test.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xml));
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
				.newSchema(WeatherDisasterDriver.class.getResource("/WeatherDisasterDriverDocument.xsd"))
				.newValidator().validate(new StreamSource(new StringReader(xml.toString())));
		return doc;
	}

	private static String text(Element parent, String name) {
		// Takes the first descendant of that name at any depth; with none, item(0) is null and
		// this throws NullPointerException.
		return parent.getElementsByTagName(name).item(0).getTextContent();
	}

	private static Element child(Element parent, String name, int index) {
		// An index past the end gives null rather than throwing.
		return (Element) parent.getElementsByTagName(name).item(index);
	}

	@Test
	public void fineDustPairsEachStationWithItsConcentration() throws Exception {
		Element root = requestValid("/미세먼지").getDocumentElement();
		String[][] expected = { { "서울", "45" }, { "인천", "52" }, { "백령도", "61" }, { "강화", "38" } };

		// Order matters: the second 데이터, for example, must hold 인천 with 52.
		NodeList data = root.getElementsByTagName("데이터");
		assertEquals(expected.length, data.getLength());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], text((Element) data.item(i), "관측지점"));
			assertEquals(expected[i][1], text((Element) data.item(i), "농도"));
		}
	}

	@Test
	public void newsbreakReadsTheFourEntriesWithDateAndText() throws Exception {
		Element newsbreak = child(requestValid("/특보").getDocumentElement(), "특보", 0);

		String[][] expected = { { "기상속보", "10:00", "서울 첫눈 관측\n평년보다 늦음\n\n내일 기온 하강" },
				{ "기상특보", "11:00", "강원 산지 대설주의보\n적설 5cm\n\n교통 안전 유의" },
				{ "예비기상특보", "12:00", "경북 북부 한파주의보 예정\n16일 밤\n\n수도관 동파 유의" },
				{ "기상정보", "13:00", "전국 대체로 맑음\n서해안 눈\n\n건조 특보 유지" } };

		// getChildNodes counts every child node, so this also asserts there are no whitespace text
		// nodes between entries; one would also break the cast below.
		NodeList entries = newsbreak.getChildNodes();
		assertEquals(expected.length, entries.getLength());
		for (int i = 0; i < expected.length; i++) {
			Element entry = (Element) entries.item(i);
			assertEquals(expected[i][0], entry.getNodeName());
			// Each date is the shared day prefix followed by one space and the entry's time.
			assertEquals("2026.12.15 " + expected[i][1], text(entry, "날짜"));
			// Line breaks, including the empty line, must survive into the text.
			assertEquals(expected[i][2], text(entry, "정보"));
		}
	}

	@Test
	public void weekForecastGroupsCitiesUnderTheirProvince() throws Exception {
		Element forecast = child(requestValid("/주간예보").getDocumentElement(), "주간예보", 0);
		// text takes the first 날짜 in document order, so the forecast's own date must come before
		// any per-day date.
		assertEquals("202612150600", text(forecast, "날짜"));

		NodeList regions = forecast.getElementsByTagName("지역");
		// Counts every 지역 descendant of the forecast, however deeply nested.
		assertEquals(2, regions.getLength());
		Element capital = (Element) regions.item(0);
		assertEquals("서울ㆍ인천ㆍ경기도", capital.getAttribute("이름"));
		assertEquals(2, capital.getElementsByTagName("도시").getLength());
		assertEquals("인천", child(capital, "도시", 1).getAttribute("이름"));
		assertEquals("강원도영동", ((Element) regions.item(1)).getAttribute("이름"));

		Element seoul = child(capital, "도시", 0);
		assertEquals("서울", seoul.getAttribute("이름"));
		assertEquals(6, seoul.getElementsByTagName("데이터").getLength());
		// Index 5 is the sixth and last day listed for 서울.
		Element last = child(seoul, "데이터", 5);
		assertEquals("2026-12-23", text(last, "날짜"));
		assertEquals("구름조금", text(last, "날씨"));
		assertEquals("-3", text(last, "최저온도"));
		assertEquals("6", text(last, "최고온도"));
		assertEquals("낮음", text(last, "신뢰도"));
		// Fourth day of the first city in the second region.
		assertEquals("비", text(child(child((Element) regions.item(1), "도시", 0), "데이터", 3), "날씨"));
	}

	@Test
	public void failedFetchAnswersWithNullDocument() throws Exception {
		// A folder that does not exist, so every request gets 404 and the driver must still
		// answer, with null.
		HttpServer emptySite = KmaServer.start(0, "no-site");
		System.setProperty("http.proxyPort", String.valueOf(emptySite.getAddress().getPort()));
		try {
			for (String uri : new String[] { "/미세먼지", "/특보", "/주간예보" })
				assertNull(request(uri));
		} finally {
			// Restored in finally so a failure cannot leave later tests talking to the stopped
			// server.
			System.setProperty("http.proxyPort", String.valueOf(server_.getAddress().getPort()));
			emptySite.stop(0);
		}
	}

	@Test
	public void requestRefusesWithoutOwnerOrWhileBusyAndAnswersUnknownWithNull() throws Exception {
		WeatherDisasterDriver driver = new WeatherDisasterDriver();
		// No owner set yet, so the request is refused.
		assertFalse(driver.request("/미세먼지"));

		Owner owner = new Owner(1);
		driver.setOwner(owner);
		// An unknown path is still accepted; its answer is null.
		assertTrue(driver.request("/없음"));
		owner.await();
		// While the first answer is held in onResponse the driver is busy, so any further request
		// is refused.
		assertFalse(driver.request("x"));
		owner.release_.countDown();
		// Waits up to 10 seconds for the driver's thread to end before reading the fields it
		// wrote.
		owner.thread_.join(10000);
		assertEquals("/없음", owner.uri_);
		assertNull(owner.doc_);

		// A URI that is not a path is also answered with null, here on a fresh driver.
		assertNull(request("x"));
	}
}
