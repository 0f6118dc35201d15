// Stand-in for the PrineTro host's SDK (JPICSDK), which no registry serves: only what the driver uses.
package JPICSDK;

import org.w3c.dom.Document;

public interface PrineTroOwnerInterface {
	void onResponse(String uri, Document doc);
}
