/*
 * Coroutine body that downloads the page at url and returns it parsed as a Document. It configures
 * and executes the request, then works out the body's charset in this order: a byte order mark,
 * the response charset, meta tags or a leading XML declaration from a trial parse of the first
 * bytes, and finally the default charset. It reparses the full stream whenever the trial parse
 * cannot be kept. On success it writes the charset it used back onto the response, marks the
 * stream as consumed and releases the response resources. The body has no suspension point, so a
 * call to invoke runs the whole fetch on the calling thread and either returns the Document or
 * throws.
 */
package app.velnetec.utils;

import app.continuation.Continuation;
import app.core.Unit;
import app.coroutine.SuspendLambda;
import app.data.AppLocalDataSource;
import app.errors.UncheckedIoError;
import app.functions.ErrorCallback;
import app.hash.HashUtils;
import app.http.BomCharset;
import app.http.CharsetUtils;
import app.http.Connection;
import app.http.Request;
import app.http.Response;
import app.intrinsics.CoroutineSingletons;
import app.io.BufferedBodyStream;
import app.nodes.CommentNode;
import app.nodes.Document;
import app.nodes.Element;
import app.nodes.NamedNode;
import app.nodes.Node;
import app.nodes.XmlDeclaration;
import app.parser.HtmlTreeBuilder;
import app.parser.TreeBuilder;
import app.scope.CoroutineScope;
import app.select.Elements;
import app.select.Evaluator;
import app.select.QueryParser;
import app.traversal.NodeWalker;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class HtmlFetchCoroutine extends SuspendLambda implements ErrorCallback {
    public final String url;

    /**
     * The only state is url, so each run depends on nothing but the string passed here.
     */
    public HtmlFetchCoroutine(String str, Continuation continuation) {
        super(2, continuation);
        this.url = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a fresh instance that carries the same url, so separate runs share no
        // state.
        return new HtmlFetchCoroutine(this.url, continuation);
    }

    @Override // app.functions.ErrorCallback
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance for this scope and continuation and runs its body at once, so the
        // return value is the parsed Document itself.
        return ((HtmlFetchCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            com.bumptech.glide.d_2.V(obj);
            Connection connection = com.bumptech.glide.f_2.A(this.url);
            // Sends a desktop browser User-Agent string, a 60000 timeout and a lenient flag along
            // with the request.
            connection.request.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36");
            Request request = connection.request;
            request.timeout = 60000;
            // The HTML tree builder is stored on the request so that the parsing code below can
            // read it back through response.request.
            AppLocalDataSource parserSource = new AppLocalDataSource(new HtmlTreeBuilder());
            request.parser = parserSource;
            request.lenient = true;
            HashUtils.requireNonNull(1, "Method must not be null");
            request.method = 1;
            // Executes the request and keeps the result on the connection; everything after this
            // reads from that response.
            connection.response = Response.execute(connection.request, null);
            com.bumptech.glide.e_2.l0(connection.response);
            Response response = connection.response;
            String str = "Request must be executed (with .execute(), .get(), or .post() before parsing response";
            com.bumptech.glide.e_2.c0(str, response.executed);
            // If the body was buffered into byteData, a fresh stream over those bytes is made and
            // the read flag is cleared, so the body can be parsed even if it was already streamed
            // once.
            if (response.byteData != null) {
                response.bodyStream = new ByteArrayInputStream(response.byteData.array());
                response.inputStreamRead = false;
            }
            if (response.inputStreamRead) {
                throw new IllegalArgumentException("Input stream already read and parsed, cannot re-read.");
            }
            InputStream inputStream = response.bodyStream;
            String charsetName = response.charset;
            String baseUri = response.url.toExternalForm();
            Request responseRequest = response.request;
            AppLocalDataSource parser = responseRequest.parser;
            Pattern pattern = CharsetUtils.charsetPattern;
            Document document;
            // With no body stream, the result is an empty Document that carries only the base URI.
            if (inputStream != null) {
                int bufferSize = BufferedBodyStream.bufferSize;
                BufferedBodyStream bodyStream;
                // A stream that is already a BufferedBodyStream is used as is; any other stream is
                // wrapped so that mark and reset work.
                if (inputStream instanceof BufferedBodyStream) {
                    bodyStream = (BufferedBodyStream) inputStream;
                } else {
                    bodyStream = new BufferedBodyStream(inputStream, 0);
                }
                ByteBuffer firstBytes;
                boolean fullyRead;
                BomCharset bom;
                try {
                    // Peek at the start of the body to look for a byte order mark
                    bodyStream.mark(32768);
                    // Reads at most 5119 bytes, well inside the 32768-byte mark, so reset can
                    // always rewind to the start. The extra read checks for end of stream: if it
                    // returns -1, the whole body fit in firstBytes, and the trial parse below is
                    // the complete document.
                    firstBytes = CharsetUtils.readToByteBuffer(5119, bodyStream);
                    fullyRead = bodyStream.read() == -1;
                    bodyStream.reset();
                    // A byte order mark overrides any charset that came from the response.
                    bom = CharsetUtils.detectBom(firstBytes);
                    if (bom != null) {
                        charsetName = (String) bom.charset;
                    }
                } catch (Throwable th) {
                    // Closes the stream when the peek fails, then rethrows the original error.
                    bodyStream.close();
                    throw th;
                }
                String defaultCharsetName = CharsetUtils.defaultCharsetName;
                Charset charset = CharsetUtils.defaultCharset;
                try {
                    if (charsetName == null) {
                        // No charset known yet: parse with the default one and look for a declared charset
                        try {
                            CharBuffer decoded = charset.decode(firstBytes);
                            // An array-backed decode result is read in place using its offset and
                            // limit; otherwise its text is copied into a String first.
                            if (decoded.hasArray()) {
                                CharArrayReader reader = new CharArrayReader(decoded.array(), decoded.arrayOffset(), decoded.limit());
                                document = ((TreeBuilder) parser.treeBuilder).parse(reader, baseUri, parser);
                            } else {
                                String text = decoded.toString();
                                StringReader reader = new StringReader(text);
                                document = ((TreeBuilder) parser.treeBuilder).parse(reader, baseUri, parser);
                            }
                        } catch (UncheckedIoError e) {
                            // The tree builder wraps I/O errors in an unchecked type, and this
                            // unwraps them back to the original IOException.
                            throw (IOException) e.getCause();
                        }
                        com.bumptech.glide.e_2.j0("meta[http-equiv=content-type], meta[charset]");
                        // Collects, in document order, every meta element that has
                        // http-equiv=content-type or a charset attribute, using a tree walk that
                        // adds matches to metaElements.
                        Evaluator evaluator = QueryParser.parse("meta[http-equiv=content-type], meta[charset]");
                        com.bumptech.glide.e_2.l0(evaluator);
                        AbstractCollection metaElements = new Elements();
                        NodeWalker.traverse(new AppLocalDataSource(document, metaElements, evaluator), document);
                        Iterator iterator = metaElements.iterator();
                        String foundCharset = null;
                        // The first element that yields a charset wins. The content attribute of
                        // an http-equiv tag is tried first, then a charset attribute; for example,
                        // <meta charset="utf-8"> gives "utf-8".
                        while (iterator.hasNext()) {
                            Node meta = (Element) iterator.next();
                            if (meta.hasAttr("http-equiv")) {
                                foundCharset = CharsetUtils.charsetFromContentType(meta.attr("content"));
                            }
                            if (foundCharset == null && meta.hasAttr("charset")) {
                                foundCharset = meta.attr("charset");
                            }
                            if (foundCharset != null) {
                                break;
                            }
                        }
                        // Fall back to the encoding of a leading XML declaration
                        if (foundCharset == null && document.children.size() > 0) {
                            Node first = (Node) document.childNodes().get(0);
                            NamedNode declaration;
                            if (first instanceof XmlDeclaration) {
                                declaration = (XmlDeclaration) first;
                            } else if (first instanceof CommentNode) {
                                CommentNode comment = (CommentNode) first;
                                String data = comment.getData();
                                // A leading comment whose data is longer than one character and
                                // starts with ! or ? is turned into a declaration node, so a
                                // processing instruction parsed as a comment can still supply an
                                // XML encoding.
                                if (data.length() > 1 && (data.startsWith("!") || data.startsWith("?"))) {
                                    declaration = comment.asDeclaration();
                                } else {
                                    declaration = null;
                                }
                            } else {
                                declaration = null;
                            }
                            if (declaration != null && declaration.getNodeName().equalsIgnoreCase("xml")) {
                                foundCharset = declaration.getAttribute("encoding");
                            }
                        }
                        String validated = CharsetUtils.validateCharset(foundCharset);
                        // If no usable charset was found, or it equals the default, the trial
                        // document is kept only when the whole body fit in firstBytes; otherwise
                        // it is dropped so the full stream gets parsed. A different charset always
                        // forces a reparse, and quotes and whitespace are stripped first, so
                        // 'ISO-8859-1' becomes ISO-8859-1.
                        if (validated == null || validated.equalsIgnoreCase(defaultCharsetName)) {
                            if (!fullyRead) {
                                document = null;
                            }
                        } else {
                            charsetName = validated.trim().replaceAll("[\"']", "");
                            document = null;
                        }
                    } else {
                        // A charset was already known from the response or a BOM, so the trial
                        // parse is skipped and the full stream is always parsed with that charset.
                        com.bumptech.glide.e_2.k0(charsetName, "Must set charset arg to character set of file to parse. Set to null to attempt to detect from HTML");
                        document = null;
                    }
                    // Parse the whole stream with the resolved charset
                    if (document == null) {
                        // charsetName can still be null here when the detected value failed
                        // validation, so the default name is used.
                        if (charsetName == null) {
                            charsetName = defaultCharsetName;
                        }
                        // bodyStream was reset to its mark, so this reader starts at the first
                        // byte of the body again.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(bodyStream, charsetName), 32768);
                        try {
                            // When the BOM is flagged to be skipped, one character is dropped so
                            // the mark does not appear in the parsed text.
                            if (bom != null && bom.skipFirst) {
                                com.bumptech.glide.e_2.d0(reader.skip(1L) == 1L);
                            }
                            try {
                                document = ((TreeBuilder) parser.treeBuilder).parse(reader, baseUri, parser);
                            } catch (UncheckedIoError e) {
                                throw (IOException) e.getCause();
                            }
                            // The default Charset object is reused; any other name is looked up so
                            // the output settings match the charset that was actually used for
                            // decoding.
                            if (!charsetName.equals(defaultCharsetName)) {
                                charset = Charset.forName(charsetName);
                            }
                            document.outputSettings.charset = charset;
                            // For a charset that cannot encode, the document is told so it can
                            // adjust how it is output.
                            if (!charset.canEncode()) {
                                document.handleUnencodableCharset();
                            }
                        } finally {
                            // The reader is closed whether or not parsing succeeds.
                            reader.close();
                        }
                    }
                } catch (Throwable th) {
                    bodyStream.close();
                    throw th;
                }
                // On success the stream is closed here, and on failure it is closed in the catch
                // above, so the stream is closed on both paths.
                bodyStream.close();
            } else {
                document = new Document(baseUri);
            }
            Connection parsedConnection = new Connection();
            parsedConnection.request = responseRequest;
            parsedConnection.response = response;
            // Records the charset that was actually used and sets inputStreamRead, so a later
            // parse of this response fails with the "already read" error.
            response.charset = document.outputSettings.charset.name();
            response.inputStreamRead = true;
            response.releaseResources();
            return document;
        } catch (Throwable th) {
            // Any failure, including a checked IOException, leaves invokeSuspend unchanged and
            // unwrapped.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is, and the
        // declared RuntimeException return type is never produced.
        throw (T) thrown;
    }
}
