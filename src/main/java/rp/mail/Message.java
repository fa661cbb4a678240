package rp.mail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Flags.Flag;
import javax.mail.Header;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import rp.gui.GUIFacade;
import rp.gui.Main;

/**
 * This class represents a single message.
 * 
 * <p>This message class extends the class 
 * <code>javax.mail.internet.MimeMessage</code>.
 * Messages read from a folder file only load their
 * header lines at first; the content is loaded on
 * demand with <code>loadContent()</code>, which is
 * called by methods like <code>getText()</code>.
 *
 * @see         rp.mail.Folder
 */
public class Message extends javax.mail.internet.MimeMessage {

    /**
     * Renders the day, a dot, the month abbreviation in the default locale, the year, a comma and
     * the 24-hour time with seconds. All messages share it through getSendDateString.
     */
    static final java.text.DateFormat  df   = new SimpleDateFormat("d'. 'MMM' 'yyyy', 'HH:mm:ss");
	private boolean					   crypt;
	private boolean					   zip;
	private boolean                    ismultipart;
	private boolean                    isthtml;
	/**
	 * True once content holds the body. Messages built from a session or an account start true;
	 * messages read from a folder file start false.
	 */
	public boolean                     contentloaded;

	/**
	 * File offset where this message's header block starts, taken from the reader's position
	 * before the first header line.
	 */
	protected long                     msganfang;
	/**
	 * File offset just past the blank line that ends the headers; loadContent seeks here. A
	 * negative value makes loadContent return without reading.
	 */
	protected long                     contentanfang;
	
	/**
	 * This method sets the folder of this message.
	 *
	 * @param   folder  the folder
	 */
	public void setFolder(Folder folder) {
		// folder is the inherited javax.mail field; loadContent, deleteMessage and moveToFolder
		// cast it to rp.mail.Folder.
		this.folder = folder;
	}

	/**
	 * This method replaces the superclass method
	 * <code>setFrom</code> and sets the author 
	 * of this message.
	 *
	 * @param   user   e-mail address of the author
	 */
	public boolean setFrom(String user) {
		// Returns false after showing a dialog when the address does not parse; the From header is
		// then left unchanged.
		boolean funktioniert = true;
		
		try {
			super.setFrom(new InternetAddress(user));
		} catch (javax.mail.MessagingException e1) {
			GUIFacade.showErrorDialog("In der Konteneinstellung fehlt der " +
			"Absender.", "Benutzereinstellungs-Fehler");
			funktioniert = false;
		}
		
		return funktioniert;
	}

	/**
	 * This method replaces the superclass method
	 * <code>setFrom</code> and sets the author 
	 * of this message.
	 *
	 * @param   user      e-mail address of the author
	 * @param   personal  Gives the personal name of the author.
	 */
	public boolean setFrom(String user, String personal) {
		boolean funktioniert = true;
		
		try {
			// This also catches the encoding failure the personal name can raise, so both cases
			// give the same dialog and false.
			super.setFrom(new InternetAddress(user, personal));
		} catch (Exception e) {
			GUIFacade.showErrorDialog("In der Konteneinstellung fehlt der " +
			"Absender.", "Benutzereinstellungs-Fehler");
			funktioniert = false;
		}
		
		return funktioniert;
	}

	/**
	 * This method adds addressees for this message.
	 *
	 * @param   from   comma separated e-mail addresses of the information receivers
	 */
	public boolean addTo(String from) {
		// Kopie des Strings "from":
		String       to = from;
		
		boolean      funktioniert = true;
		
		// Stringtokenizer mit einzelnen Adressen wird erzeugt:
		StringTokenizer st = new StringTokenizer(to, ",");

		// Alle Adressen, die noch in der Liste enthalten sind,
		// werden mit dem Datentyp "To" angehaengt:
		while (st.hasMoreTokens()) {
			try {
				// Every comma splits, so each token is parsed on its own. A bad token shows a
				// dialog and makes the result false, but the tokens after it are still added. An
				// empty string adds nothing and returns true.
				addRecipient(RecipientType.TO, new InternetAddress(st.nextToken()));
			} catch (MessagingException e) {
				GUIFacade.showErrorDialog("Es wurde kein Empfänger eingegeben.", "Eingabe-Fehler");
				funktioniert = false;
			}
		}
		
		return funktioniert;
	}

