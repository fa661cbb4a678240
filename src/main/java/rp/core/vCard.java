/*
 * Holds one address-book entry: a name, URLs, a birthday, scalar text fields and lists of
 * addresses, phone numbers and e-mail addresses, where the first element of each list counts as
 * the standard one. contains searches the name and the lists, and toHTML fills a classpath HTML
 * template from the name and the first entry of each list. importCard checks the first line of a
 * text file and passes every further line to importLine, which reads the keys fn, n, photo, adr,
 * tel, email, title, role, url and version. exportCard writes such lines to a .vcf file, and
 * imported entries are appended to the existing lists.
 */
package rp.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.URL;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import rp.gui.GUIFacade;

/** Speichert die Daten eines Addressbuch-Eintrags,
 *  d.h. Infos einer Person wie z.B. Name, Tel, Email,
 *	 	 Addressen etc.
 */
public class vCard implements Serializable {

	/**
	 * Fixed so that serialized cards stay readable after recompiling, as long as the fields stay
	 * compatible.
	 */
	static final long serialVersionUID = -688746602014234771L;

	private Name name = new Name();
	private URL photo;
	private GregorianCalendar birthday;
	private LinkedList address = new LinkedList();
	private LinkedList telephone = new LinkedList();
	private LinkedList email = new LinkedList();
	private String mailer;
	private String timezone;
	/**
	 * Index 0 is latitude and index 1 is longitude. The array is never replaced, so exportCard
	 * always writes a geo line, "0.0,0.0" until it is set.
	 */
	private float[] geoPosition = new float[2];
	private String title;
	private String role;
	private URL logo;
	private vCard agent;
	private String organisation;
	private String note;
	private URL url;
	private String version;
	/**
	 * There are two key slots: getKey and setKey accept only 0 and 1 and throw
	 * ArrayIndexOutOfBoundsException otherwise.
	 */
	private String[] key = new String[2];

	/** Liefert die Addressen als LinkedList
	 */
	public LinkedList getAddress() {
		// Returns the live list, so a caller's changes alter this card; the same holds for the
		// e-mail and telephone getters.
		return address;
	}

	/** Addresse hinzufuegen
	 */
	public void addAddress(Address toAdd) {
		address.add(toAdd);
	}

	/** Liste mit Addressen zu der existierenden Liste hinzufuegen
	 */
	public void addAddresses(List toAdd) {
		address.addAll(toAdd);
	}

	/**	Aendere eine bestimmte Addresse zur Standardeinstellte Addresse
	 */
	public void changeAddressToStandard(int index) {
		// addFirst shifts every element by one, so the old copy now sits at index+1. Example: [A,
		// B, C] with index 2 becomes [C, A, B, C], then [C, A, B]. An out-of-range index throws in
		// get before the list changes.
		address.addFirst(address.get(index));
		address.remove(index + 1);
	}

	/** Der Agent zur Person, d.h. z.B. der Anwalt.
	 */
	public vCard getAgent() {
		return agent;
	}

	/** Agent fuer eine Person setzen
	 */
	public void setAgent(vCard agent) {
		this.agent = agent;
	}

	/** Gib das Geburtsdatum zurueck
	 */
	public GregorianCalendar getBirthday() {
		return birthday;
	}

	public void setBirthday(GregorianCalendar birthday) {
		this.birthday = birthday;
	}

	/** Gibt Liste mit Emailadressen zurueck
	 */
	public LinkedList getEmail() {
		return email;
	}

	public void addEmail(Email toAdd) {
		email.add(toAdd);
	}

	public void addEmails(List toAdd) {
		email.addAll(toAdd);
	}

	public void changeEmailToStandard(int index) {
		// Same move-to-front as for addresses; the chosen e-mail becomes the one toHTML shows.
		email.addFirst(email.get(index));
		email.remove(index + 1);
	}

	/** Liefert Geoposition der Addresse
	 */
	public float[] getGeoPosition() {
		return geoPosition;
	}

	public void setGeoPosition(float lat, float lon) {
		geoPosition[0] = lat;
		geoPosition[1] = lon;
	}

