/*
 * Holds one HTTP connection at a time for subclasses. openWebServer connects to port 80 and wraps
 * the socket streams, write and writeln queue request text, flush sends it, the read methods
 * consume the response, and closeWebServer tears everything down. Callers must open before any
 * read or write and must close before reopening, because the fields hold only the current
 * connection.
 */
package rp.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

public abstract class HttpProvider extends SMSProvider {
    private Socket sock;
    private InputStream is;
    private OutputStream os;
    private LineNumberReader reader;
    private PrintWriter writer;
    private boolean debug;
    private static final int BUFSIZE = 1024;
    
    protected void setDebug(boolean debug) { this.debug = debug; }
    protected boolean getDebug() { return debug; }
    
    /**
     * Returns the first line containing what, or null once the stream ends or a line containing
     * </HTML> in any case is reached; that closing line is never matched.
     */
    protected String read(String what) throws IOException {
        String r = null;
        
        while (((r = reader.readLine()) != null)
        && (r.toUpperCase().indexOf("</HTML>") < 0)
        ) {
            if (debug) {
                System.out.println(r);
            }
            
            if (r.indexOf(what) >= 0) {
                return r;
            }
        }
        
        return null;
    }
    
    /**
     * Reads the raw stream to end of input, so it finishes only when the server closes the
     * connection; the data is echoed only in debug mode.
     */
    protected void read() throws IOException {
        byte buf[] = new byte[BUFSIZE];
        
        int n = -1;
        
        while ((n = is.read(buf)) > 0) {
            if (debug)
                System.out.write(buf, 0, n);
        }
        
        if (debug)
            System.out.println("DEBUG:read:" + n);
    }
    
    /**
     * Appends CRLF, the line ending that HTTP headers require.
     */
    protected void writeln(String s) throws IOException { write(s + "\r\n"); }
    protected void flush() {
        writer.flush();
        System.out.flush();
    }
    
    protected void write(String s) throws IOException {
        writer.print(s);
        
        if (debug)
            System.err.print("DEBUG:write:" + s);
    }
    
    protected void openWebServer(String host) throws IOException {
        sock = new Socket(InetAddress.getByName(host), 80);
        
        is = sock.getInputStream();
        os = sock.getOutputStream();
        
        reader = new LineNumberReader(new InputStreamReader(is));
        writer = new PrintWriter(new OutputStreamWriter(os));
    }
    
    protected void closeWebServer() throws IOException {
        reader.close();
        writer.close();
        sock.close();
        
        // Nulling the fields makes any use after close fail at once instead of touching a closed
        // stream.
        reader = null;
        writer = null;
        sock = null;
        is = null;
        os = null;
    }
    
    HttpProvider(String name) { super(name); }
}
