// Stand-in for the PrineTro host program, which no registry serves: it does the host's part and no more.
// It creates the driver, owns it, requests each URI given on its command line and prints each answer.
package host;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

import JPICSDK.PrineTroOwnerInterface;
import PrineTro.WeatherDisasterDriver;
import PrineTro.WeatherDisasterDriverInfo;

public class PrineTroHost implements PrineTroOwnerInterface {
	// UTF-8 whatever the locale, so the Korean text stays readable.
	private final PrintStream out_ = new PrintStream(System.out, true, StandardCharsets.UTF_8);

	public static void main(String[] args) {
		new PrineTroHost().run(args);
	}

	private void run(String[] uris) {
		out_.println(new WeatherDisasterDriverInfo());

		WeatherDisasterDriver driver = new WeatherDisasterDriver();
		driver.setOwner(this);

		// The driver's thread keeps the JVM alive until its answer is printed.
		for (String uri : uris)
			out_.println(uri + (driver.request(uri) ? ": accepted" : ": refused"));
	}

	@Override
	public void onResponse(String uri, Document doc) {
		out_.println("onResponse " + uri);
		if (doc == null) {
			out_.println("no document");
			return;
		}

		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(new DOMSource(doc), new StreamResult(out_));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
