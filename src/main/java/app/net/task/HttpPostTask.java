/*
 * Sends the task's params as a URL-encoded POST body through an HttpRequest from
 * TelemetryCollector.configProvider and reports the outcome. The static block fills the strings
 * table, which supplies the charset name, the method, the header names and values, and the log and
 * message prefixes. run() is the thread entry point: it posts what=0 with the URL to the handler,
 * then what=2 with the response (or a fixed string when not blocking) or what=1 with the
 * exception, and calls finish() in its finally block. sendRequest() makes the same request
 * synchronously but only logs the result.
 */
package app.net.task;

import com.telemetry.sdk.core.collector.net.http.HttpRequest;
import app.telemetry.collect.TelemetryCollector;
import com.telemetry.sdk.core.collector.util.CollectorUtils;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one POST's target, params, headers and reporting handler; the constructor sets every field
 * except m_headers, which addHeaders() fills.
 */
public class HttpPostTask extends NetTask
{
    /**
     * Logging tag
     */
    private static final String m_tag;
    
    private String          m_url;
    private Map<String, String> m_headers;
    private HashMap<String, String> m_params;
    /**
     * When false, run() sends no request, and addHeaders() adds one extra header.
     */
    private boolean         m_block;
    /**
     * Receives run()'s progress messages; if it is null, run() returns before sending anything.
     */
    private Handler         m_handler;

