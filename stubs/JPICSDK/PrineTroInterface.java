// Stand-in for the PrineTro host's SDK (JPICSDK), which no registry serves: only what the driver uses.
package JPICSDK;

public interface PrineTroInterface {
	void setOwner(PrineTroOwnerInterface owner);

	PrineTroOwnerInterface getOwner();

	boolean request(String uri);
}
