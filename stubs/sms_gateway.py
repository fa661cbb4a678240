# Stand-in for the SMS web gateways (Unicum, SMS.DE, FreeSMS) on 127.0.0.1:80: answers their requests, logs each accepted SMS, sends nothing.
# usage: python3 stubs/sms_gateway.py [logfile]   (default: target/sms-gateway.log)
import http.server
import secrets
import sys
import urllib.parse

LOG = sys.argv[1] if len(sys.argv) > 1 else "target/sms-gateway.log"
SMSDE_ID = "rp4711"  # stubs/hosts maps www-rp4711.id.sms.de to this machine
PAGE = "<HTML><BODY>\r\n%s\r\n</BODY></HTML>\r\n"
freesms = {}  # tan -> rdm handed out by the form


def log(provider, prefix, number, sender, text):
    with open(LOG, "a", encoding="utf-8") as f:
        f.write("provider=%s prefix=%s number=%s from=%s text=%s\n" % (provider, prefix, number, sender, text))


def form(data):
    return {k: v[0] for k, v in urllib.parse.parse_qs(data, keep_blank_values=True, encoding="latin-1").items()}


def split_from(msg):
    # SMS.DE and FreeSMS send "From <sender> <text>"
    words = msg.split(" ", 2)
    return (words[1], words[2]) if len(words) == 3 and words[0] == "From" else ("", msg)


class Gateway(http.server.BaseHTTPRequestHandler):
    def reply(self, body, status=200, headers=()):
        self.send_response(status)
        for name, value in headers:
            self.send_header(name, value)
        self.send_header("Content-Type", "text/html")
        self.send_header("Connection", "close")
        self.end_headers()
        self.wfile.write((PAGE % body).encode("latin-1"))
        self.close_connection = True

    def target(self):
        url = urllib.parse.urlsplit(self.path)
        host = (url.hostname or self.headers.get("Host", "")).split(":")[0].lower()
        return host, url.path, url.query

    def do_GET(self):
        host, path, query = self.target()
        if host == "www.sms.de":
            self.reply("SMS.DE", 302, [("Location", "http://www-%s.id.sms.de:80/index.php3" % SMSDE_ID)])
        elif host == "www.free-sms.com" and path == "/freesms/free_sms_form.php3":
            tan, rdm = secrets.token_hex(4), secrets.token_hex(4)
            freesms[tan] = rdm
            self.reply('<form method="post" action="http://sms.mobile.distefora.com/sendsms.php">'
                       '<input type="hidden" name="tan" value="%s"><input type="hidden" name="rdm" value="%s">'
                       '</form>' % (tan, rdm))
        elif host == "karriere.unicum.de" and path == "/specials/sms/sms_sent.php3":
            q = form(query)
            if q.get("agb") != "yes":
                return self.reply("AGB nicht akzeptiert", 403)
            log("Unicum", q.get("provider"), q.get("nummer"), q.get("absender"), q.get("nachricht"))
            self.reply("Ihre SMS wurde verschickt.")
        else:
            self.reply("OK")

    def do_POST(self):
        host, path, _ = self.target()
        data = form(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("latin-1"))
        if host == "www-%s.id.sms.de" % SMSDE_ID and path == "/sms/sms_send.php3":
            if SMSDE_ID not in data:
                return self.reply("Sitzung abgelaufen", 403)
            sender, text = split_from(data.get("msg", ""))
            log("SMS.DE", data.get("prefix"), data.get("target_phone"), sender, text)
            self.reply("Ihre SMS wurde verschickt.")
        elif host == "sms.mobile.distefora.com" and path == "/sendsms.php":
            if freesms.pop(data.get("tan"), None) != data.get("rdm") or data.get("rdm") is None:
                return self.reply("TAN ung&uuml;ltig", 403)
            sender, text = split_from(data.get("msg", ""))
            log("FreeSMS", data.get("prefix"), data.get("recipient"), sender, text)
            self.reply("Ihre SMS wurde verschickt.")
        else:
            self.reply("OK")


if __name__ == "__main__":
    http.server.HTTPServer(("127.0.0.1", 80), Gateway).serve_forever()
