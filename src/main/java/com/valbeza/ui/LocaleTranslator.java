/*
 * Loads one properties bundle of translated strings, chosen by the default Locale's language, and
 * answers lookups from it. A missing key falls back to an English bundle, then to a single space.
 * The constructor runs init, which looks for a file named language plus extension, such as
 * spanish.resources, first through DataFinder and then through the class's resources. It wraps the
 * file in a line-ending filter and parses it. The variable overloads of getString replace
 * %VARIABLE% markers in order. Every step writes to a shared log created on first use, and failing
 * to find or parse any bundle shows a popup and ends the JVM.
 */
package com.valbeza.ui;

import com.valbeza.io.LineEndingInputFilter;
import com.valbeza.io.Log;
import com.valbeza.runtime.JRE;
import com.valbeza.util.DataFinder;
import com.valbeza.util.StringArray;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

import javax.swing.JLabel;

/**
 * This is a translation server. It knows how to provide the locale specific version of a string.
 * In general, use the getString method to get the string. If there is just one variable, you
 * can use getString(key, variable), where variable is the replacement for %VARIABLE%. If there's
 * more than one variable, use getString(key, variables[]); each %VARIABLE% is replaced by
 * the next variable in turn.
 * <pre>
 *     Using LocaleTranslator like this assumes that you've set up these functions:
 * 	   public static String getString(String key) {
 * 	       return localeTranslator.getString(key);
 * 	   }
 * 	   
 * 	   public static void showWarningMessage(String key, String variable) {
 * 	       String message = getString(key, variable);
 * 	       log(message);
 * 	       UiPopups.note(message);
 * 	   }
 * 	   
 * 	   public static void showWarningMessage(String key, String[] variables) {
 * 	       String message = getString(key, variables);
 * 	       log(message);
 * 	       UiPopups.note(message);
 * 	   }
 * </pre>
 */
public class LocaleTranslator {

    /**
     * Language codes with no matching Locale constant; setResourceBundle compares them with the
     * default locale's language.
     */
    static final String Spanish = "es";
    static final String Polish = "pl";
    static final String Portuguese = "pt";
    static final String Dutch = "nl";

    public static final String EnglishResources = "english";
    public static final String SpanishResources = "spanish";
    public static final String GermanResources = "german";
    public static final String FrenchResources = "french";
    public static final String PolishResources = "polish";
    public static final String JapaneseResources = "japanese";
    public static final String PortugueseResources = "portuguese";
    public static final String ItalianResources = "italian";
    public static final String DutchResources = "dutch";

    public static final String DefaultExtension = ".resources";

    public static final String LocaleLog = "locale";

    private static Log localeLog;

    private String resourceExtension = DefaultExtension;
    private String defaultLanguage = LocaleTranslator.EnglishResources;
    /**
     * Always this instance; getResourceAsStream uses its class to search for resource files.
     */
    private LocaleTranslator localeTranslator;

    private PropertyResourceBundle localizedBundle;
    private PropertyResourceBundle defaultBundle;

    private boolean inited = false;
    /**
     * Holds the full file name of the bundle found, extension included, such as spanish.resources;
     * getActiveLanguage strips the extension.
     */
    private String activeLanguage = null;

    public LocaleTranslator(String extension) {
	this.localeTranslator = this;
	this.resourceExtension = extension;
	init();
	log("LocaleTranslator instantiated with " + extension);
	log("resourceExtension is " + this.resourceExtension);
    }

