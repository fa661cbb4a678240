/*
 * Static facade between the user interface and the core: it keeps a map of named serializable
 * properties, reads it from a per-user config file when the class loads, and writes it back
 * through an exit hook registered with GUIFacade. Most other methods store their data in that map.
 * Address books are kept under their own names, and the "ABList" entry holds the list of those
 * names; filters live under "Filters". Calendar calls build a fresh Terminplaner each time.
 * Attachments not shown inline are written to a temp file and opened with the external command
 * stored for their MIME type.
 */
package rp.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.URL;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.activation.DataHandler;

import rp.gui.GUIFacade;
import rp.gui.Main;

public abstract class GUIToCoreFacade {
    /**
     * True when the platform's name separator is a backslash, which this class treats as a
     * DOS-style system that gets upper-case config names.
     */
    public static final boolean isDOS() {
        return File.separatorChar == '\\';
    }
    
    public static final String HOME = System.getProperty("user.home");
    
    /**
     * Medium-length German date format; the field is public and not final, so callers can replace
     * the shared instance.
     */
    public static DateFormat datumFormat = DateFormat.getDateInstance(
        DateFormat.MEDIUM,
        Locale.GERMANY
    );
    
    /**
     * Yields HOME\ROHRPOST on DOS-style systems and HOME/.rohrpost elsewhere.
     */
    private static String getConfigPath() {
        return HOME + File.separatorChar + (isDOS() ? "ROHRPOST" : ".rohrpost");
    }
    
    /**
     * Static fields initialize in textual order, and HOME is declared above, so getConfigPath
     * already sees it set here.
     */
    public static final String CONFIG_PATH = getConfigPath();
    public static final String CONFIG_NAME = (isDOS() ? "PROPERTY.DAT" : "properties.dat");
    
    /**
     * Holds every setting; each value must be Serializable, because the exit hook writes the whole
     * map in one writeObject call.
     */
    private static HashMap properties;
    
    static {
        new File(CONFIG_PATH).mkdirs();
        
        final File file = new File(CONFIG_PATH + File.separatorChar + CONFIG_NAME);
        
        properties = new HashMap();
        
        try {
            // An existing file replaces the whole map with the deserialized one. A missing file
            // leaves an empty map seeded with an empty address-book name list, which the
            // address-book methods expect to be present.
            if (file.exists()) {
                ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
                
                properties = (HashMap) ois.readObject();
                
                ois.close();
            } else {
                properties.put("ABList", new LinkedList());
            }
        } catch (Exception e) {
            System.err.println("INIT " + file + ":" + e);
            properties.put("ABList", new LinkedList());
            file.renameTo(new File(file.getPath() + ".bak"));
        }
        
        // The map is saved only when GUIFacade runs its exit hooks, so changes are not written
        // before that.
        GUIFacade.addExitHook(new Runnable() {
            public void run() {
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
                    
                    oos.writeObject(properties);
                    
                    oos.close();
                } catch (Exception e) {
                    System.err.println("SAVE " + file + ":" + e);
                }
            }
        });
        