  	/**
  	 * This method adds carbon copy recipients to this message.
  	 *
  	 * @param   from   comma separated e-mail addresses of the information receivers
  	 */
	public boolean addCc(String from) {
		// Kopie des Strings "from":
		String       to = from;
		
		boolean      funktioniert = true;
		
		// Stringtokenizer mit einzelnen Adressen wird erzeugt:
		StringTokenizer st = new StringTokenizer(to, ",");

		// Alle Adressen, die noch in der Liste enthalten sind,
		// werden mit dem Datentyp "CC" angehaengt:
		while (st.hasMoreTokens()) {
			try {
				// Same rule as addTo: one dialog per invalid token, and the valid tokens are still
				// added.
				addRecipient(RecipientType.CC, new InternetAddress(st.nextToken()));
			} catch (MessagingException e) {
				GUIFacade.showErrorDialog("Eine oder mehrere der CC-Adressen sind ungültig.", "Eingabe-Fehler");
				funktioniert = false;
			}
		}
		
		return funktioniert;
	}
	
  	/**
  	 * This method adds blind carbon copy recipients to this message.
  	 *
  	 * @param   from   comma separated e-mail addresses of the information receivers
  	 */
	public boolean addBcc(String from) {
		// Kopie des Strings "from":
		String       to = from;
		
		boolean      funktioniert = true;
		
		// Stringtokenizer mit einzelnen Adressen wird erzeugt:
		StringTokenizer st = new StringTokenizer(to, ",");

		// Alle Adressen, die noch in der Liste enthalten sind,
		// werden mit dem Datentyp "BCC" angehaengt:
		while (st.hasMoreTokens()) {
			try {
				// Same rule as addTo, for BCC recipients.
				addRecipient(RecipientType.BCC, new InternetAddress(st.nextToken()));
			} catch (MessagingException e) {
				GUIFacade.showErrorDialog("Eine oder mehrere der BCC-Adressen sind ungültig.", "Eingabe-Fehler");
				funktioniert = false;
			}
		}
		
		return funktioniert;
	}

