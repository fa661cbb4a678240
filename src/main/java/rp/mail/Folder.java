/*
 * Implements a JavaMail folder as a directory under the user's directory whose messages sit in a
 * vector in memory and are stored in that directory's inbox.rop file, each preceded by a "From "
 * line with sender and date. The naming constructor creates the directory and file if absent,
 * builds a Folder for every subdirectory recursively, then loads the file with readMessages. The
 * store keeps one open folder in its open field, which open, close, isOpen and create read or set.
 * saveMessages rewrites the whole file from the vector, and renameTo moves the directory and
 * updates the paths of all subfolders.
 */
package rp.mail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.MessagingException;

public class Folder extends javax.mail.Folder {
    /**
     * Formats the date written after the sender on each separator line.
     */
    static final DateFormat df= new SimpleDateFormat("d'. 'MMM' 'yyyy', 'HH:mm:ss");
    public Vector message = new Vector();
    private String fullname;
    public Vector subfolder = new Vector();
    private Folder parent;
    private int type;
    File file;

    /**
     * Every element must be an rp.mail.Message, since each is cast to one; messages are loaded
     * before being re-homed because their content may still come from the previous folder's file.
     */
    public void appendMessages(javax.mail.Message[] msgs) {
		System.out.println("appende Messages.");
		for (int i=0;i<msgs.length;i++) {
			try { ((Message)msgs[i]).loadContent(); } catch (IOException e) {} // still read from the old folder's file
            ((Message)msgs[i]).setFolder(this);
			message.addElement(msgs[i]);
		}
    }

    public void close(boolean expunge) {
		if (expunge)
			this.expunge();
		((Store)getStore()).open=null;
	}
    /**
     * Takes the store's currently open folder as parent, so a folder must be opened before this is
     * called.
     */
    public boolean create(int type) {
    	this.type=type;
		parent=((Store)getStore()).open;
    	parent.subfolder.addElement(this);
	    return true;
    }
    /**
     * Deletes the directory and all its contents whatever the recursive flag; the result is that
     * of deleting the top directory.
     */
    public boolean delete(boolean recursive) {
		return deleteFile(new File(((Store)getStore()).user.userdir+File.separatorChar+fullname));
    }
    private static boolean deleteFile(File f) {
		File[] files = f.listFiles();
		for (int i=0; files!=null && i<files.length; i++)
			deleteFile(files[i]);
		return f.delete();
    }
    /**
     * In the naming constructor parent is still null here, so the given name, which may already
     * hold separators, becomes the full name unchanged.
     */
    public void setName(String name) {
		if (parent!=null)
	    	fullname=new String(parent.getFullName()+File.separatorChar+name);
		else
	    	fullname=new String(name);
    }
    public boolean exists() {
		return true;
	}
    /**
     * Example: for [A deleted, B], A is removed at index 0, i drops to -1 and size to 1, so the
     * loop next checks B at index 0 instead of skipping it.
     */
    public javax.mail.Message[] expunge() {
    	Vector tmp = new Vector(); //For deleted messages of this session
		int size=message.size();
		for (int i=0;i<size;i++) {
		    try {
		        if ( ((Message)message.elementAt(i)).isSet(Flags.Flag.DELETED) ) {
					tmp.addElement(message.remove(i));
					i--;  //Adjust counters
					size--;
				}
		    }
		    catch (Exception e) {
				System.out.println("Flagabfrage schiefgegangen!");
		    }
		}
		javax.mail.Message [] mes = new javax.mail.Message[tmp.size()]; //This holds the messages deleted in 'this' expunge() run
		tmp.copyInto(mes);
		return mes;
    }
    public javax.mail.Folder getFolder(String name) {
    	return this;
    }
    public String getFullName() {
		return fullname;
    }
    public javax.mail.Message getMessage(int msgno) {
		return (javax.mail.Message)message.elementAt(msgno);
    }
    public int getMessageCount() {
		return message.size();
    }
    /**
     * Example: "inbox/work" with '/' as separator yields "work"; "inbox" yields "inbox".
     */
    public String getName() {
		int i=fullname.lastIndexOf(File.separatorChar);
		return fullname.substring(i+1); //No separator in the full name: i+1==0
    }
    public javax.mail.Folder getParent() {
		return parent;
    }
    public Flags getPermanentFlags() {
		return null;
    }
    public char getSeparator() {
		return '/';
    }
    public int getType() {
		return type;
    }
    public boolean hasNewMessages() {
		return false;
    }
    public boolean isOpen() {
		if (((Store)getStore()).open==this)
		    return true;
		else
		    return false;
    }
    public javax.mail.Folder[] list(java.lang.String pattern) {
    	javax.mail.Folder[] tmp;
		tmp = new javax.mail.Folder[subfolder.size()];
		subfolder.copyInto(tmp);
		return tmp;
    }
    public void open(int mode) {
    	((Store)getStore()).open=this;
    }
    /**
     * Paths in memory are updated only after the directory rename on disk succeeded.
     */
    public boolean renameTo(javax.mail.Folder folder) {
		String dir=((Store)getStore()).user.userdir+File.separatorChar;
		if (!new File(dir+fullname).renameTo(new File(dir+folder.getFullName())))
			return false;
		moveTo(folder.getFullName());
		return true;
    }
    /**
     * Recomputes full name and file for this folder and, through recursion, for every subfolder
     * below it.
     */
    private void moveTo(String name) {
		fullname=name;
		file=new File(((Store)getStore()).user.userdir+File.separatorChar+name+File.separatorChar+"inbox.rop");
		for (int i=0; i<subfolder.size(); i++) {
			Folder sub=(Folder)subfolder.elementAt(i);
			sub.moveTo(name+File.separatorChar+sub.getName());
		}
    }