	/** Liefert einen Schluessel
	 */
	public String getKey(int typ) {
		return key[typ];
	}

	public void setKey(int typ, String input) {
		key[typ] = input;
	}

	/** gibt Logo zurueck
	 */
	public URL getLogo() {
		return logo;
	}

	public void setLogo(URL URLobjekt) {
		logo = URLobjekt;
	}

	/** gibt Mailinformation als String zurueck
	 */
	public String getMailer() {
		return mailer;
	}

	public void setMailer(String input) {
		mailer = input;
	}

	/** gibt Name-Objekt zurueck
	 */
	public Name getName() {
		return name;
	}

	public void setName(Name name) {
		this.name = name;
	}

	/** gibt Notizen zurueck
	 */
	public String getNote() {
		return note;
	}

	public void setNote(String input) {
		note = input;
	}

	/** gibt Organisation zurueck
	 */
	public String getOrganisation() {
		return organisation;
	}

	public void setOrganisation(String input) {
		organisation = input;
	}

	/** gibt Foto zurueck
	 */
	public URL getPhoto() {
		return photo;
	}

	public void setPhoto(URL input) {
		photo = input;
	}

	/** gibt Rolle zurueck
	 */
	public String getRole() {
		return role;
	}

	public void setRole(String input) {
		role = input;
	}

	/** liefert Telefonnummern als LinkedList
	 */
	public LinkedList getTelephone() {
		return telephone;
	}

	/** Telefonnummer hinzufuegen
	 */
	public void addTelephone(Telephone toAdd) {
		telephone.add(toAdd);
	}

	/** Liste mit Telefonnummern hinzufuegen
	 */
	public void addTelephones(List toAdd) {
		telephone.addAll(toAdd);
	}

	/** Macht eine bestimmte Telefonnummer zur Standardnummer
	 */
	public void changeTelephoneToStandard(int index) {
		telephone.addFirst(telephone.get(index));
		telephone.remove(index + 1);
	}

	/** Liefert Zeitzone als String zurueck
	 */
	public String getTimeZone() {
		return timezone;
	}

	public void setTimeZone(String input) {
		timezone = input;
	}

	/** Liefert Titel als String zurueck
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String input) {
		title = input;
	}

	/** Liefert URL der Personal-Site zurueck
	 */
	public URL getUrl() {
		return url;
	}

	public void setUrl(URL input) {
		url = input;
	}

