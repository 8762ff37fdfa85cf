package app.html;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.jsoup.Connection;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;

/**
 * This util class to make parse html documents more easier.
 */
public class HtmlUtils {
	private HtmlUtils() {
		// Hidden Constructor
	}

	/**
	 * Clean a HTML body fragment with the specified settings.
	 *
	 * @param html
	 *            HTML source to clean
	 * @param baseUri
	 *            baseUri of the document
	 * @param whitelist
	 *            the whitelist of allowed content.
	 * @param outputSettings
	 *            the {@link Document.OutputSettings} object which overrides the default.
	 * @return The cleaned body HTML.
	 */
	public static String clean(String html, String baseUri, Whitelist whitelist, Document.OutputSettings outputSettings) {

		Document dirty = parseBodyFragment(html, baseUri);

		Cleaner cleaner = new Cleaner(whitelist);

		Document clean = cleaner.clean(dirty);

    clean.outputSettings(outputSettings);

		return clean.body().html();
	}

	/**
	 * Connect to a url.
	 *
	 * @param url
	 *            The url you wanted to connect.
	 * @return An object to control what you are connecting.
	 */
	public static Connection connect(String url) {
		return org.jsoup.helper.HttpConnection.connect(url);
	}

	/**
	 * Check if the given HTML source has no potentially harmful tags.
	 *
	 * @param html
	 *            HTML source to check.
	 * @param whitelist
	 *            White list.
	 * @return true if it is valid.
	 */
	public static boolean isValid(String html, Whitelist whitelist) {
		Cleaner cleaner = new Cleaner(whitelist);
		return cleaner.isValidBodyHtml(html);
	}

	/**
	 * Parse a HTML document from a string.
	 *
	 * @param html
	 *            HTML source
	 * @param baseUri
	 *            Base Uri of the document
	 * @return The parsed HTML document
	 */
	public static Document parse(String html, String baseUri) {
		return Parser.parse(html, baseUri);
	}

	/**
	 * Parse a HTML document from a string, in the body.
	 *
	 * @param bodyHtml
	 *            HTML source
	 * @param baseUri
	 *            Base Uri of the document
	 * @return The parsed HTML document
	 */
	public static Document parseBodyFragment(String bodyHtml, String baseUri) {
		return Parser.parseBodyFragment(bodyHtml, baseUri);
	}

	/**
	 * Parse a HTML document from a string.
	 *
	 * @param html
	 *            HTML source
	 * @param baseUri
	 *            Base Uri of the document
	 * @param parser
	 *            The parser
	 * @return The parsed HTML document
	 */
	public static Document parse(String html, String baseUri, Parser parser) {
		return parser.parseInput(html, baseUri);
	}

	/**
	 * Parse a HTML document from a string, in the body.
	 *
	 * @param html
	 *            HTML source
	 * @return The parsed HTML document
	 */
	public static Document parseBodyFragment(String html) {
		return Parser.parseBodyFragment(html, "");
	}

	/**
	 * Parse a HTML document from a string.
	 *
	 * @param html
	 *            HTML source
	 * @return The parsed HTML document
	 */
	public static Document parse(String html) {
		return Parser.parse(html, "");
	}

	/**
	 * Parse a HTML file.
	 *
	 * @param file
	 *            File to parse
	 * @param charsetName
	 *            Character encoding
	 * @return The parsed HTML document
	 * @throws IOException
	 *             IO exceptions
	 */
	public static Document parse(File file, String charsetName) throws IOException {
		return org.jsoup.helper.DataUtil.load(file, charsetName, file.getAbsolutePath());
	}

	/**
	 * Clean up a given HTML source by white list.
	 *
	 * @param html
	 *            HTML source to clean.
	 * @param whitelist
	 *            HTML cleaner with the white list.
	 * @return The cleaned body HTML.
	 */
	public static String clean(String html, Whitelist whitelist) {

		return clean(html, "", whitelist);
	}

	/**
	 * Load a file from the filesystem.
	 *
	 * @param file
	 *            File to load.
	 * @param charsetName
	 *            Character encoding of acutal data in the input stream. If
	 *            {@code null}, the parser will attempt to auto-detect the
	 *            charset.
	 * @param baseUri
	 *            The URL where the HTML was retrieved from (empty string to
	 *            disable) may set to the document's {@code base href} tag.
	 * @return The parse document.
	 * @throws IOException
	 *             IO exceptions.
	 */
	public static Document parse(File file, String charsetName, String baseUri) throws IOException {
		return org.jsoup.helper.DataUtil.load(file, charsetName, baseUri);
	}

	/**
	 * Clean a HTML body fragment with the given whitelist.
	 *
	 * @param html
	 *            HTML source to clean.
	 * @param baseUri
	 *            Base URI of the document.
	 * @param whitelist
	 *            HTML cleaner with the white list.
	 * @return The cleaned body HTML.
	 */
	public static String clean(String html, String baseUri, Whitelist whitelist) {

		Document dirty = parseBodyFragment(html, baseUri);

		Cleaner cleaner = new Cleaner(whitelist);

		Document clean = cleaner.clean(dirty);

		return clean.body().html();
	}

	/**
	 * Fetch a document from url.
	 *
	 * @param url
	 *            The url.
	 * @param timeoutMillis
	 *            Timeout.
	 * @return The document.
	 * @throws IOException
	 *             The exceptions.
	 */
	public static Document parse(URL url, int timeoutMillis) throws IOException {
		Connection con = org.jsoup.helper.HttpConnection.connect(url);
		con.timeout(timeoutMillis);

		return con.get();
	}

	/**
	 * Read input stream to parse them.
	 *
	 * @param in
	 *            Input stream to read.
	 * @param charsetName
	 *            Character encoding of acutal data in the input stream. If
	 *            {@code null}, the parser will attempt to auto-detect the
	 *            charset.
	 * @param baseUri
	 *            The URL where the HTML was retrieved from (empty string to
	 *            disable) may set to the document's {@code base href} tag.
	 * @return The parsed document.
	 * @throws IOException
	 *             IO exceptions.
	 */
	public static Document parse(InputStream in, String charsetName, String baseUri) throws IOException {
		return org.jsoup.helper.DataUtil.load(in, charsetName, baseUri);
	}

	/**
	 * Read input stream to parse them.
	 *
	 * @param in
	 *            Input stream to read.
	 * @param charsetName
	 *            Character encoding of acutal data in the input stream. If
	 *            {@code null}, the parser will attempt to auto-detect the
	 *            charset.
	 * @param baseUri
	 *            The URL where the HTML was retrieved from (empty string to
	 *            disable) may set to the document's {@code base href} tag.
	 * @param parser
	 *            The parser.
	 * @return The parsed document.
	 * @throws IOException
	 *             IO exceptions.
	 */
	public static Document parse(InputStream in, String charsetName, String baseUri, Parser parser) throws IOException {
		return org.jsoup.helper.DataUtil.load(in, charsetName, baseUri, parser);
	}
}