    /**
     * All contents are loaded first because opening the FileOutputStream truncates the file that
     * unloaded messages would still be read from.
     */
    public boolean saveMessages() {
		try {
			for (int i=0; i < message.size();i++) {
				((Message)message.elementAt(i)).loadContent();
			}
			System.out.println("Speichere "+message.size()+" Nachrichten in Folder "+ fullname);
		    OutputStream os;
		    os = new FileOutputStream(file);//file ist die Liste der Nachrichten eines Folder
		    Message mes2; 
		    String ln;
		    String from="From ";
		    for (int i=0; i < message.size();i++) {
		    	mes2=(Message)message.elementAt(i);
		    	Address[] a=mes2.getFrom();
		    	java.util.Date sent=mes2.getSentDate();
		    	// The sender is the first From address or "-", the date the sent date or the
		    	// current time.
		    	ln=from+(a!=null && a.length>0 ? a[0].toString():"-")+" "+
		    		df.format(sent!=null ? sent : new java.util.Date())+'\n';
		    		os.write(ln.getBytes());
		    		mes2.writeTo(os);
		    		os.write(new String("\n").getBytes());
		    		os.flush();
		    }
		    os.close();
		    return true;
		} catch (Exception e) {
		    System.out.println("I/O-Fehler");
		    e.printStackTrace();   
		    // The file may be left partly written when this is reached.
		    return false;
		}   	
    }
    
    /**
     * Saves this folder and all sub-folders
     */
    public void saveAllMessages() {
    	// Subfolders are saved before this folder.
    	if(subfolder != null) {
	    	for(int i=0; i<subfolder.size(); i++)
	      		((Folder)subfolder.elementAt(i)).saveAllMessages();
	    	saveMessages();
    	}
    }
    
    /**
     * Each "From " line starts a message; constructing it from the file advances the pointer past
     * that message, and j numbers the messages from zero.
     */
    public void readMessages()
    throws MessagingException {
    	try (RandomAccessFile file = new RandomAccessFile(this.file,"r")) {
    		int j =0;
			
			String ln = file.readLine();
			while(ln!= null) {
			    if (ln.startsWith("From ")){
			    	Message mes = new Message(this,file,j++);//File Pointer steht jetzt am Anfang der naechsten Nachricht bzw am Ende der Datei
					// Recording the Message-ID in loadedUIDs makes checkAccount skip this message
					// when it is fetched from the server again.
					String uid=mes.getMessageID();
					if (uid!=null)
						((Store)getStore()).user.loadedUIDs.addElement(uid);
			    	message.addElement(mes);			
			    }
			    ln = file.readLine();
			}
			file.close(); 
		} catch (IOException e) {
			throw new MessagingException("I/O error reading mailbox", e);
		}
		System.out.println(""+message.size()+" Messages aus Datei "+file.getAbsolutePath()+" geladen.");

    }    
    
    /**
     * Returns null, not an empty array, when the folder holds no messages.
     */
    public Message[] getsMessages() {
    	if (message.size()==0)
    		return null;
    	Message[] x= new Message[message.size()];
    	message.copyInto(x);
    	return x;
    }

	public Folder(Store store) {
		super(store);
	}

   /**
    * Constructor for existing folders
    */
	public Folder(Store store, String name) {

		super(store);

		setName(name);

		File f = new File(((Store)getStore()).user.userdir
						  +File.separatorChar+getFullName());
		try { 
			f.mkdirs();
		} catch (Exception e) { 
			System.out.println("Fehlendes Inbox-Verzeichnis erstellt.");
		}
		// Create empty inbox.rop if missing
		file = new File(((Store)getStore()).user.userdir+File.separatorChar
						+getFullName()+File.separatorChar+"inbox.rop");
		// createNewFile leaves an existing inbox.rop untouched.
		try {
			file.createNewFile();
		} catch (Exception e) {
			System.out.println("Fehler beim Erzeugen der Datei: "+getFullName()+"inbox.rop");
		}

		String tmp1 [] = new File(((Store)getStore()).user.userdir
									+File.separatorChar+getFullName()).list();
		Vector subs = new Vector();
		for (int i=0; i<tmp1.length; i++) {
			if (new File(((Store)getStore()).user.userdir+File.separatorChar
							 +getFullName()+File.separatorChar
							 +tmp1[i]).isDirectory())
	    	subs.addElement(tmp1[i]);
		}
		for (int i=0; i<subs.size(); i++) {
			// The subfolder is built from this folder's name, so whole subtrees are loaded
			// recursively.
			Folder tmpfolder = new Folder(store,name+File.separatorChar+subs.elementAt(i));
		    subfolder.addElement(tmpfolder);
		}

		//Now getting messages
		try {
			// A read error is only logged, leaving the messages loaded before it in the folder.
			readMessages();
		} catch (Exception e) { 
			System.out.println("Fehler beim Lesen von " + file.getAbsolutePath());
		}

    }



}
