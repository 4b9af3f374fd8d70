package com.norlanex.mdt.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Builds and parses URL query strings from name/value pairs, keeping their order and any
 * duplicates.
 */
public class ParamsBuilder {

    /**
     * A simple name-value tuple for query params.
     */
    public static class Param {
        public String name;
        public String value;

        public Param(String name, Object value) {
            this.name = name;
            // null becomes the empty string, so a null value still encodes as "name=".
            this.value = value == null ? "" : value.toString();
        }
    }

    private List<Param> params;

    public ParamsBuilder() {
        this.params = new ArrayList<Param>();
    }

    public ParamsBuilder(int size) {
        this.params = new ArrayList<Param>(size);
    }

    /**
     * Uses the given list directly, so later p() calls also change the caller's list.
     */
    public ParamsBuilder(List<Param> params) {
        this.params = params;
    }

    public ParamsBuilder p(String name, Object value) {
        params.add(new Param(name, value));
        return this;
    }

    /**
     * Returns a string of the query parameters.
     * <p>
     * Query parameters are of the format <code>name1=val1&name2=val2</code>.
     * The <code>name1</code> and <code>val1</code> are both url-encoded using
     * the character encoding scheme. Each name-value pair is separated by '&amp;'.
     *
     * @param charset the name of the character encoding used to url-encode the
     *                names and values.
     */
    public String format(String charset) {
        return format(this.params, charset);
    }

    /**
     * Returns a String of the query params of the given list,
     * in the format of <code>name1=val1&name2=val2</code>.
     * <p>
     * The <code>name1</code> and <code>val1</code> are both url-encoded using
     * the character encoding scheme. Each name-value pair is separated by '&amp;'.
     *
     * @param parameters the list of parameters
     * @param charset    the name of the character encoding used to url-encode the
     *                   names and values.
     */
    public static String format(final List<Param> parameters, final String charset) {
        try {
            final StringBuilder result = new StringBuilder();
            for (Param parameter : parameters) {
                // A null name makes encode throw.
                final String encodedName = URLEncoder.encode(parameter.name, charset);
                final String encodedValue = URLEncoder.encode(parameter.value, charset);
                if (result.length() > 0)
                    result.append('&');

                result.append(encodedName);
                // encode never returns null, so every pair gets an '='.
                if (encodedValue != null)
                    result.append('=').append(encodedValue);
            }
            return result.toString();
        } catch (UnsupportedEncodingException e) {
            // Only an unknown charset name reaches this catch. It is rethrown unchecked so callers
            // need no try.
            throw new RuntimeException(e);
        }

    }

    /**
     * Returns a string of the query parameters.
     */
    public String format() {
        return format("UTF-8");
    }


    /**
     * Returns a builder holding the query params of the given query string.
     */
    public static ParamsBuilder from(final String query) {
        return new ParamsBuilder(parse(query));
    }


    /**
     * Returns a list of the query parameters.
     * <p>
     * Creates a list of param tuples by splitting the query string with '&amp;' and '='.
     */
    public static List<Param> parse(String query) {
        // Lone '%' signs are first escaped to "%25" so URLDecoder does not reject them. Example:
        // "a=50%" decodes to value "50%". The -1 limit keeps trailing empty pairs, so "a=1&"
        // yields two params.
        final String[] pairs = percentPattern.matcher(query).replaceAll("%25")
                .split("&", -1);
        List<Param> parameters = new ArrayList<Param>(pairs.length);
        for (String pair : pairs) {
            // Only the first '=' splits the pair, so "k=a=b" gives value "a=b". A pair without '='
            // gets a null value, which Param stores as "".
            final int idx = pair.indexOf('=');
            final String name;
            final String value;
            if (idx == -1) {
                name = pair;
                value = null;
            } else {
                name = pair.substring(0, idx);
                value = pair.substring(idx + 1);
            }
            try {
                parameters.add(new Param(
                        URLDecoder.decode(name, "UTF-8"),
                        value == null ? null : URLDecoder.decode(value, "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        return parameters;
    }

    public List<Param> params() {
        return params;
    }

    // matches a '%' that does not start a valid percent-escape
    private final static Pattern percentPattern =
            Pattern.compile("(?i)%(?![\\da-f]{2})");


}
