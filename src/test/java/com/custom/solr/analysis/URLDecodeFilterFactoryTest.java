/*
 * Checks a token filter that URL-decodes each term: a whitespace tokenizer splits the text first,
 * then the filter decodes every token, and the tests compare the resulting terms or expect an
 * exception.
 */
package com.custom.solr.analysis;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.core.WhitespaceTokenizerFactory;
import org.apache.lucene.analysis.custom.CustomAnalyzer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.junit.Test;

public class URLDecodeFilterFactoryTest {
    private static List<String> analyze(String text) throws IOException {
        Analyzer analyzer = CustomAnalyzer.builder()
                .withTokenizer(WhitespaceTokenizerFactory.class)
                .addTokenFilter(URLDecodeFilterFactory.class)
                .build();
        List<String> terms = new ArrayList<>();
        try (TokenStream stream = analyzer.tokenStream("f", text)) {
            CharTermAttribute term = stream.addAttribute(CharTermAttribute.class);
            // TokenStream requires reset before the first incrementToken and end after the last
            // one; skipping either breaks the stream's contract.
            stream.reset();
            while (stream.incrementToken()) {
                terms.add(term.toString());
            }
            stream.end();
        }
        return terms;
    }

    @Test
    public void decodesEachToken() throws IOException {
        // Splitting happens before decoding, so "a+b%2Fc" stays one token and decodes to "a b/c",
        // with plus read as a space.
        assertEquals(Arrays.asList("caf\u00e9", "a b/c", "x"), analyze("caf%C3%A9 a+b%2Fc x"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void malformedEscapeThrows() throws IOException {
        // The exception from the invalid escape propagates out of analyze unchanged.
        analyze("%zz");
    }
}