    public static void setFont(JLabel label, Font font) {
	// Checks the JVM default locale, not the loaded bundle. For Japanese, Korean or Chinese (both
	// Chinese variants share the code zh) the label keeps its current font.
	String language = Locale.getDefault().getLanguage();
	if (! (language.equals(Locale.JAPANESE.getLanguage())
	       || language.equals(Locale.KOREAN.getLanguage())
	       || language.equals(Locale.CHINESE.getLanguage())
	       || language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())
	       || language.equals(Locale.TRADITIONAL_CHINESE.getLanguage()))) {
	    label.setFont(font);
	}
	else {
	    log("don't change font for non-Latin based language");
	}
    }

    private static void log(String s) {
	startLog();
	localeLog.write(s);
    }

    private static void log(Throwable e) {
	startLog();
	localeLog.write(e);
    }

    private static void startLog() {
	if (localeLog == null) {
	    localeLog = new Log(LocaleLog);
	}
    }

    private void init() {
	setResourceBundle();
	inited = true;
	log("inited LocaleTranslator");
    }

    private InputStream getResourceAsStream(String name) {
	InputStream in = null;

	// Lookup order is DataFinder, then the class's getResourceAsStream, then a stream opened from
	// the class's getResource URL. Each step runs only while no stream has been found, and
	// failures are logged rather than thrown, so the result may be null.
	try {
	    in = DataFinder.getStream(name);
	}
	catch (RuntimeException e) {
	    log(e);
	}

	Class localeClass = null;

	if (localeTranslator != null) {
	    localeClass = localeTranslator.getClass();
	}

	if (localeClass != null && in == null) {
	    try {
		in = localeClass.getResourceAsStream(name);
	    }
	    catch (Throwable e) {
		log(e);
	    }
	}

	if (localeClass != null && in == null) {
	    try {
		URL url = localeClass.getResource(name);
		if (url != null) {
		    in = url.openStream();
		}
		else {
		    log("unable to get url for " + name);
		}
	    }
	    catch (Throwable e) {
		log(e);
	    }
	}
	else if (localeClass == null) {
	    log("unable to getClass");
	}
	else if (in != null) {
	    log("got stream, but still unable to get resource");
	}
	else {
	    log("unknown error while getting resource as stream");
	}
	   
	return in;
    }

    public void setLocale(String newLanguage, String newCountry) {
	// Changes the JVM-wide default locale; bundles already loaded by init are not reloaded.
	Locale newLocale = new Locale(newLanguage, newCountry);
	Locale.setDefault(newLocale);
	log("setLocale to " + newLanguage + " " + newCountry);
    }

    public String getLanguage() {
	log("getLanguage " + Locale.getDefault().getLanguage());
	return Locale.getDefault().getLanguage();
    }

    public String getCountry() {
	log("getCountry " + Locale.getDefault().getCountry());
	return Locale.getDefault().getCountry();
    }

    public void setDefaultLanguage(String newDefaultLanguage) {
	defaultLanguage = newDefaultLanguage;
	log("setDefaultLanguage to " + defaultLanguage);
    }

    public String getDefaultLanguage() {
	return defaultLanguage;
    }

    public String getActiveLanguage() {
	String language = activeLanguage;

	if (language == null) {
	    language = defaultLanguage;
	    log("using default language: " + language);
	}

	// Example: with extension .resources, spanish.resources gives spanish; a value without the
	// extension is returned whole.
	int index = language.indexOf(resourceExtension);
	if (index != -1) {
	    language = language.substring(0, index);
	}

	log("activeLanguage " + language);
	return language;
    }

    public void setLanguageExtension(String newFileExtension) {
	log("setLanguageExtension from " + resourceExtension + " to " + newFileExtension);
	resourceExtension = newFileExtension;
    }

    public String getLanguageExtension() {
	log("getLanguageExtension " + resourceExtension);
	return resourceExtension;
    }

    public String getString(String key) {
	String value = null;
	boolean ok = true;

	log("getString for " + key);

	if (! inited) {
	    log("! inited");
	    init();
	}

	// A key missing here falls through to the English default bundle. If that bundle is absent,
	// lacks the key or holds an empty value, the result is a single space. An empty value in the
	// localized bundle is returned as found.
	try {
	    value = localizedBundle.getString(key);
	}
	catch (MissingResourceException e) {
	    ok = false;
	    log("value missing in locale file");
	}

	if (! ok) {
	    try {
		// defaultBundle stays null when the localized bundle is itself the English file, so ok
		// stays false and the blank is used.
		if (defaultBundle != null) {
		    value = defaultBundle.getString(key);
		    ok = true;
		}
	    }
	    catch (MissingResourceException e) {
		ok = false;
		log("value missing in default file");
	    }

	    if (! ok || value == null || value.length() == 0) {
		value = " ";
		log("value set to blank");
	    }
	}

	log("value /" + value + "/");

	return value;
    }

    public String getString(String key, String variable) {
	String[] variables = new String[1];
	variables[0] = variable;
	return getString(key, variables);
    }

    public String getString(String key, String[] variables) {
	// Example: From %VARIABLE% to %VARIABLE% via %VARIABLE% with {A, B} gives From A to B via B.
	// varCount stops at the last index, so the last variable repeats for any extra markers; a null
	// entry becomes a single space.
	String value = getString(key);

	if (value != null && variables != null) {
	    final String s = "%VARIABLE%";
	    StringArray sa = new StringArray();
	    sa.setStrings(variables);

	    int varCount = 0;
	    int maxVariables = sa.getCount();

	    int i = value.indexOf(s);
	    while (i != -1) {
		String variable = sa.getItem(varCount);
		if (variable == null) {
		    variable = " ";
		}

		value = value.substring(0, i) + variable + value.substring(i + s.length());
		log("   new value /" + value + "/");
 
		i = value.indexOf(s);
		if (varCount < maxVariables - 1) {
		    varCount++;
		}
	    }
	}

	log("value /" + value + "/");

	return value;
    }

    private void setResourceBundle() {
	log("setting resource bundle");

	InputStream localStream = null;

	// Only the language part of the default locale is matched, so pt_BR and pt_PT both select the
	// portuguese file.
	String language = Locale.getDefault().getLanguage();
	log("user's native language " + language);

	String extension = getResourceExtension();

	// Each later test also requires localStream to be null. A language whose file is missing
	// therefore falls through to the default-language and English steps below.
	if (language.equals(Locale.ENGLISH.getLanguage())) {
	    localStream = findResources(EnglishResources + extension);
	}

	if (localStream == null && language.equals(LocaleTranslator.Spanish)) {
	    localStream = findResources(SpanishResources + extension);
	}

	if (localStream == null && language.equals(Locale.GERMAN.getLanguage())) {
	    localStream = findResources(GermanResources + extension);
	}

	if (localStream == null && language.equals(Locale.FRENCH.getLanguage())) {
	    localStream = findResources(FrenchResources + extension);
	}

	if (localStream == null && language.equals(LocaleTranslator.Polish)) {
	    localStream = findResources(PolishResources + extension);
	}

	if (localStream == null && language.equals(Locale.ITALIAN.getLanguage())) {
	    localStream = findResources(ItalianResources + extension);
	}

	if (localStream == null && language.equals(LocaleTranslator.Portuguese)) {
	    localStream = findResources(PortugueseResources + extension);
	}

	if (localStream == null && language.equals(LocaleTranslator.Dutch)) {
	    localStream = findResources(DutchResources + extension);
	}

	if (localStream == null && language.equals(Locale.JAPANESE.getLanguage())) {
	    // Japanese resources are kept only if a font.properties.ja file exists in the lib
	    // directory under JRE.getActiveJavaHome(). Otherwise the stream is closed and the default
	    // language is tried.
	    InputStream resourceStream = findResources(JapaneseResources + extension);
	    if (resourceStream != null) {
		File japaneseFontFile = new File(JRE.getActiveJavaHome()+"lib", "font.properties." + Locale.JAPANESE.getLanguage());
		if (japaneseFontFile.exists()) {
		    localStream = resourceStream;
		}
		else {
		    log("Japanese font *not* found");
		    try {resourceStream.close();} catch (IOException e) {}
		}
	    }
	}

	if (localStream == null) {
	    log("looking for " + defaultLanguage + " resources");
	    localStream = findResources(defaultLanguage + extension);
	}

	// This last fallback also switches the default locale to en_US, so getLanguage and getCountry
	// then report en and US.
	if (localStream == null) {
	    log("looking for english resources");
	    localStream = findResources(EnglishResources + extension);
	    setLocale("en", "US");
	}

	if (localStream != null) {
	    loadResources(localStream);
	}
	else {
	    String message = "Unable to find any resources";
	    log(message);
	    UiPopups.note(message);
	    // Exits the JVM with status -1 after the popup, so the constructor never returns without a
	    // localized bundle.
	    System.exit(-1);
	}
    }

    private InputStream findResources(String filename) {
	InputStream resourceStream = null;

	log("looking for resource filename " + filename);

	InputStream localStream = getResourceAsStream(filename);
	if (localStream != null) {
	    // Side effect: the file name found is kept as activeLanguage, which loadResources compares
	    // with the English file name.
	    activeLanguage = filename;
	    resourceStream = localStream;
	    log("found resources " + activeLanguage);
	}

	return resourceStream;
    }

    private void loadResources(InputStream localStream) {
	LineEndingInputFilter in = null;
	InputStream defaultStream = null;
	String filename;
	String message;

	try {
	    // The stream is wrapped and marked as text before PropertyResourceBundle parses it; any
	    // parse failure shows a popup and exits the JVM.
	    try {
		in = new LineEndingInputFilter(localStream);
		in.setIsText(true);
		localizedBundle = new PropertyResourceBundle(in);
		log("returned from PropertyResourceBunde instantiation");
	    }
	    catch (Exception e) {
		message = "Exception getting local resources";
		log(message);
		UiPopups.note(message + ": " + e);
		System.exit(-1);
	    }

	    if (in != null) {
		in.close();
		in = null;
	    }

	    try {
		filename = EnglishResources + resourceExtension;
		// The English file is loaded as defaultBundle only when it is not already the localized
		// bundle. A missing or unreadable English file is only logged, leaving defaultBundle null.
		if (activeLanguage == null || ! activeLanguage.equals(filename)) {
		    defaultStream = getResourceAsStream(filename);
		    if (defaultStream != null) {
			in = new LineEndingInputFilter(defaultStream);
			in.setIsText(true);
			defaultBundle = new PropertyResourceBundle(in);
			log("found default resources " + filename);
		    }
		}
	    }
	    catch (Throwable e) {
		filename = EnglishResources + resourceExtension;
		message = "Exception getting default resources " + filename;
		log(message);
	    }

	    if (in != null) {
		in.close();
		in = null;
	    }

	    if (defaultStream != null) {
		defaultStream.close();
		defaultStream = null;
	    }
  
	    // The stream passed in from findResources is closed here, so it cannot be read again after
	    // loading.
	    localStream.close();
	}
	catch (IOException e) {
	    log(e);
	}
    }

    private String getResourceExtension() {
	if (resourceExtension == null) {
	    resourceExtension = DefaultExtension;
	    log("using default resources");
	}

	// Example: the extension res becomes .res. The field itself is updated, so later lookups and
	// getActiveLanguage see the dotted form.
	if (! resourceExtension.startsWith(".")) {
	    resourceExtension = "." + resourceExtension;
	    log("added . to resourceExtension " + resourceExtension);
	}

	return resourceExtension;
    }
}