	/** Liefert die Version des vCard-Formats zurueck
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String input) {
		version = input;
	}

	public boolean contains(String suchzeichenkette) {
		// Stops at the first hit, checking the name first, then addresses, e-mails and phone
		// numbers; the matching rules belong to those classes.
		if (name.contains(suchzeichenkette)) {
			return true;
		}
		Iterator it1 = address.iterator();
		while (it1.hasNext()) {
			if (((Address)it1.next()).contains(suchzeichenkette))
				return true;
		}
		Iterator it2 = email.iterator();
		while (it2.hasNext()) {
			if (((Email)it2.next()).contains(suchzeichenkette))
				return true;
		}
		Iterator it3 = telephone.iterator();
		while (it3.hasNext()) {
			if (((Telephone)it3.next()).contains(suchzeichenkette))
				return true;
		}
		return false;
	}

	public String toHTML() {
		StringBuffer output = new StringBuffer();
			try {
				String x = "/rp/core/vCard.html";
				// The template is loaded from the classpath. readLine drops line ends, so the
				// template's lines are joined without separators.
				InputStream in = vCard.class.getResourceAsStream(x);
				try (LineNumberReader lnr = new LineNumberReader(new InputStreamReader(in))) {

				String zeile;
					while ((zeile = lnr.readLine()) != null) {
						output.append(zeile);
					}
				}
			} catch (IOException e) {
				System.out.println ("HTML-Fehler" + e);
				// On a read failure a fixed placeholder page is returned instead of the filled
				// template.
				return "<html><body>Konnte Template nicht lesen</body></html>";
			}

		// Each placeholder is looked up again after the previous replacement has changed the
		// buffer, and only its first occurrence is replaced. Every placeholder must occur in the
		// template, because a missing one gives -1 and replace then throws
		// StringIndexOutOfBoundsException.
		int x = output.toString().indexOf("$FORMATED");
		output.replace(x , x+"$FORMATED".length(), name.getFormated());

		x = output.toString().indexOf("$STREET");
		// Street, postal code, city and country all come from the first, standard address; with no
		// address they become empty strings.
		output.replace(x , x+"$STREET".length(), address.size()==0 ? "" : ((Address)address.getFirst()).getStreet());

		x = output.toString().indexOf("$PLZ");
		output.replace(x , x+"$PLZ".length(), address.size()==0 ? "" : ((Address)address.getFirst()).getPostalCode());

		x = output.toString().indexOf("$CITY");
		output.replace(x , x+"$CITY".length(), address.size()==0 ? "" : ((Address)address.getFirst()).getLocality());

		x = output.toString().indexOf("$COUNTRY");
		output.replace(x , x+"$COUNTRY".length(), address.size()==0 ? "" : ((Address)address.getFirst()).getCountry());
		
		x = output.toString().indexOf("$TEL");
		output.replace(x , x+"$TEL".length(), telephone.size()==0 ? "" : ((Telephone)telephone.getFirst()).getNumber());

		x = output.toString().indexOf("$EMAIL");
		// The first e-mail address becomes a mailto link that shows the address as its text.
		output.replace(x , x+"$EMAIL".length(), email.size()==0 ? "" : "<A HREF=\"mailto:" +
			((Email)email.getFirst()).getEmail() + "\">" + ((Email)email.getFirst()).getEmail() + "</A>");

		x = output.toString().indexOf("$URL");
		output.replace(x , x+"$URL".length(), url==null ? "" : "<A HREF=\"" +
			url.toString() + "\">" + url.toString() + "</A>");
		
		x = output.toString().indexOf("$PHOTO");
		// Without a photo, the URL of the bundled placeholder image is inserted.
		output.replace(x , x+"$PHOTO".length(), photo==null ?
				getClass().getResource("/images/PHODUMMY.GIF").toExternalForm()
				:
				photo.toString()
				);

		return output.toString();
	}

	public void importCard(File file) {
	try (RandomAccessFile in = new RandomAccessFile(file,"r")) {
		long length = in.length();
		String current = in.readLine();

		boolean isVCard = false;
			// Only the first line is checked, case-insensitively, for begin:vcard; any other file
			// just prints a message.
			if(current != null && current.toLowerCase().indexOf("begin:vcard") > -1) isVCard = true;

		if(isVCard) {
			// Reads until the file pointer reaches the length taken at the start, so the end:vcard
			// line also goes to importLine, which ignores it.
			while(in.getFilePointer() < length) {
				// RandomAccessFile.readLine turns each byte into one char, so encoding as
				// ISO-8859-1 gives back the raw bytes, which the String constructor then decodes
				// with the platform default charset.
				current = new String(in.readLine().getBytes("ISO-8859-1"));
				importLine(current);
			}
		} else System.out.println("Error: Keine vCard!");
		in.close();
	} catch (IOException e) {
		// Any IOException, including a MalformedURLException from importLine, ends the import
		// here; lines already read stay applied.
		GUIFacade.showErrorDialog("Die vCard konnte nicht gelesen werden: " + e.getMessage(), "vCard Import");
	}
}

	/** Die Typen der E-Mail-Adressen, wie exportCard sie schreibt (Typ = Index + 1)
	 */
	private static final List EMAIL_TYPES = Arrays.asList(new String[] {"aol", "applelink", "attmail", "cis",
		"eworld", "internet", "ibmmail", "mcimail", "powershare", "prodigy", "tlx", "x400"});