	/**
	 * This method replaces a subject for this message.
	 *
	 * @param   subject   the subject of this message
	 */
	public void setSubject(String subject) {
		try {
			super.setSubject(subject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method replaces a textual information for this 
	 * message.
	 *
	 * @param   text   Textual information for this message
	 */
	public void setText(String text) {
		try {
			super.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is a cover for the method <code>setText</code> 
	 * which is inherited from the superclass. It is making sure 
	 * that a given charset is used to encode the entire text.
	 *
	 * @param   text   Textual information for this message
	 */
	public void setText(String text, String charset) {
		try {
			super.setText(text, charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method gives a string representation of the author.
	 *
	 * @return   A string representation of the author is returned.
	 */
	public String getFromString() {
		String    from = new String("");
		Address[] theAddresses = null;

		try {
			theAddresses = getFrom();
			// Only the first From address is used; with no From header the result is the empty
			// string.
			if (theAddresses != null) from = ((InternetAddress) theAddresses[0]).getAddress() + "";
		} catch (Exception e) {
		    GUIFacade.showErrorDialog("Ihr Konto ist nicht korrekt eingestellt!"
		    	+ " In der Absender-Adresse müssen Sie zuerst Ihre E-Mail-Adresse" 
		    	+ " eingeben und dann mit einem Komma getrennt - alternativ - einen"
		    	+ " willkürlich von Ihnen gewählten Namen."
		    	, "Einstellungsfehler");
		}

		return from;
	}

	/**
	 * This method gives a string representation of the author
	 * address.
	 *
	 * @return   The address of the author if it is an RFC 822
	 *   address, otherwise an empty string.
	 */
	public String getFromAddressString() {
		String    from = new String("");
		Address[] theAddresses = null;

		try {
			theAddresses = getFrom();
			if (theAddresses != null && theAddresses[0].getType() == "rfc822") from = ((InternetAddress) theAddresses[0]).getAddress() + "";
		} catch (Exception e) {
		    GUIFacade.showErrorDialog("Ihr Konto ist nicht korrekt eingestellt!"
		    	+ " In der Absender-Adresse müssen Sie zuerst Ihre E-Mail-Adresse" 
		    	+ " eingeben und dann mit einem Komma getrennt - alternativ - einen"
		    	+ " willkürlich von Ihnen gewählten Namen."
		    	, "Einstellungsfehler");
		}

		return from;
	}

	/**
	 * This method returns a string array that contains all 
	 * recipients of this message.
	 *
	 * @return   A string array that contains all recipients of 
	 *   this message is returned.
	 */
	public String[] getTo() {
		Address[] theAddresses = null;
		// With no TO recipients the result is a one-element array holding null, not an empty
		// array.
		String[]  to = new String[1];

		try {
			theAddresses = getRecipients(Message.RecipientType.TO);
			if (theAddresses != null) {
				to = new String[theAddresses.length];

				for (int i = 0; i < theAddresses.length; i++)
					to[i] = theAddresses[i] + "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return to;
	}

	/**
	 * This method returns a string array that contains all
	 * carbon copy recipients of this message.
	 *
	 * @return  A string array that contains all carbon copy 
	 *   recipients of this message is returned.
	 */
	public String[] getCc() {
		Address[] theAddresses = null;
		// Gives the same one-null-element result as getTo when there are no CC recipients.
		String[]  cc = new String[1];

		try {
			theAddresses = getRecipients(Message.RecipientType.CC);
			if (theAddresses != null) {
				cc = new String[theAddresses.length];

				for (int i = 0; i < theAddresses.length; i++)
					cc[i] = theAddresses[i] + "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cc;
	}

	/**
	 * This method returns a string array that contains all
	 * blind carbon copy recipients of this message.
	 *
	 * @return  A string array that contains all BCC 
	 *   recipients of this message is returned.
	 */
	public String[] getBc() {
		Address[] theAddresses = null;
		// Gives the same one-null-element result as getTo when there are no BCC recipients.
		String[]  bc = new String[1];

		try {
			theAddresses = getRecipients(Message.RecipientType.BCC);
			if (theAddresses != null) {
				bc = new String[theAddresses.length];

				for (int i = 0; i < theAddresses.length; i++)
					bc[i] = theAddresses[i] + "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bc;
	}

 	/**
 	 * Diese Methode gibt den Betreff als String zurueck
 	 */
	public String getSubjectString() {
		String subject = new String("");
		
		try {
			subject = super.getSubject();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return subject;
	}

  	/**
  	 * This method returns the message contents as a 
  	 * string object.
  	 *
  	 * @return   Contents of a message as a string object 
  	 *     is returned.
  	 */
	public String getText() {
		try {
			// Load failures are only printed; the code below then works on whatever content is
			// present.
			loadContent();
		} catch (IOException e1) {
			System.out.println("Fehler beim Laden eines Message-Contents!");
		}
		
		// Der String text wird mit dem Wert "Nachricht ohne Text"
		// vorbelegt. In Multipartnachrichten wird der String erst
		// dann mit den korrekten Informationen belegt, wenn ein
		// entsprechender Teil gefunden wurde. Sollte kein Teil der
		// Nachricht der geforderten Art entsprechen, bleibt der
		// String unveraendert:
		String text = new String("Nachricht ohne Text");

		try {
			// A single text message is returned whole; text/html only sets the marker read by
			// getTextType.
			if ((new ContentType(getContentType())).getPrimaryType().equals("text")) {
				// Der Nachrichtentyp "text/html"
				if (isMimeType("text/html")) this.isthtml = true;
				text = (String) getContent();
			}
			else if ((new ContentType(getContentType())).getPrimaryType().equals("multipart")) {
				Multipart mp = (Multipart) getContent();

				for (int i = 0; i < mp.getCount(); i++) {
					Part part = mp.getBodyPart(i);
					String thedisposition = part.getDisposition();

					// Enthaelt die Nachricht einen HTML-Teil, der kein
					// Attachment ist, wird dieser zurueckgegeben:
					if (part.isMimeType("text/html") && thedisposition == null) {
						text = (String) part.getContent();
						this.isthtml = true;
						break;
					}

					// Sind in der Multipart-Nachricht mehrere Text-Teile, wird
					// nur einer der nicht als Attachment deklarierten Nachrichten-
					// Teile zurueckgeliefert:
					if (part.isMimeType("text/plain") && thedisposition == null) text = (String) part.getContent();

					// Falls die Nachricht wieder ein Multipart-Teil enthaelt,
					// wird die Schleife mit diesem Teil neu gestartet:
					if ((new ContentType(part.getContentType())).getPrimaryType().equals("multipart") && thedisposition == null) {
						// An inline nested multipart replaces mp, and i = -1 lets the loop's
						// increment restart at index 0 of the nested part. The remaining parts of
						// the outer multipart are not visited.
						mp = (Multipart) part.getContent();
						i = -1;
					}
				}
			}
		} catch (ClassCastException cce) {}
		  catch (Exception e) {
			// A ClassCastException above is dropped silently; after any failure text keeps its
			// last value.
			e.printStackTrace();
		}

		return text;
	}

  	/**
  	 * This method returns the type of the message.
  	 *
  	 * @return   Type of the message is returned.
  	 */
	public String getTextType() {
		// isthtml is set only by getText and never cleared, so this reflects earlier getText
		// calls; before any, it reports text/plain.
		if (this.isthtml) {
			return new String("text/html");
		}
		else {
			return new String("text/plain");
		}
	}
  
  	/**
  	 * The attachments are returned as a vector of 
  	 * objects.
  	 *
  	 * @return   Attachments are returned as a vector of 
  	 *   objects.
  	 */
	public Vector getAttachments() {
    
	    try {
			loadContent();
		} catch (IOException e) {
			System.out.println("Fehler beim Laden eines Message-Contents!");
		}
		
		String 	attachments = new String();
	    Vector  anhaenge = new Vector();
	    
		try {
			if ((new ContentType(getContentType())).getPrimaryType().equals("text")) {
				// Single text messages yield null rather than an empty vector.
				return null;
			}
			
			if (isMimeType("multipart/mixed")) {
				Multipart mp = (Multipart) getContent();

				// Part 0 is taken as the message body, so attachments start at index 1. Other
				// multipart subtypes, such as alternative, give an empty vector.
				for (int i = 1; i < mp.getCount(); i++) anhaenge.addElement(mp.getBodyPart(i));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return anhaenge;
	}
	
	/**
	 * Uebernimmt Inhalt und Header-Zeilen der uebergebenen Nachricht
	 * in diese Nachricht.
	 */
	public void convertMessage(javax.mail.Message postMessage) {
		
		try {
		    // Nun wird die Nachricht dahingehend untersucht, ob es sich um eine singulaer-
			// oder eine multipart-Nachricht handelt.
			// Im ersteren Fall wird nur der Text uebernommen, im letzteren
			// werden alle Teile mit ihren Headern kopiert.
			
			String type = (new ContentType(postMessage.getContentType())).getPrimaryType();
			
			// The new multipart gets its own boundary, which is why the Content-Type header is
			// rebuilt further down.
			Multipart mp = new MimeMultipart();
			
			// Anything that is not text is cast to Multipart; other content fails the cast and
			// ends in the error dialog.
			if (!type.equals("text")) {								
				Multipart multi = (Multipart) postMessage.getContent();
				int count = multi.getCount();
							
				for (int i = 0; i < count; i++) {
					MimeBodyPart mime = new MimeBodyPart();
			  		MimeBodyPart mime2 = (MimeBodyPart) multi.getBodyPart(i);
			  		// The part shares the source's data handler. Its headers are copied one by one
			  		// so that Content-Type, disposition and file name carry over.
			  		mime.setDataHandler(mime2.getDataHandler());
			  		
					Enumeration enume = mime2.getAllHeaders();
				  
					while (enume.hasMoreElements()) {
				  		Header hea = (Header) enume.nextElement();
				  		mime.setHeader(hea.getName(), hea.getValue());
					}
					
				  	mp.addBodyPart(mime);
				}
				
				// In die neue Nachricht wird das Multipart-Objekt eingesetzt.
				setContent(mp);
			}
			else {
				setText((String) postMessage.getContent());
			}

			// Marks the content as present so that a later loadContent does not overwrite it from
			// a folder file.
			this.contentloaded = true;
			
			// Replacing headers after setContent or setText drops the headers those calls wrote;
			// the loop below supplies them from the source.
			headers = new InternetHeaders();
			// Kopieren der Header-Informationen:
			Enumeration enume3 = postMessage.getAllHeaders();
			String quote = "\"";
			
			while (enume3.hasMoreElements()) {
				Header hea = (Header) enume3.nextElement();
				
				//Content-Type Header wird neu gesetzt um die boundary zu uebernehmen:
				// Fuer multipart wird ein komplett neuer Content-Type Header erzeugt, 
				// welcher die boundary beachtet:
				if (hea.getName().equals("Content-Type")) {
					if (new ContentType(postMessage.getContentType()).getPrimaryType().equals("multipart")) {
						ContentType ct = new ContentType(mp.getContentType());
						// The boundary comes from mp, not from the source header, so the header
						// names the boundary the copied parts are written with.
						headers.addHeader(hea.getName(), ct.getBaseType() + "; boundary=" + quote + ct.getParameter("boundary") + quote);
	  				}
	  				else {
	  					headers.addHeader(hea.getName(), hea.getValue());
	  				}
	  			}
				else if (hea.getName().equals("Message-ID")) {				
					// The name becomes "Message-Id"; InternetHeaders looks names up without regard
					// to case, so getMessageID still finds it.
					headers.addHeader("Message-Id", hea.getValue());
				}
				// Alle uebrigen Header werden unveraendert kopiert.
				else {
					headers.addHeader(hea.getName(), hea.getValue());
				}
			}

		}
	  catch (Exception e) {
	  	GUIFacade.showErrorDialog("Der gesendete Mailtyp wird vom Programm nicht"
			+ " unterstützt.", "Get-Fehler");}
	}
	
	public void addURL(java.net.URL url) {
		try {
			// Content that is still a plain string becomes multipart. The text goes into part 0
			// and the URL into part 1, matching getAttachments, which skips part 0.
			if (!this.ismultipart && !(getContent() instanceof Multipart)) {
				MimeBodyPart mbp1 = new MimeBodyPart();
				mbp1.setText((String) getContent());
	
				Multipart mp = new MimeMultipart();
				mp.addBodyPart(mbp1);
	
				MimeBodyPart mbp2 = new MimeBodyPart();
				javax.activation.URLDataSource fds = new javax.activation.URLDataSource(url);
				mbp2.setDataHandler(new javax.activation.DataHandler(fds));
				// The whole URL string serves as the attachment's file name.
				mbp2.setFileName(url.toString());
				mp.addBodyPart(mbp2);
				setContent(mp);
				this.ismultipart = true;
			}
			else {
				// The message is already multipart, so the URL is appended as a further part. The
				// content must be a MimeMultipart here.
				Multipart mp = (MimeMultipart) getContent();
				
				MimeBodyPart mbp = new MimeBodyPart();
				javax.activation.URLDataSource fds = new javax.activation.URLDataSource(url);
				mbp.setDataHandler(new javax.activation.DataHandler(fds));
				mbp.setFileName(url.toString());
				mp.addBodyPart(mbp);
				setContent(mp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addURL(java.net.URL url, String filename) {
		try {
			// Works like addURL(URL), except that the given filename names the attachment.
			if (!this.ismultipart && !(getContent() instanceof Multipart)) {
				MimeBodyPart mbp1 = new MimeBodyPart();
				mbp1.setText((String) getContent());

				Multipart mp = new MimeMultipart();
				mp.addBodyPart(mbp1);

				MimeBodyPart mbp2 = new MimeBodyPart();
				javax.activation.URLDataSource fds = new javax.activation.URLDataSource(url);
				mbp2.setDataHandler(new javax.activation.DataHandler(fds));
				mbp2.setFileName(filename);
				mp.addBodyPart(mbp2);
				setContent(mp);
				this.ismultipart = true;
			}
			else {
				Multipart mp = (MimeMultipart) getContent();
				
				MimeBodyPart mbp = new MimeBodyPart();
				javax.activation.URLDataSource fds = new javax.activation.URLDataSource(url);
				mbp.setDataHandler(new javax.activation.DataHandler(fds));
				mbp.setFileName(filename);
				mp.addBodyPart(mbp);
				setContent(mp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Liest den Inhalt der Nachricht aus der Datei des Folders
	 * bis zur naechsten "From "-Zeile bzw. bis zum Dateiende.
	 *
	 * <p>Die Methode sollte ueberall dort eingesetzt werden, 
	 * wo es auf den Inhalt einer Nachricht ankommt.
	 */
    public void loadContent() throws IOException {
    	// Wenn der Inhalt bereits geladen ist wird die Methode abgebrochen.
    	byte[] b = null;
    	
    	// The content is already loaded, or there is no file position to read from, so there is
    	// nothing to do.
    	if (this.contentanfang < 0 || this.contentloaded) return;
    	
    	// Each call opens the folder's file anew and closes it in the finally block below.
    	java.io.RandomAccessFile rfile = new java.io.RandomAccessFile(((Folder) folder).file, "r");
    	try {
    		rfile.seek(this.contentanfang);
    		java.io.ByteArrayOutputStream bytearray = new ByteArrayOutputStream();
    		String line = rfile.readLine();
    		
    		while (true) {
    			if (line == null) {
    				b = bytearray.toByteArray();
    				content = b;
    				break;
    			}
    			
    			// A line beginning with "From " starts the next message in the file and ends this
    			// body.
    			if (line.indexOf("From ") == 0) {
    				b = bytearray.toByteArray();
    				content = b;
    				break;
    			}
    			else {
    				// readLine maps each byte to one char, so encoding as ISO-8859-1 restores the
    				// original bytes. readLine drops the line terminator and a single '\n'
    				// replaces it, so CRLF lines come back with LF endings.
    				bytearray.write(line.getBytes("ISO-8859-1"));
    				bytearray.write('\n');
    			}
    			line = rfile.readLine();
    		}
    		// This is set only after a complete read; an I/O error leaves it false, so the next
    		// call tries again.
    		this.contentloaded = true;
    	} finally {
    		rfile.close();
    	}
    }
	
	/**
	 * Sendet die Nachricht. Vorher wird eine Verbindung zum
	 * POP3-Server des Absenderkontos aufgebaut und wieder geschlossen.
	 */
	public boolean send() {
		boolean sent = true;
		
		try {
		    // The account is looked up by the sender address. If none matches, the failure below
		    // is reported through the dialog and the method returns false.
		    Account theAccount = Main.testuser.getTheAccount(this.getFromString());
		    
			// A POP3 login to the sender's account comes before the SMTP send. The folder is
			// opened read-only and closed without expunge, so the mailbox stays unchanged.
			javax.mail.Store      store    = Session.getInstance(System.getProperties(), null).getStore("pop3");
			store.connect(theAccount.pop, theAccount.name, theAccount.password);
			javax.mail.Folder folder = store.getFolder("INBOX");
			folder.open(javax.mail.Folder.READ_ONLY);
			folder.close(false);
            store.close();
			Transport.send(this);
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, including the login and the account lookup, shows this dialog with
			// the exception text appended.
			GUIFacade.showErrorDialog("Eine der Empfängeradressen ist ungültig." + e, "Sende-Fehler");
			sent = false;
		}
		return sent;
	}

	/**
	 * This method sets crypt flag.
	 *
	 * @param  flag  corresponds with the crypt flag
	 */
	public void setCryptFlag(boolean flag) {
		this.crypt = flag;
	}

	/**
	 * This method sets compression flag.
	 *
	 * @param  flag  corresponds with the compression flag
	 */
	public void setZipFlag(boolean flag) {
		this.zip = flag;
	}

	public boolean getCryptFlag() {
		return this.crypt;
	}

	public boolean getZipFlag() {
		return this.zip;
	}

	/**
	 * Diese Methode gibt eine String-Repraesentation der Nachricht zurueck.
	 */
	public String toString() {
		String mess = new String();

		try {
			// Any failure, such as a missing From header, yields the empty string.
			mess = getFrom()[0] + "  " + getSubject() + " " + getSentDate();
		} catch (Exception e) {
		}

		return mess;
	}

	/**
	 * Diese Methode gibt das Sende-Datum der Nachicht als String zurueck.
	 */
	public String getSendDateString() {
		String mess = new String();

		try {
			// A missing sent date or any other failure yields the empty string.
			mess = df.format(getSentDate());
		} catch (Exception e) {
		}

		return mess;
	}

	/**
	 * Diese Methode gibt die Groesse der Nachicht als String zurueck.
	 */
	public String getSizeString() {
		String size = new String();

		try {
			// The content is loaded first so that getSize counts the body bytes.
			loadContent();
			size = this.getSize() + "";
		} catch (Exception e) {
		}

		return size;
	}

	/**
	 * The <code>writeTo</code> method outputs a byte stream containing the message 
	 * headers and body to the stream <code>os</code>.
	 *
	 * @param os stream where the message is written
	 */
	public void writeTo(OutputStream os) throws IOException, MessagingException {
	    writeTo(os, null);
	}
	
	/**
	 * The <code>writeTo</code> method outputs a byte stream containing the message 
	 * headers and body to the stream <code>os</code>. Header lines named in
	 * <code>arrayOfStrings</code> are left out. An unmodified message with loaded
	 * content is written with its raw content.
	 *
	 * @param os stream where the message is written
	 * @param arrayOfStrings names of the header lines to leave out
	 */
	public void writeTo(OutputStream os, String[] arrayOfStrings) throws IOException, MessagingException {
	    
		// The raw bytes from the folder file or the received stream are written behind the headers
		// without encoding. Header lines end with "\n" only.
		if(!modified && content != null) {
			    Enumeration nonMatchingHeaders = getNonMatchingHeaderLines(arrayOfStrings);
			    
			    DataOutputStream dos = new DataOutputStream(os);
			    
				while(nonMatchingHeaders.hasMoreElements()) {
				    dos.writeBytes((String) nonMatchingHeaders.nextElement());
				    dos.writeBytes("\n");
				}
				
				dos.writeBytes("\n");
				
				os.write(content);
				os.flush();
				return;
		}
		
		DataOutputStream dos = new DataOutputStream(os);
		Enumeration nonMatchingHeaders = getNonMatchingHeaderLines(arrayOfStrings);
	    
		while(nonMatchingHeaders.hasMoreElements()) {
		    dos.writeBytes((String) nonMatchingHeaders.nextElement());
		    dos.writeBytes("\n");
		}
		
		dos.writeBytes("\n");
		
		OutputStream os2;
		// Modified messages are encoded with the Content-Transfer-Encoding from their headers
		// before being written.
		os2 = MimeUtility.encode(os, this.getEncoding());
		getDataHandler().writeTo(os2);
		os2.flush();
	}
	
 	/**
 	 * Setzt alle Flags der Nachricht auf false.
 	 */
    public Message setAllFlags() {
		try {
		    // System-Flags
			this.setFlag(javax.mail.Flags.Flag.ANSWERED, false);
			this.setFlag(javax.mail.Flags.Flag.DELETED, false);
			this.setFlag(javax.mail.Flags.Flag.DRAFT, false);
			this.setFlag(javax.mail.Flags.Flag.FLAGGED, false);
			this.setFlag(javax.mail.Flags.Flag.RECENT, false);
			this.setFlag(javax.mail.Flags.Flag.SEEN, false);
			
			// User-Flags
			this.setFlag(javax.mail.Flags.Flag.USER, false);
			// The crypt and zip flags are cleared too. A failure stops the resets silently at that
			// point.
			this.setCryptFlag(false);
			this.setZipFlag(false);
		} catch (Exception e) {
		}		
		
		return this;
	}

	public String whichFlagIsSet(Message message) {
		String set = new String("");
		
		try {
		    // The last matching system flag in the array wins. FLAGGED and user flags are never
		    // reported, and no match gives the empty string.
		    Flags flags = message.getFlags();
		    javax.mail.Flags.Flag[] sysFlags = flags.getSystemFlags();
		    
		    for (int i = 0; i < sysFlags.length; i++) {
		    	// Nachricht wurde beantwortet
		    	if (sysFlags[i] == Flag.ANSWERED) set = "ANSWERED";
		    	
		    	// Nachricht ist als geloescht markiert
				else if (sysFlags[i] == Flag.DELETED) set = "DELETED";
				
			    // Wurde die Nachricht bereits gelesen?
	    		else if (sysFlags[i] == Flag.SEEN) set = "SEEN";
	    		
	    		// Entwurf
		    	else if (sysFlags[i] == Flag.DRAFT) set = "DRAFT";
		    	
				// Ist die Nachricht neu?
				else if (sysFlags[i] == Flag.RECENT) set = "RECENT";
			}
		} catch (Exception e) {
		}		
		
		return set;
	}

	/**
	 * This method deletes a message object.
	 * 
	 * <p>The deleted message is moved to the trash folder
	 * and its message id is remembered.
	 */
	public Message deleteMessage() {
		try {
			// Nachricht wird geloescht
			this.setFlag(javax.mail.Flags.Flag.DELETED, true);
			
			// Everything expunge returns is appended to trash, not only this message.
			javax.mail.Message[] temp_msgs;

			// Alle mit gesetztem DELETED-Flag versehenen Nachrichten werden
			// aus ihrem Folder entfernt:
			temp_msgs = ((Folder) this.getFolder()).expunge();

			// Die entfernten Nachrichten werden in den Trash-Folder
			// uebertragen:
			Main.testuser.store.trash.appendMessages(temp_msgs);
			
			// Die Message-ID der geloeschten Nachricht 
			// bleibt gespeichert
            String s = getMessageID();
            // The message ID is kept in deletedUIDs; messages without one are not recorded.
            if (s != null) Main.testuser.deletedUIDs.addElement(s);
					
			// Anschliessend wird das DELETED-Flag aufgehoben und die
			// Nachricht als FLAGGED markiert.
			this.setFlag(javax.mail.Flags.Flag.DELETED, false);
			// setAllFlags also clears crypt and zip. The X-Flax header then lets FLAGGED survive a
			// reload through the file constructor.
			setAllFlags();
			setXFlag("FLAGGED");
			this.setFlag(Flag.FLAGGED, true);
        } catch (Exception e) {
            e.printStackTrace();
		}
		return this;
	}
	
    public void moveToFolder(Folder folder) {
    
        // Falls die Nachricht neu ist ...
        if (this.getFolder() == null) {
            Message[] m = new Message[1];
            m[0] = this;
            try {
                // Only new messages get the current time as their sent date; a failure to set it
                // is ignored.
                setSentDate(new Date());
			}
            catch (Exception e) {
            }
            folder.appendMessages(m);
		}
        // bestehende Nachricht wird nur verschoben
		else {
		    try {
			    // Marking the message DELETED lets expunge remove it from its current folder.
			    // Whatever expunge returns is appended to the target, then the flag is cleared on
			    // this object.
			    this.setFlag(Flag.DELETED, true);
			}
			catch (Exception e){}
			folder.appendMessages(((Folder) this.getFolder()).expunge());
		    try {
			    this.setFlag(Flag.DELETED, false);
			}
			catch (Exception e){}
		}
	}

	/**
	 * This method is used to get the account that has 
	 * been used to receive a message.
	 *
	 * @return   An account is returned.
	 */
	public Account getReceiveAccount() {
		Account     theAccount = null;
		String[]    accountname;

		// Uses the first X-Account value, which the account constructor writes; the result is null
		// when the header is absent.
		if ((accountname = this.headers.getHeader("X-Account")) != null) theAccount = Main.testuser.getTheAccount(accountname[0]);

		return theAccount;
	}
	
	public void setXFlag(String flag) {
		// Removing first keeps a single X-Flax line; the file constructor reads SEEN, RECENT and
		// FLAGGED back from it.
		this.headers.removeHeader("X-Flax");
		this.headers.addHeader("X-Flax", flag);
	}
	
	//-------------------------------------------------------
	
	public Message(Session session) {
		super(session);
		// A message built in memory has no file behind it, so its content counts as loaded.
		this.contentloaded = true;
		this.headers = new InternetHeaders();
	}

    public Message(Folder fo, RandomAccessFile file, int mnum)
							    throws MessagingException {
        super(fo, mnum);
        String line;
        headers = new javax.mail.internet.InternetHeaders();

        // Lesezeiger auf korrekte Position setzen:
        try {
        	// Expects the file pointer at the first header line. Afterwards the pointer sits after
        	// the header block, at the start of the body.
        	msganfang = file.getFilePointer();
        	
            do {
                line = file.readLine();
                
                // Dateiende oder eine Leerzeile beendet die Header-Zeilen:
                if(line == null) {
                    break;
                } else if(line.length() == 0) {
                    break;
                } else if(line.length() == 1 && line.charAt(0) == '\r') {
                    break;
                }
                
                headers.addHeaderLine(line);
            } while(true);
            // The body is not read here; loadContent reads it on demand from this offset.
            contentanfang = file.getFilePointer();
            contentloaded = false;
        } catch (IOException e){
            throw new javax.mail.MessagingException("I/O error", e);
        }

		Enumeration     e = getAllHeaders();

		while (e.hasMoreElements()) {
			Header      h = (Header) e.nextElement();
			String      name = h.getName();
			String      value = h.getValue();

			// Only SEEN, RECENT and FLAGGED are restored from X-Flax; other values are ignored.
			if (name.equals("X-Flax")) {
				if (value.equals("SEEN")) {
					setFlag(Flag.SEEN, true);
				}
				else if (value.equals("RECENT")) {
					setFlag(Flag.RECENT, true);
				}
				else if (value.equals("FLAGGED")) {
					setFlag(Flag.FLAGGED, true);
				}
			}
		}
    }

    /**
	 * This method accepts a received message and copies its
	 * headers and content; the account and the "RECENT" state
	 * are stored as additional header lines.
	 */
	public Message(Account theAccount, javax.mail.Message tf, int mnum)
							    throws javax.mail.MessagingException {
		// The message belongs to the default folder of the user's store, which is that store's
		// inbox.
		super(theAccount.user.store.getDefaultFolder(), mnum);

		headers = new javax.mail.internet.InternetHeaders();

		Enumeration     e = tf.getAllHeaders();

		while (e.hasMoreElements()) {
			Header	h = (Header) e.nextElement();
			headers.addHeader(h.getName(), h.getValue());
		}

		// Stored so that getReceiveAccount can find the account again.
		headers.addHeader("X-Account",
						  theAccount.from);

		// Jede neu hinzugefuegte Nachricht wird als Recent markiert
		headers.addHeader("X-Flax", "RECENT");

		// Reading the content of the received message
		try {
			// The raw stream holds the body still in its transfer encoding, so writeTo can emit it
			// unchanged while the message is unmodified.
			InputStream tmpin = ((MimeMessage) tf).getRawInputStream();
			// InputStream has no capabilities of getting the size of the 
			// input stream (and therefor the message size) so we cannot use
			// directly, in any way, tmpin for 'content'.
			// Unfortunately we have to use another temporary
			// OutputStream:
			java.io.ByteArrayOutputStream 	tmpout = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int    bytesread = 0;
			// The body is copied in chunks of up to 1024 bytes until read returns -1.
			bytesread = tmpin.read(b);
			
			while (bytesread > -1) {
				tmpout.write(b, 0, bytesread);
				bytesread = tmpin.read(b);
			}
			content = tmpout.toByteArray();
		} catch (IOException ie) {
			throw new javax.mail.MessagingException("I/O error", ie);
		}
		this.contentloaded = true;
	}

}
