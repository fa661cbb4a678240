#!/bin/bash
# Starts the servers Rohrpost talks to, on this machine only (127.0.0.1), in the background:
# GreenMail (SMTP 25, POP3 110), the LDAP directory (389), the SMS gateway stand-in (80) and a CUPS-PDF printer.
# Stop them with: bash stubs/start-servers.sh stop
set -e
cd "$(dirname "$0")/.."
RUN=target/servers
mkdir -p $RUN
if [ "$1" = stop ]; then
    for p in $RUN/*.pid; do [ -f "$p" ] && kill "$(cat "$p")" 2>/dev/null; rm -f "$p"; done
    exit 0
fi
GREENMAIL=$RUN/greenmail-standalone-2.1.13.jar
LDAPSDK=$RUN/unboundid-ldapsdk-7.0.6.jar
[ -f $GREENMAIL ] || mvn -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:2.1.13 -DoutputDirectory=$RUN
[ -f $LDAPSDK ] || mvn -q dependency:copy -Dartifact=com.unboundid:unboundid-ldapsdk:7.0.6 -DoutputDirectory=$RUN

nohup java -Dgreenmail.setup.smtp -Dgreenmail.setup.pop3 -Dgreenmail.hostname=127.0.0.1 \
    -Dgreenmail.users=rohrpost:geheim@localhost -jar $GREENMAIL > $RUN/greenmail.log 2>&1 &
echo $! > $RUN/greenmail.pid
nohup java -cp $LDAPSDK stubs/LdapServer.java stubs/people.ldif > $RUN/ldap.log 2>&1 &
echo $! > $RUN/ldap.pid
nohup python3 stubs/sms_gateway.py target/sms-gateway.log > $RUN/sms-gateway.log 2>&1 &
echo $! > $RUN/sms-gateway.pid

# Printer: CUPS with a CUPS-PDF queue as the default; the PDFs land in ~/PDF
# (Java hands its print jobs to lpr, from cups-bsd)
if ! command -v cupsd > /dev/null || ! command -v lpr > /dev/null || [ ! -e /usr/lib/cups/backend/cups-pdf ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq cups cups-bsd printer-driver-cups-pdf
fi
pgrep -x cupsd > /dev/null || cupsd
sleep 1
lpadmin -p PDF -E -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd 2> /dev/null
lpadmin -d PDF
echo "Servers started (logs in $RUN). Stop them with: bash stubs/start-servers.sh stop"