	/** Liest eine Zeile, wie exportCard sie schreibt, in diese vCard ein
	 */
	private void importLine(String line) throws IOException {
		// Only the first colon splits key from value, so a value such as a URL keeps its own
		// colons; a line without a colon is ignored.
		int colon = line.indexOf(':');
		if (colon < 0) return;
		// Parameters are lowercased while the value keeps its case: "TEL;HOME;FAX:123" gives key
		// tel, params [tel, home, fax] and value 123.
		List params = Arrays.asList(line.substring(0, colon).toLowerCase().split(";"));
		String key = (String) params.get(0);
		String value = line.substring(colon + 1);
		// Limit -1 keeps trailing empty fields, so "n:Doe;John;;;" yields five parts and passes
		// the count check; lines with another count are skipped.
		String[] parts = value.split(";", -1);
		if (key.equals("fn")) name.setFormated(value);
		if (key.equals("n") && parts.length == 5) {
			name.setFamily(parts[0]);
			name.setGiven(parts[1]);
			name.setAdditional(parts[2]);
			name.setPrefix(parts[3]);
			name.setSuffix(parts[4]);
		}
		if (key.equals("photo")) photo = new URL(value);
		// The address flags come from the parameters, and the seven value fields follow the order
		// in which exportCard writes them.
		if (key.equals("adr") && parts.length == 7) {
			Address a = new Address();
			a.setDomestic(params.contains("dom"));
			a.setInternational(params.contains("intl"));
			a.setPostal(params.contains("postal"));
			a.setParcel(params.contains("parcel"));
			a.setHome(params.contains("home"));
			a.setWork(params.contains("work"));
			a.setPostOfficeAddress(parts[0]);
			a.setExtendedAddress(parts[1]);
			a.setStreet(parts[2]);
			a.setLocality(parts[3]);
			a.setRegion(parts[4]);
			a.setPostalCode(parts[5]);
			a.setCountry(parts[6]);
			addAddress(a);
		}
		if (key.equals("tel")) {
			Telephone t = new Telephone();
			t.setNumber(value);
			t.setBBS(params.contains("bbs"));
			t.setCarPhone(params.contains("car"));
			t.setCellular(params.contains("cell"));
			t.setFax(params.contains("fax"));
			t.setHome(params.contains("home"));
			t.setWork(params.contains("work"));
			t.setIsdn(params.contains("isdn"));
			t.setMessaging(params.contains("msg"));
			t.setModem(params.contains("modem"));
			t.setPager(params.contains("pager"));
			t.setPreferred(params.contains("pref"));
			t.setVideoPhone(params.contains("video"));
			t.setVoice(params.contains("voice"));
			addTelephone(t);
		}
		if (key.equals("email"))
			addEmail(new Email(value, params.size() > 1 ? EMAIL_TYPES.indexOf(params.get(1)) + 1 : 6));
		if (key.equals("title")) title = value;
		if (key.equals("role")) role = value;
		// A malformed URL throws MalformedURLException, which ends the import in importCard.
		if (key.equals("url")) url = new URL(value);
		if (key.equals("version")) version = value;
	}

	public void exportCard() {
		// The file name comes from the name's suggestion, and as a relative path it resolves
		// against the working directory.
		exportCard(name.suggestFormatedName()+".vcf");
	}

