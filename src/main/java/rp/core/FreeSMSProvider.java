/*
 * Sends one SMS through a web form in two phases over plain HTTP, opening and closing a separate
 * socket for each request with the inherited helpers. send encodes the text and sender, then
 * connect loads the front page and the form page and scrapes two hidden form tokens into tan and
 * rdm. sendIt posts the form with those tokens and then fetches a reply page that also carries
 * rdm, so connect must succeed first on the same instance. If either phase fails, it shows an
 * error dialog and returns false.
 */
package rp.core;

import java.util.Arrays;
import java.util.List;

import rp.gui.GUIFacade;

public class FreeSMSProvider extends HttpProvider {
    /**
     * Hidden form token scraped by connect and sent back in the POST body; it is overwritten on
     * every send.
     */
    private String tan;
    private String rdm;
    /**
     * Each entry is a network label padded to a fixed width, a dash and a four-digit mobile
     * prefix; getPrefices returns them as they are.
     */
    private static final String[] prefices = {
        "D1   -0160",
        "D2   -0162",
        "E+   -0163",
        "D1   -0170",
        "D1   -0171",
        "D2   -0172",
        "D2   -0173",
        "D2   -0174",
        "D1   -0175",
        "Viag -0176",
        "E+   -0177",
        "E+   -0178",
        "Viag -0179"
    };
    private static final String host = "www.free-sms.com";
    
    private boolean connect() {
        try {
            openWebServer(host);
            
            writeln("GET / HTTP/1.1");
            writeln("Connection: close");
            writeln("Proxy-Connection: close");
            writeln("Keep-Alive: 0");
            writeln("Host: " + host);
            writeln("");
            
            flush();
            
            // Drains and discards the front page; the form page is requested on a fresh
            // connection.
            read();
            closeWebServer();
            openWebServer(host);
            
            writeln("GET http://" + host + "/freesms/free_sms_form.php3 HTTP/1.1");
            writeln("Connection: close");
            writeln("Proxy-Connection: close");
            writeln("Keep-Alive: 0");
            writeln("Referer: http://" + host + "/blick.php3");
            writeln("Host: " + host);
            writeln("");
            
            flush();
            
            // Keeps only the first line containing the tan input, then drains the rest of the body
            // before closing.
            String s = read("<input type=\"hidden\" name=\"tan\"");
            read();
            closeWebServer();
            
            if (s == null) throw new Exception("TAN not found");
            
            // Both tokens come from that same line: tan is the text between the first value=" and
            // the next ">, and rdm is found the same way after the following value=. For
            // value="ab12">...value="x9"> this gives tan ab12 and rdm x9; if rdm sits on another
            // line, substring throws and control reaches the catch.
            int i1 = s.indexOf("value=");
            int i2 = s.indexOf("\">", i1 + "value=\"".length());
            
            tan = s.substring(i1 + "value=\"".length(), i2);
            
            i1 = s.indexOf("value=", i2);
            
            rdm = s.substring(i1 + "value=\"".length(), s.indexOf("\">", i1 + "value=\"".length()));
            
            return true;
        } catch (Exception sEX) {
            sEX.printStackTrace();
            
            GUIFacade.showErrorDialog(
                sEX,
                "Error while getting ID"
            );
        }
        
        return false;
    }
    
    private boolean sendIt(
        String url, String encMessage, String encSender, int anbieter, int telefon
    ) {
        try {
            openWebServer(url);
            
            // The country code is prepended to the int prefix, so a leading zero is lost: prefix
            // 160 and number 1234567 give prefix=0049160 and recipient=1234567.
            String post =
                "prefix=" + "0049" + anbieter
                + "&recipient="
                + telefon
                + "&msg="
                + "From+" + encSender + "+" + encMessage
                + "&Anzahl=110&terms=accept&b1.x=215&b1.y=26"
                + "&tan="
                + tan
                + "&rdm="
                + rdm;
                
                writeln("POST http://" + url + "/sendsms.php HTTP/1.1");
                writeln("Referer: http://" + host + "/freesms/free_sms_form.php3");
                writeln("Connection: close");
                writeln("Proxy-Connection: close");
                writeln("Keep-Alive: 0");
                writeln("Pragma: no-cache");
                writeln("Cache-control: no-cache");
                writeln("Host: " + url);
                writeln("Content-Type: application/x-www-form-urlencoded");
                writeln("Content-Length: " + post.length());
                writeln("");
                write(post);
                
                flush();
            
            // The POST response is drained unread, so true only means that no exception occurred.
            read();
            
            closeWebServer();
            openWebServer(host);
            
            // The reply page is requested from the form's host rather than from url, reusing rdm
            // and joining prefix and number into one recipient string.
            writeln("GET http://" + host + "/freesms/free_sms_reply.php3?"
            + "msg=" + encMessage
            + "&recipient="
            + "0049" + anbieter
            + "" + telefon
            + "&b1_x=215"
            + "&rdm=" + rdm
            );
            
            writeln("Connection: close");
            writeln("Proxy-Connection: close");
            writeln("Keep-Alive: 0");
            writeln("Pragma: no-cache");
            writeln("Cache-control: no-cache");
            writeln("Host: " + host);
            writeln("");
            
            flush();
            
            read();
            closeWebServer();
            
            return true;
        } catch (Exception sEX) {
            sEX.printStackTrace();
            
            GUIFacade.showErrorDialog(
                sEX,
                "Error while sending message"
            );       
        }
        
        return false;
    }
    
    public boolean send(SMS sms) {
        String smsText = SMSProvider.encode(sms.getText());
        String smsFrom = SMSProvider.encode(sms.getFrom());
        
        if (!connect()) return false;
        
        return sendIt(
            "sms.mobile.distefora.com",
            smsText,
            smsFrom,
            sms.getPrefix(),
            sms.getNumber()
        );
    }
    
    public List getPrefices() {
        return Arrays.asList(prefices);
    }
    
    public int getNoChars() { return 130; }
    
    FreeSMSProvider() {
        super("FreeSMS");
    }
}
