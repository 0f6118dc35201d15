// Stand-in for the PrineTro host's SDK (JPICSDK), which no registry serves: the driver only declares a field of it.
package JPICSDK;

public class JpicXmlDocMaker {
}