	public void exportCard(String file) {
	// "card" becomes "card.vcf"; a name already ending in .vcf is kept as it is.
	if ( !file.endsWith(".vcf") )
		file = file + ".vcf";
	try {
	// Only this constructor can throw IOException here. PrintWriter records later write errors
	// instead of throwing, so the catch covers a file that cannot be opened.
	FileWriter fileStream = new FileWriter( file );
	PrintWriter fileWriter = new PrintWriter(fileStream);

	fileWriter.println("begin:vcard");
	if (name != null) {
		fileWriter.println("fn:" + name.getFormated());
		// This line ends with "\n" whatever the platform separator is, and readLine on import
		// accepts either ending.
		fileWriter.print (	"n:" + name.getFamily() + ";" +
				name.getGiven() + ";" +
				name.getAdditional() + ";" +
				name.getPrefix() + ";" +
				name.getSuffix() + "\n");
	}
	if (photo != null) fileWriter.println("photo;value=url:" + photo.toString());
	// The birthday is written as yyyy-MM-dd, e.g. 2004-03-05; importLine reads no bday, mailer, tz
	// or geo line back.
	if (birthday != null) fileWriter.println("bday:" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(birthday.getTime()));
	Address currAddress;
	Iterator a = address.iterator();
		while (a.hasNext()) {
			currAddress = (Address)a.next();
			// The parameter names match those importLine looks for, so address and phone flags
			// survive a round trip.
			fileWriter.print("adr");
				if (currAddress.getDomestic())			fileWriter.print(";dom");
				if (currAddress.getInternational()) 	fileWriter.print(";intl");
				if (currAddress.getPostal()) 		fileWriter.print(";postal");
				if (currAddress.getParcel()) 		fileWriter.print(";parcel");
				if (currAddress.getHome()) 			fileWriter.print(";home");
				if (currAddress.getWork()) 			fileWriter.print(";work");
			fileWriter.println(":" + currAddress.getPostOfficeAddress() + ";" +
							   currAddress.getExtendedAddress() + ";" +
							   currAddress.getStreet() + ";" +
							   currAddress.getLocality() + ";" +
							   currAddress.getRegion() + ";" +
							   currAddress.getPostalCode() + ";" +
							   currAddress.getCountry());
		}
	Telephone currTelephone;
	Iterator t = telephone.iterator();
		while (t.hasNext()) {
			currTelephone = (Telephone)t.next();
			fileWriter.print("tel");
				if (currTelephone.getBBS())			fileWriter.print (";bbs");
				if (currTelephone.getCarPhone())	fileWriter.print (";car");
				if (currTelephone.getCellular())	fileWriter.print (";cell");
				if (currTelephone.getFax()) 		fileWriter.print (";fax");
				if (currTelephone.getHome()) 		fileWriter.print (";home");
				if (currTelephone.getWork()) 		fileWriter.print (";work");
				if (currTelephone.getIsdn()) 		fileWriter.print (";isdn");
				if (currTelephone.getMessaging())	fileWriter.print (";msg");
				if (currTelephone.getModem()) 		fileWriter.print (";modem");
				if (currTelephone.getPager()) 		fileWriter.print (";pager");
				if (currTelephone.getPreferred())	fileWriter.print (";pref");
				if (currTelephone.getVideoPhone())	fileWriter.print (";video");
				if (currTelephone.getVoice()) 		fileWriter.print (";voice");
				fileWriter.println(":" + currTelephone.getNumber());
		}
	Email currEmail;
	Iterator e = email.iterator();
		while (e.hasNext()) {
			currEmail = (Email)e.next();
			fileWriter.print("email");
				// Codes 1 to 12 follow the order of EMAIL_TYPES; any other code, including 0, is
				// written as internet.
				switch (currEmail.getType()) {
					case 1:
						fileWriter.print(";aol"); break;
					case 2:
						fileWriter.print(";applelink"); break;
					case 3:
						fileWriter.print(";attmail"); break;
					case 4:
						fileWriter.print(";cis"); break;
					case 5:
						fileWriter.print(";eworld"); break;
					case 6:
						fileWriter.print(";internet"); break;
					case 7:
						fileWriter.print(";ibmmail"); break;
					case 8:
						fileWriter.print(";mcimail"); break;
					case 9:
						fileWriter.print(";powershare"); break;
					case 10:
						fileWriter.print(";prodigy"); break;
					case 11:
						fileWriter.print(";tlx"); break;
					case 12:
						fileWriter.print(";x400"); break;
					default:
						fileWriter.print(";internet"); break;
				}
			fileWriter.println(":" + currEmail.getEmail());
		}
	if (mailer != null)		fileWriter.println("mailer:" + mailer);
	if (timezone != null)	fileWriter.println("tz:" + timezone);
	if (geoPosition != null) fileWriter.println("geo:" + geoPosition[0]	+ "," + geoPosition[1]);
	if (title != null)		fileWriter.println("title:" + title);
	if (role != null)	    fileWriter.println("role:" + role);
	if (url != null)	    fileWriter.println("url:" + url.toExternalForm());
	// The version line is always 2.1, whatever the version field holds.
	fileWriter.println("version:2.1");
	fileWriter.println("end:vcard");
	fileWriter.close();
	} catch (IOException e) {
		GUIFacade.showErrorDialog("vCard Export", "Fehler im Modul vCard-Export \n Adresse:\n 0x4345534 0x3434 \n Bitte benachritigen Sie den Admin!"); 		
	}
}
}
