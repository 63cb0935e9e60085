/*
 * Host adjustment for runs under Robolectric (not app code): Android's SAXParserFactory makes namespace-aware parsers
 * (its parser reports each element's namespace and local name); the JDK's, which the app gets on this host, does not,
 * and androidsvg then finds no <svg> element. surefire's argLine names this class in the javax.xml.parsers.SAXParserFactory
 * property; it hands out the JDK's parsers, namespace-aware as on Android.
 */
package stubs.host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class AndroidSAXParserFactory extends SAXParserFactory {

    private final SAXParserFactory jdk =
            SAXParserFactory.newInstance("com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", null);

    public AndroidSAXParserFactory() {
        setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, org.xml.sax.SAXException {
        jdk.setNamespaceAware(isNamespaceAware());
        jdk.setValidating(isValidating());
        return jdk.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        jdk.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return jdk.getFeature(name);
    }
}
