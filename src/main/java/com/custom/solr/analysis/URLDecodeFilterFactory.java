/*
 * Wraps a Lucene token stream so each token's text is replaced by its URL-decoded form using
 * UTF-8. The factory's create wraps the given stream in the private filter, and each
 * incrementToken call advances the wrapped stream and then rewrites the current term in place.
 */
package com.custom.solr.analysis;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.util.TokenFilterFactory;

public class URLDecodeFilterFactory extends TokenFilterFactory {
    public URLDecodeFilterFactory(Map<String,String> args) {
        super(args);
    }

    @Override
    public TokenFilter create(TokenStream input) {
        Logger.getAnonymousLogger().log(Level.INFO, "TokenStream create");
        return new URLDecodeFilter(input);
    }

    private static class URLDecodeFilter extends TokenFilter {
        /**
         * This attribute is shared with the wrapped stream, so rewriting it changes what later
         * consumers see.
         */
        private final CharTermAttribute charTermAttr = addAttribute(CharTermAttribute.class);

        protected URLDecodeFilter(TokenStream input) {
            super(input);
        }

        @Override
        public final boolean incrementToken() throws IOException {
            Logger.getAnonymousLogger().log(Level.INFO, "inside incrementToken");
            if (!input.incrementToken()) {
                return false;
            }

            try {
                // Only the first length() characters of the buffer hold the term, because the
                // buffer can be longer.
                String term = new String(charTermAttr.buffer(), 0, charTermAttr.length());
                Logger.getAnonymousLogger().log(Level.INFO, "inside incrementToken prior to data ready {0}", term);
                // For example, "a%20b+c" decodes to "a b c". Malformed escapes raise
                // IllegalArgumentException, which is not caught here.
                String decodedTerm = URLDecoder.decode(term, "UTF-8");
                Logger.getAnonymousLogger().log(Level.INFO, "inside incrementToken post to data ready {0}", decodedTerm);
                // The old text is cleared before appending, so the term is replaced rather than
                // extended.
                charTermAttr.setEmpty().append(decodedTerm);
            } catch (UnsupportedEncodingException e) {
                // Java platforms must support UTF-8, so this path is not expected to run.
                throw new RuntimeException("Error decoding URL-encoded term", e);
            }

            return true;
        }
    }
}
