/*
 * Keeps one shared registry of providers keyed by element name and namespace. The registry is
 * filled once from XML declarations and can be extended at runtime. getInstance builds the single
 * instance, and its constructor runs loadProviders before the instance is returned. Each
 * declaration stores either a provider instance or its Class object under a key built by getKey.
 * Lookups and loading go through the same getKey, so a provider is found only with the exact
 * elementName and namespace strings used to register it.
 */
package app.push2;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProviderManager
{
	/**
	 * Created lazily under the class lock in getInstance; never reset, so provider files are
	 * scanned at most once.
	 */
	private static ProviderManager instance;
    /**
     * Values are ExtensionProvider instances or Class objects; ConcurrentHashMap lets lookups run
     * alongside addExtensionProvider without extra locking.
     */
    private Map<String, Object> extensionProviders = new ConcurrentHashMap();
    /**
     * Values are IQProvider instances or ElementProvider Class objects, keyed like
     * extensionProviders.
     */
    private Map<String, Object> iqProviders = new ConcurrentHashMap();

	private ProviderManager() {
		loadProviders();
	}

	/**
	 * Builds the map key from both names, e.g. ("query", "jabber:iq:roster") gives
	 * "<query/><jabber:iq:roster/>"; the namespace part is appended only when elementName is
	 * non-null, so a null elementName yields "<null/>".
	 */
	private String getKey(String elementName, String namespace) {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(elementName).append("/>");
		if (elementName != null) {
			buf.append("<").append(namespace).append("/>");
		}
		return buf.toString();
	}

	/**
	 * Synchronized so two first callers cannot both construct and both scan the provider files.
	 */
	public synchronized static ProviderManager getInstance()
	{
		if (instance == null) {
			instance = new ProviderManager();
		}
		return instance;
	}
	
	/**
	 * Uses both the loader of this class and the thread's context loader, dropping nulls; if both
	 * are the same loader, resources are read twice, but the containsKey checks keep the first
	 * registration.
	 */
	private ClassLoader[] getClassLoaders() {
		ClassLoader[] classLoaders = {
				ProviderManager.class.getClassLoader(),
				Thread.currentThread().getContextClassLoader()};
		List<ClassLoader> nonNullClassLoaders = new ArrayList<ClassLoader>();
		for (ClassLoader classLoader : classLoaders) {
			if (classLoader != null) {
				nonNullClassLoaders.add(classLoader);
			}
		}
		return nonNullClassLoaders
				.toArray(new ClassLoader[nonNullClassLoaders.size()]);
	}
	
	/**
	 * Returns whatever was registered for the key, either an instance or a Class, or null when
	 * nothing matches.
	 */
	public Object getExtensionProvider(String elementName, String namespace) {
		String key = getKey(elementName, namespace);
		Object provider = extensionProviders.get(key);

		if (provider != null) {
			return provider;
		}
		return null;
	}

    // Reads provider declarations from every META-INF/smack.providers resource visible to the class loaders
    protected void loadProviders()
    {
      try
      {
        for (ClassLoader classLoader : getClassLoaders()) {
          // One loader can expose several copies of the resource, one per jar or directory, and
          // every copy is parsed.
          Enumeration<URL> providerEnum = classLoader.getResources("META-INF/smack.providers");
          while (providerEnum.hasMoreElements()) {
            URL url = providerEnum.nextElement();
            InputStream smackInfoStream = null;
            try {
              smackInfoStream = url.openStream();
              
              XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
              XmlPullParser parser = factory.newPullParser();
              // Namespace processing is switched on before setInput so getName returns local names
              // such as "iqProvider".
              parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
              parser.setInput(smackInfoStream, "UTF-8");
              int eventType = parser.getEventType();
              // Walks every parser event until END_DOCUMENT and reacts only to the two provider
              // start tags.
              do
              {
                if (eventType == XmlPullParser.START_TAG)
                {
                  if (parser.getName().equals("iqProvider")) {
                    // Each pair of next() calls skips the whitespace text before a child and lands
                    // on that child's start tag; the parse therefore expects elementName,
                    // namespace and className children in that order, each preceded by one text
                    // event.
                    parser.next();
                    parser.next();
                    String elementName = parser.nextText();
                    
                    parser.next();
                    parser.next();
                    String namespace = parser.nextText();
                    
                    parser.next();
                    parser.next();
                    String className = parser.nextText();
                    
                    String key = getKey(elementName, namespace);
                    

                    // The first declaration for a key wins; later duplicates are not loaded or
                    // instantiated.
                    if (!this.iqProviders.containsKey(key)) {
                      try {
                        // IQProvider classes are instantiated now, ElementProvider classes are
                        // kept as Class objects, and any other class is ignored. An instantiation
                        // failure escapes this inner catch and ends the whole load at the outer
                        // catch.
                        Class<?> iqProviderClass = Class.forName(className);
                        if (IQProvider.class.isAssignableFrom(iqProviderClass)) {
                          this.iqProviders.put(key, iqProviderClass.newInstance());
                        }
                        else if (ElementProvider.class.isAssignableFrom(iqProviderClass)) {
                          this.iqProviders.put(key, iqProviderClass);
                        }
                      }
                      catch (ClassNotFoundException e) {
                        // A missing class skips only this entry; parsing continues with the next
                        // tag.
                        e.printStackTrace();
                      }
                    }
                  } else if (parser.getName().equals("extensionProvider")) {
                    parser.next();
                    parser.next();
                    String elementName = parser.nextText();
                    
                    parser.next();
                    parser.next();
                    String namespace = parser.nextText();
                    
                    parser.next();
                    parser.next();
                    String className = parser.nextText();
                    
                    String key = getKey(elementName, namespace);
                    

                    // Same first-wins rule as for IQ providers, applied to the extension map.
                    if (!this.extensionProviders.containsKey(key)) {
                      try {
                        Class<?> extProviderClass = Class.forName(className);
                        // ExtensionProvider classes are stored as instances, XmlExtension classes
                        // as Class objects, and other classes are skipped.
                        if (ExtensionProvider.class.isAssignableFrom(extProviderClass)) {
                          this.extensionProviders.put(key, extProviderClass.newInstance());
                        }
                        else if (XmlExtension.class.isAssignableFrom(extProviderClass)) {
                          this.extensionProviders.put(key, extProviderClass);
                        }
                      }
                      catch (ClassNotFoundException e) {
                        e.printStackTrace();
                      }
                    }
                  }
                }
                // Advancing here also steps past the end tag left by the last nextText call.
                eventType = parser.next();
              } while (eventType != XmlPullParser.END_DOCUMENT);
            } finally {
              // The stream is closed even when parsing throws; close errors are ignored so they
              // cannot hide the original exception.
              try {
                if (smackInfoStream != null)
                  smackInfoStream.close();
              } catch (Exception e) {}
            }
          }
        }
      }
      catch (Exception e) {
        // Any parse or instantiation error stops all remaining resources and loaders, but entries
        // already put in the maps stay registered.
        e.printStackTrace();
      }
    }

	/**
	 * Unlike loadProviders, this overwrites an existing entry for the key. A null provider fails
	 * both instanceof tests and is rejected.
	 */
	public void addExtensionProvider(String elementName, String namespace, Object provider) {
		if ((!(provider instanceof ExtensionProvider))
				&& (!(provider instanceof Class))) {
			throw new IllegalArgumentException(
					"Provider must be a PacketExtensionProvider or a Class instance.");
		}

		String key = getKey(elementName, namespace);
		this.extensionProviders.put(key, provider);
	}


}
