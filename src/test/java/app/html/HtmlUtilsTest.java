/*
 * Checks HtmlUtils cleaning, validation and parsing with jsoup's basic whitelist on one input that
 * mixes allowed tags with a script and an event handler.
 */
package app.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;
import org.junit.Test;

public class HtmlUtilsTest {

    private static final String DIRTY = "<p onclick=\"steal()\">满减 <b>500</b> 元<script>steal()</script> <a href=\"/rule\">细则</a></p>";

    @Test
    public void cleaningKeepsTheAllowedMarkupAndDropsScriptsAndHandlers() {
        // With a base URI the relative href is made absolute; the basic whitelist also adds
        // rel=nofollow and drops the onclick and script, and prettyPrint(false) keeps the output
        // on one line.
        assertEquals("<p>满减 <b>500</b> 元 <a href=\"https://m.example.com/rule\" rel=\"nofollow\">细则</a></p>",
                HtmlUtils.clean(DIRTY, "https://m.example.com/", Whitelist.basic(), new Document.OutputSettings().prettyPrint(false)));
        // without a base URI a relative link cannot be resolved, so it loses its target
        assertEquals("<p>满减 <b>500</b> 元 <a rel=\"nofollow\">细则</a></p>", HtmlUtils.clean(DIRTY, Whitelist.basic()).replace("\n", ""));
        // isValid fails on the dirty input and passes once only allowed tags remain.
        assertFalse(HtmlUtils.isValid(DIRTY, Whitelist.basic()));
        assertTrue(HtmlUtils.isValid("<p>满减 <b>500</b> 元</p>", Whitelist.basic()));
    }

    @Test
    public void aCouponRuleReadsAsTheTextOfItsFirstParagraph() {
        // as the coupon list shows a rule description
        assertEquals("满减 500 元 细则", HtmlUtils.parse(DIRTY).getElementsByTag("p").get(0).text());
    }
}