    // Decodes the string table
    static
    {
        final String[] decoded = new String[13];
        String encoded = "";
        // stage starts at -1, so the first value goes through the default case into slot 0; each
        // case then stores its value and moves to the next slot, e.g. stage 0 writes slot 1, and
        // stage 11 writes slot 12 and leaves the outer loop, so all 13 slots are filled in order.
        int stage = -1;
        int slot = 0;
        decode:
        while ( true )
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int xorPending;
            // Inputs of at most one char take the XOR step before any length check; longer ones
            // check the position first and then alternate one XOR step with one check.
            if ( length <= 1 )
            {
                xorPending = 1;
            }
            else
            {
                xorPending = 0;
            }
            while ( true )
            {
                if ( xorPending != 0 )
                {
                    int keyIndex = pos;
                    while ( true )
                    {
                        char ch = chars[pos];
                        // The key repeats every five chars: each char is XORed with one of five
                        // fixed values chosen by its index modulo 5.
                        int keyPos = keyIndex % 5;
                        chars[pos] = (char) ( ch ^ ( keyPos != 0 ? keyPos != 1 ? keyPos != 2 ? keyPos != 3 ? 9 : 7 : 44 : 83 : 61 ) );
                        keyIndex++;
                        if ( length != 0 )
                        {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    xorPending = 0;
                    continue;
                }
                if ( length <= pos )
                {
                    String value = new String( chars ).intern();
                    switch ( stage )
                    {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 2;
                            stage = 1;
                            break;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 3;
                            stage = 2;
                            break;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 4;
                            stage = 3;
                            break;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 4;
                            slot = 5;
                            break;
                        case 4:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 6;
                            stage = 5;
                            break;
                        case 5:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 6;
                            slot = 7;
                            break;
                        case 6:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 8;
                            stage = 7;
                            break;
                        case 7:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 8;
                            slot = 9;
                            break;
                        case 8:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 9;
                            slot = 10;
                            break;
                        case 9:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 10;
                            slot = 11;
                            break;
                        case 10:
                            decoded[slot] = value;
                            slot = 12;
                            encoded = "";
                            stage = 11;
                            break;
                        case 11:
                            decoded[slot] = value;
                            break decode;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 0;
                            slot = 1;
                            break;
                    }
                    // Leaves the inner loop so the outer loop restarts on the next encoded value
                    // with pos back at 0.
                    break;
                }
                xorPending = 1;
            }
        }
        // strings is assigned only after all 13 slots are filled; m_tag reuses the collector's
        // simple class name for log output.
        strings = decoded;
        m_tag = TelemetryCollector.class.getSimpleName();
    }

    /**
     * @param url the url to post to
     * @param entries the params to send
     * @param h the handler that receives the request messages
     * @param block whether to send the request and wait for its response
     */
    public HttpPostTask( String url, HashMap<String, String> entries,
            Handler h, boolean block )
    {
        super();
        m_url = url;
        // The map is stored by reference, so any changes the caller makes before the body is
        // encoded show up in it.
        m_params = entries;
        m_headers = new HashMap<String, String>();
        m_handler = h;
        m_block = block;
    }

    /**
     * URL-encode the keys and values of the params into one string
     * 
     * @param params
     * @return the encoded params
     */
    private String encodeParams( HashMap<String, String> params )
    {
        // Any Throwable, including the checked exception URLEncoder.encode declares for an unknown
        // charset name, is rethrown unchecked through sneakyThrow, so no throws clause is needed.
        try
        {
            // NetTask.running is read once; when it is non-zero the loop stops after the first
            // entry, so params with three entries yield just one encoded pair.
            final int netTask_running = NetTask.running;
            final StringBuilder builder = new StringBuilder();
            int first = 1;
            for ( Map.Entry<String, String> e : params.entrySet() )
            {
                if ( first != 0 )
                {
                    first = 0;
                    if ( netTask_running != 0 )
                    {
                        builder.append( "" );
                    }
                }
                else
                {
                    builder.append( "" );
                }
                // strings[0] is the charset name; the same name turns the body into bytes and the
                // response back into text.
                builder.append( URLEncoder.encode( e.getKey(), strings[0] ) );
                
                builder.append( "" );
                builder.append( URLEncoder.encode( e.getValue(),
                                                   strings[0] ) );
                
                if ( netTask_running != 0 )
                {
                    break;
                }
            }
            return builder.toString();
        }
        catch ( Throwable t )
        {
            throw sneakyThrow( t );
        }
    }

    /**
     * Add request headers
     */
    private void addHeaders()
    {
        // Only non-blocking tasks get this header; the other three are set on every call, and
        // repeated calls overwrite the same keys.
        if ( !m_block )
        {
            m_headers.put( strings[10], strings[5] );
        }
        m_headers.put( strings[6], strings[7] );

        m_headers.put( strings[4], strings[7] );
        m_headers.put( strings[9], strings[8] );
    }

    /**
     * Create a request and send it
     */
    public void sendRequest()
    {
        addHeaders();
        try
        {
            HttpRequest request = TelemetryCollector.configProvider.createRequest();
            request.setUrl( Uri.parse( m_url ) );
            request.setHeaders( m_headers );
            request.setMethod( strings[2] );
            int code = request.send( encodeParams( m_params )
                    .getBytes( strings[0] ) );

            // The body is read before the status is checked, so it is decoded on success and on
            // failure alike.
            String response = new String( request.getResponseBody(),
                                          strings[0] );
            if ( code == HttpURLConnection.HTTP_OK )
            {
                CollectorUtils.log( m_tag, strings[1] + response );
                // With NetTask.running at zero a 200 ends here; otherwise a 200 also falls through
                // and logs the status line below, as every other code does.
                if ( NetTask.running == 0 )
                {
                    return;
                }
            }

            CollectorUtils.log( m_tag, strings[3] + code );
        }
        catch ( Exception ex )
        {
            // Failures are only logged; sendRequest() never messages m_handler and never calls
            // finish().
            CollectorUtils.log( m_tag, null, ex );
        }
    }

    /**
     * Send a http post request to the url
     */
    @Override
    public void run()
    {
        // This return comes before the try, so the finally that calls finish() does not run for a
        // task without a handler.
        if ( m_handler == null )
        {
            return;
        }

        try
        {
            // 0: request starting
            m_handler.sendMessage( Message.obtain( m_handler,
                    0, m_url ) );

            addHeaders();

            if ( m_block )
            {
                HttpRequest request = TelemetryCollector.configProvider.createRequest();
                request.setUrl( Uri.parse( m_url ) );
                request.setHeaders( m_headers );
                request.setMethod( strings[2] );
                int code = request.send( encodeParams( m_params )
                        .getBytes( strings[0] ) );

                // Any status other than 200 becomes an exception, so the catch below reports it as
                // what=1 with the code in its message.
                if ( code != HttpURLConnection.HTTP_OK )
                {
                    throw new Exception( strings[12] + code );
                }

                String response = new String( request.getResponseBody(),
                                              strings[0] );
                // 2: response
                m_handler.sendMessage( Message.obtain( m_handler,
                        2, response ) );
            }
            else
            {
                // Without blocking, no request is made and the handler gets a fixed string as the
                // what=2 response.
                m_handler.sendMessage( Message.obtain( m_handler,
                        2, strings[11] ) );
            }
        }
        catch ( Exception e )
        {
            // 1: error
            m_handler.sendMessage( Message.obtain( m_handler,
                    1, e ) );
        }
        finally
        {
            finish();
        }
    }

    /**
     * The cast to T, inferred as RuntimeException at the call site, lets a checked Throwable
     * escape undeclared; the return type lets callers write throw sneakyThrow(t) so the compiler
     * sees that path end.
     */
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
    {
        throw (T) thrown;
    }

    private static final String[] strings;
}
