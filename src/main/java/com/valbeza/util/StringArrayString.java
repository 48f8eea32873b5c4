package com.valbeza.util;

import com.valbeza.net.UrlEnDecoder;

import java.util.StringTokenizer;

/**
 * StringArrayString is a StringArray that can be converted to a String.
 */
public class StringArrayString extends StringArray {

    // versions of the encoding.
    // version 1 allows null strings
    // in the string array ("blah,,beta" can be parsed
    // as "blah","","beta").
    // version 1 allows empty strings at the end of the
    // string (parse "blah," as "blah",""). 
    private final static String descriptionFormat = "1";

    private String delimiter = ",";
    private String encoded;
    private boolean pushedBack = false;
    private String token;

    public StringArrayString() {
    }

    public StringArrayString(String delimiter) {
        this();
        setDelimiter(delimiter);
    }

    void setString(String newS) {
        this.encoded = newS;
    }

    public String getString() {
        return encoded;
    }

    synchronized public void load(String newS) {
        setString(newS);
        load();
    }

    synchronized public void load() {
        // Previous items are always discarded; a null or empty string loads zero items.
        strings = new String[DeltaStrings];
        count = 0;
        if (encoded != null && !encoded.equals(""))
            loadTokens();
    }

    synchronized public void save(String newS) {
        setString(newS);
        save();
    }

    synchronized public void save() {
        // Output is the format tag, then for each item the delimiter and the encoded item. A null
        // item is written as nothing, so it loads back as "".
        encoded = UrlEnDecoder.encode(descriptionFormat);
        for (int i = 0; i < count; i++) {
            encoded += delimiter;
            if (strings[i] != null) {
                encoded += UrlEnDecoder.encode(strings[i]);
            }
        }
    }

    public String toString() {
        save();
        return encoded;
    }

    public void fromString(String newS) {
        load(newS);
    }

    private void setDelimiter(String newDelimiter) {
        delimiter = newDelimiter;
    }

    /**
     * Convenience method for "st.hasMoreTokens()" that also
     * counts a pushed back token.
     */
    private boolean moreTokens(StringTokenizer st) {
        if (!pushedBack && !st.hasMoreTokens())
            return false;
        else
            return true;
    }

    /**
     * Convenience method for "token = st.nextToken()".
     * The token is still encoded, so that an item is never
     * taken for a delimiter.
     */
    private String nextToken(StringTokenizer st) {
        String next;
        if (pushedBack) {
            next = token;
            pushedBack = false;
        }
        else if (st.hasMoreTokens())
            next = st.nextToken();
        else
            next = "";
        return next;
    }

    /**
     * Convenience method for "token = tok".
     */
    private void pushBackToken(String t) {
        pushedBack = true;
        token = t;
    }

    synchronized private void loadTokens() {
        // With returnDelims true, each delimiter comes back as its own token, which is how an
        // empty item between two delimiters is seen. StringTokenizer splits on single characters,
        // so only a one-character delimiter matches the equals checks below.
        StringTokenizer st = new StringTokenizer(encoded, delimiter, true);
        // If the first token is not the format tag, nothing is loaded and the array stays empty.
        boolean ok = nextToken(st).equals(descriptionFormat);
        if (ok) {
            String t;
	    pushedBack = false;
            while (moreTokens(st)) {
                t = nextToken(st);
                // An item is taken only right after a delimiter. Example: "1,a,,b," gives the
                // items "a", "", "b" and "".
                if (t.equals(delimiter)) {
                    if (moreTokens(st)) {
                        t = nextToken(st);
                        if (t.equals(delimiter)) {	// was empty
                            // push it back
                            pushBackToken(t);
			    t = "";
                        }
                    }
		    else
			t = "";
                    checkArraySpace();
                    strings[count] = UrlEnDecoder.decode(t);
                    count++;
                }   // end if token
            }	// end while more to parse
        }   // end if aware of this format    
    }

}