        // Assigning mapp before its declaration further down is legal, and because that
        // declaration has no initializer, the value set here is not overwritten.
        mapp = new HashMap();
        GUIToCoreFacade.mapp.put("application/pdf", "acroread ");
    }
    
    
    /**
     * Returns the map's live key view, so removing through it also removes the stored entries.
     */
    public static Collection getPropertyNames() {
        return properties.keySet();
    }
    
    public static Object getProperty(String name) {
        return properties.get(name);
    }
    
    public static void removeProperty(String name) {
        properties.remove(name);
    }
    
    /**
     * Overwrites any earlier value stored under the same name.
     */
    public static void addProperty(String name, Serializable value) {
        properties.put(name, value);
    }
    
    
    
    public static List getSMSProviders() {
        return Arrays.asList(SMSProvider.providers);
    }
    
    
    
    /**
     * An unknown name creates and registers an empty book and appends the name to ABList, so a
     * lookup also creates the list. The null branch is reached only when a listed name maps to no
     * stored value.
     */
    public static List getAddressList(String list) {
        LinkedList al = (LinkedList) getProperty("ABList");
        Addressbook ab = null;
        
        if (al.contains(list)) {
            ab = (Addressbook) getProperty(list);
        } else {
            ab = new Addressbook();
            addProperty(list, ab);
            al.add(list);
            addProperty("ABList", al);
        }
        
        if (ab == null) {
            return null;
        } else {
            return ab.getAllAddresses();
        }
    }
    
    /**
     * For a new list, the book is stored by the final addProperty below; for an existing list,
     * that call re-puts the same object.
     */
    public static void addAddress(String list, vCard card) {
        LinkedList al = (LinkedList) getProperty("ABList");
        Addressbook ab = null;
        
        if (al.contains(list)) {
            ab = (Addressbook) getProperty(list);
            ab.add(card);
        } else {
            ab = new Addressbook();
            ab.add(card);
            al.add(list);
            addProperty("ABList", al);
        }
        
        addProperty(list, ab);
    }
    
    /**
     * Concatenates the matches from each book named in ABList, in list order; a card found in
     * several books appears once per book.
     */
    public static List searchAddresses(String searchTerm) {
        LinkedList al = (LinkedList) getProperty("ABList");
        Iterator it = al.iterator();
        LinkedList ll = new LinkedList();
        
        while (it.hasNext()) {
            Addressbook ab = (Addressbook) getProperty((String)it.next());
            
            ll.addAll(ab.searchAddresses(searchTerm));
        }
        
        return ll;
    }
    
    /**
     * Unknown list names are ignored here rather than created.
     */
    public static void removeAddress(String list, vCard card) {
        LinkedList al = (LinkedList) getProperty("ABList");
        
        if (al.contains(list)) {
            Addressbook ab = (Addressbook) getProperty(list);
            
            ab.remove(card);
            
            addProperty(list, ab);
        }
    }
    
    /**
     * Each call loads a new Terminplaner and saves it after the removal; nothing is saved when the
     * calendar name is not found.
     */
    public static void removeEvent(String calstring, vEvent event) {
        Terminplaner t = new Terminplaner();
        
        if (t.getvCalendar(calstring) != null) {
            t.getvCalendar(calstring).removeEvent(event);
            t.saveTerminplaner();
        }
    }
    
    /**
     * Returns the termine list of a freshly constructed Terminplaner.
     */
    public static List getTerminplaner(){
        Terminplaner terminplaner = new Terminplaner();
        return terminplaner.termine;
    }
    
    public static void addEvent(String cal, String event) {
        Terminplaner tp = new Terminplaner();
        
        tp.addTermin(new vCalendar(cal), event);
        tp.saveTerminplaner();
    }
    
    /**
     * The whole directory search runs inside the LDAPSearch constructor, so this blocks until it
     * ends; the status is dropped, and failures show up only as an empty or partial list.
     */
    public static List searchLDAPServer(String url, String name) {
        LDAPSearch ldaps = new LDAPSearch(url, name);
        return ldaps.results();
        
    }
    
    public static URL encrypt(URL message, String passwort) {
        System.out.println("encrypt(" + message.toString() + ");");
        return message;
    }
    
    public static String encrypt(String message, String passwort) {
        System.out.println("encrypt");
        return message;
    }
    
    public static URL decrypt(URL message, String passwort) {
        System.out.println("encrypt(" + message.toString() + ");");
        return message;
    }
    
    public static String decrypt(String message, String passwort) {
        System.out.println("encrypt");
        return message;
    }
    
    /**
     * If zipping throws an IOException, the original URL is returned, so the result does not show
     * whether compression happened.
     */
    public static URL zip(URL message) {
        Zip zipper = new Zip();
        try {
            return zipper.zip(message);
        } catch (IOException e) {
            return message;
        }
    }
    
    private static HashMap mapp;
    
    /**
     * "Filters" is absent until the first call, which creates the list; later calls append to and
     * re-store the same list.
     */
    public static void addFilters(Filters filter) {
        LinkedList ll = getFilters();
        if (ll == null) ll = new LinkedList();
        ll.add(filter);
        addProperty("Filters", ll);
    }
    
    /**
     * Requires "Filters" to exist and index to be in range; otherwise the get or the remove
     * throws.
     */
    public static void removeFilters(int index) {
        LinkedList ll = (LinkedList) getProperty("Filters");
        
        ll.remove(index);
        
        removeProperty("Filters");
        addProperty("Filters", ll);
    }
    
    public static LinkedList getFilters() {
        return (LinkedList) getProperty("Filters");
    }
    
    
    /**
     * Has the same preconditions as removeFilters: a missing list or a bad index throws.
     */
    public static Filters getFilter(int index ) {
        return (Filters) getFilters().get(index);
    }
    
    /**
     * Only the part before the first semicolon is used: "application/pdf; name=a.pdf" gives the
     * key "extviewapplication/pdf", whose stored value must be a File naming the viewer. Case is
     * kept, and an empty type has no token, so nextToken throws.
     */
    public static String getMimeCommand(String mimetype) {
        StringTokenizer st = new StringTokenizer(mimetype, ";");
        String type = st.nextToken();
        System.out.println("extview"+type);
        File f = (File)getProperty("extview"+type);
        if (f != null) {
            return f.getPath();
        }
        return null;
    }
    
    /**
     * Plain text and HTML parts go straight to the main display. Every other type is written to a
     * temp file and opened by running the viewer command with the file path appended after a
     * space.
     */
    public static void HandleAttachment(DataHandler messageattachent) {
        try {
            String mimetype = messageattachent.getContentType();
            
            
            StringTokenizer st = new StringTokenizer(mimetype, ";");
            // Upper-casing makes the match case-insensitive, so "text/HTML; charset=utf-8" is
            // treated as TEXT/HTML.
            String type = st.nextToken().toUpperCase();
            if (type.equals("TEXT/PLAIN")) {
                String attachent = (String) messageattachent.getContent();
                Main.mm.getDisplay().setContentType("text/plain");
                Main.mm.getDisplay().setText(attachent);
                return;
            }
            
            if (type.equals("TEXT/HTML")) {
                String attachent = (String) messageattachent.getContent();
                Main.mm.getDisplay().setContentType("text/html");
                Main.mm.getDisplay().setText(attachent);
                return;
            }
            
            File tempfile = File.createTempFile("rpatt", "");
            try (FileOutputStream attachmentFile = new FileOutputStream(tempfile)) {
                messageattachent.writeTo(attachmentFile);
            }
            String command = getMimeCommand(messageattachent.getContentType());
            if (command!=null) {
                Runtime.getRuntime().exec(command + " " + tempfile.getPath());
                // The temp file is deleted only at JVM exit, so the started viewer can still read
                // it; it is marked for deletion only when a viewer was started.
                tempfile.deleteOnExit();
            } else {
                GUIFacade.showErrorDialog("Diesem Dateityp ist keine Anwendung zugeordnet!", "Fehler");
            }
        } catch (IOException e) {
            GUIFacade.showErrorDialog(e, "Fehler");
        }
    }
    
    /**
     * Starts with the "--" separator line and appends each line of the file named by the "sigfile"
     * property, each ending in a newline. Without that property only the separator is returned; on
     * a read failure an error dialog is shown, and any lines read before it are kept.
     */
    public static String getSignature() {
        StringBuffer sigfile = new StringBuffer("--\n");
        if (getProperty("sigfile")!=null && ((String)getProperty("sigfile")).length()>0) {
            File sfile = new File((String)getProperty("sigfile"));
            try (RandomAccessFile stream = new RandomAccessFile(sfile, "r")) {
                long endpointer = stream.length();
                // Compares the file pointer with the length taken at the start, so reading ends
                // after the last line.
                while (stream.getFilePointer() < endpointer) {
                    sigfile.append(stream.readLine()+"\n");
                }
            } catch (Exception e) {
                GUIFacade.showErrorDialog("Signatur-Datei nicht gefunden!\n Es wird keine Signatur verwendet.", "Fehler");
            }
        }
        return sigfile.toString();
    }
    
    /**
     * Any write error shows one fixed error dialog, and nothing is returned to the caller.
     */
    public static void SaveAttachment(DataHandler messageattachent, File selectedFile) {
        try (FileOutputStream attachmentFile = new FileOutputStream(selectedFile)) {
            messageattachent.writeTo(attachmentFile);
            attachmentFile.close();
        } catch (IOException e) {
         GUIFacade.showErrorDialog("Und tschüß...", "Fehler");
       } 
    }
    /**
     * True exactly when a viewer File is stored for the part's base MIME type; the text types that
     * HandleAttachment shows inline are not considered.
     */
    public static boolean CanHandle(DataHandler messageattachent) {
        String command = getMimeCommand(messageattachent.getContentType());
        if (command!=null) {
            return true;
        }
        return false;
    }
}
