/*
 * A Swing window for entering or editing one contact card in four tabs: person data with emails,
 * telephone numbers, miscellaneous data with photo and address book, and postal addresses. Emails,
 * addresses and telephone numbers are kept in three LinkedLists, and each JList shows one string
 * per entry in the same order, so a JList index is also the list index. A "change" button copies
 * the selected entry into the input fields and stores its index in mEMail, mAddress or mPhone; the
 * next "add" press replaces that entry instead of appending. refresh copies an existing card in
 * temp into the form. The save button does the reverse: it builds a fresh vCard from the form and
 * the lists and passes it to GUIToCoreFacade under the chosen address book.
 */
package rp.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rp.core.Address;
import rp.core.Email;
import rp.core.GUIToCoreFacade;
import rp.core.Name;
import rp.core.Telephone;
import rp.core.vCard;

/**
 * This is a basic JFrame for creating and editing one visit card.
 */
public class vCardEdit extends JFrame {
    JPanel contentPane;
    JToolBar jToolBar=new JToolBar();
    JButton jButton1 = new JButton();
    JButton jButtonIconSave = new JButton();
    JButton jButton3 = new JButton();
    ImageIcon bookIcon;
    ImageIcon saveIcon;
    ImageIcon helpIcon;
    ImageIcon opened;
    /**
     * html1 and html2 wrap an image URL into an HTML fragment; the 110x135 image size matches the
     * bounds jbInit gives jEditorPanePhoto.
     */
    String html1="<HTML><BODY><IMG SRC=\"";
    String html2="\" NAME=\"photo\" WIDTH=110 HEIGHT=135></BODY></HTML>";
    
    /**
     * These three lists hold Email, Address and Telephone objects. The refresh methods keep each
     * JList in the same order, and the delete and change handlers rely on that when they use a
     * JList selection index directly as a list index.
     */
    LinkedList emails=new LinkedList();
    LinkedList addresses=new LinkedList();
    LinkedList phone=new LinkedList();
    
    /**
     * Card whose contents refresh shows. The save handler replaces it with a newly built vCard.
     */
    vCard temp;
    /**
     * del and abbuchalt are passed to GUIToCoreFacade.removeAddress just before the new card is
     * added. This class never assigns them, so they hold whatever a caller stored, or null as
     * field defaults.
     */
    vCard del;
    String abbuchalt;
    /**
     * -1 means the next phone add appends. Any other value is the index picked by the phone change
     * button, and the next add replaces the entry at that index.
     */
    private int mPhone=-1;
    
    private int mEMail=-1;
    private int mAddress=-1;
    
    BorderLayout borderLayout1 = new BorderLayout();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel Person = new JPanel();
    JPanel Telefon = new JPanel();
    JPanel Adresse = new JPanel();
    JPanel Sonstige = new JPanel();

    JTextField jTFFormatedName = new JTextField();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JTextField jTFPrefix = new JTextField();
    JTextField jTFSuffix = new JTextField();
    JTextField jTFFirstName = new JTextField();
    JLabel jLabel8 = new JLabel();
    JTextField jTFFamilyName = new JTextField();
    JTextField jTFAdditional = new JTextField();
    JLabel jLabel10 = new JLabel();
    JTextField jTFURL = new JTextField();
    JLabel jLabel9 = new JLabel();
    JTextField jTFTitle = new JTextField();
    JLabel jLabel11 = new JLabel();
    JTextField jTFEmail = new JTextField();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList jListEmails = new JList();
    JButton jButtonEmailAdd = new JButton();
    JButton jButtonEmailDel = new JButton();
    JButton jButtonEmailEdit = new JButton();
    JComboBox jComboBoxEmailType = new JComboBox();
    JComboBox jComboBoxPhone1 = new JComboBox();
    JTextField jTFPhone1 = new JTextField();
    JLabel jLabel12 = new JLabel();
    JLabel jLabel13 = new JLabel();
    JLabel jLabel14 = new JLabel();
    JLabel jLabel15 = new JLabel();
    JLabel jLabel16 = new JLabel();
    JLabel jLabel17 = new JLabel();
    JTextField jTFPostOffice = new JTextField();
    JTextField jTFExtended = new JTextField();
    JTextField jTFStreet = new JTextField();
    JTextField jTFLocality = new JTextField();
    JTextField jTFPostalCode = new JTextField();
    JTextField jTFRegion = new JTextField();
    JLabel jLabel18 = new JLabel();
    JTextField jTFCountry = new JTextField();
    JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder1;
    JCheckBox jCheckBoxDomestic = new JCheckBox();
    JCheckBox jCheckBoxInternational = new JCheckBox();
    JCheckBox jCheckBoxPostal = new JCheckBox();
    JCheckBox jCheckBoxParcel = new JCheckBox();
    JCheckBox jCheckBoxHome = new JCheckBox();
    JCheckBox jCheckBoxWork = new JCheckBox();
    JScrollPane jScrollPane2 = new JScrollPane();
    JList jListAddresses = new JList();
    JButton jButtonAddressAdd = new JButton();
    JButton jButtonAddressDel = new JButton();
    JButton jButtonAddressChange = new JButton();
    JLabel jLabel20 = new JLabel();
    JTextField jTFPhoto = new JTextField();
    JLabel jLabel21 = new JLabel();
    JTextField jTFLongitude = new JTextField();
    JLabel jLabel22 = new JLabel();
    JTextField jTFLatitude = new JTextField();
    JScrollPane jScrollPane3 = new JScrollPane();
    JTextArea jTANote = new JTextArea();
    JPanel jPanel2 = new JPanel();
    TitledBorder titledBorder2;
    JLabel jLabel19 = new JLabel();
    /**
     * Runs during field initialization, before the constructor body. The "ABList" property must
     * therefore already hold a List when a vCardEdit is created, because new Vector(ab) throws
     * NullPointerException on null and otherwise copies the names into the address book combo box.
     */
    List ab=(List)GUIToCoreFacade.getProperty("ABList");
    JComboBox jComboBoxABuch=new JComboBox(new Vector(ab));
    JLabel jLabelLogo = new JLabel();
    JScrollPane jScrollPane4 = new JScrollPane();
    JList jListPhone = new JList();
    JButton jButtonPhoneAdd = new JButton();
    JButton jButtonPhoneChange = new JButton();
    JButton jButtonPhoneDel = new JButton();
    JLabel jLabel24 = new JLabel();
    JLabel jLabel25 = new JLabel();
    /**
     * Shows the photo as rendered HTML, built from html1, a URL and html2.
     */
    JEditorPane jEditorPanePhoto = new JEditorPane();
    JButton jButtonFile = new JButton();
    Border border1;
    
    /**
     * This method updates some fields.
     */
    public void updateFields(){
        if(temp!=null){
            jTFFormatedName.setText(temp.getName().getFormated());
            jTFFirstName.setText(temp.getName().getGiven());
            jTFFamilyName.setText(temp.getName().getFamily());
        }
    }
    
    
    /**
     * This method initialize all Graphical Components.
     */
    private void jbInit() throws Exception {
	border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142,142,142));
	jLabel19.setText("Adressbuch");
	jLabel19.setBounds(new Rectangle(15, 120, 75, 20));
	jComboBoxABuch.setToolTipText("Wählen Sie hier das Adressbuch");
	jComboBoxABuch.setBounds(new Rectangle(100, 120, 130, 20));
        // getResource returns null if an image is not on the classpath. The ImageIcon constructor
        // then throws, and the constructor catches the exception and prints it, leaving the rest
        // of the window unbuilt.
        bookIcon=new ImageIcon(getClass().getResource("/images/BOOK.GIF"));
        saveIcon=new ImageIcon(getClass().getResource("/images/SAVE.GIF"));
        helpIcon=new ImageIcon(getClass().getResource("/images/HELP.GIF"));
        opened= new ImageIcon(getClass().getResource("/images/OPENED.GIF"));
        contentPane = (JPanel) this.getContentPane();
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"Notiz");
        contentPane.setLayout(borderLayout1);
        this.setResizable(false);
        this.setSize(new Dimension(398, 366));
        this.setTitle("vCard Editor");
        jButton1.setIcon(bookIcon);
        jButton1.setToolTipText("Open File");
        // The open button asks for a .vcf file. A null result means no file was chosen and nothing
        // changes. Otherwise it imports into the current card, creating one if temp is null, and
        // refresh then replaces the three lists and the field texts with the card's contents.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                File f = GUIFacade.browse("vCard (*.vcf)", new String[] {"vcf"}, vCardEdit.this);
                if (f != null) {
                    if (temp == null) temp = new vCard();
                    temp.importCard(f);
                    refresh();
                }
            }
        });
        jButtonIconSave.setIcon(saveIcon);
        jButtonIconSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonIconSave_actionPerformed(e);
            }
        });
        jButtonIconSave.setToolTipText("vCard wird gespeichert");
        jButton3.setIcon(helpIcon);
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton3_actionPerformed(e);
            }
        });
        jButton3.setToolTipText("Help");
        // A null layout on each tab means the setBounds calls below are the only positioning.
        Person.setLayout(null);
        Telefon.setLayout(null);
        Adresse.setLayout(null);
        Sonstige.setLayout(null);
        jTFFormatedName.setBounds(new Rectangle(100, 10, 275, 20));
        jLabel1.setBounds(new Rectangle(15, 46, 45, 20));
        jLabel2.setText("Form. Name");
        jLabel2.setBounds(new Rectangle(15, 10, 130, 20));
        jLabel3.setToolTipText("");
        jLabel3.setText("Präfix");
        jLabel3.setBounds(new Rectangle(15, 35, 45, 20));
        jLabel4.setText("Suffix");
        jLabel4.setBounds(new Rectangle(230, 35, 45, 20));
        jLabel5.setText("Vorname");
        jLabel5.setBounds(new Rectangle(15, 60, 70, 20));
        jLabel6.setText("Zusatzname");
        jLabel6.setBounds(new Rectangle(210, 60, 70, 20));
        jLabel7.setText("Name");
        jLabel7.setBounds(new Rectangle(15, 85, 85, 20));
        jTFPrefix.setBounds(new Rectangle(100, 35, 100, 20));
        jTFSuffix.setBounds(new Rectangle(280, 35, 95, 20));
        jTFFirstName.setBounds(new Rectangle(100, 60, 100, 20));
        jLabel8.setToolTipText("");
        jLabel8.setText("Geburtstag");
        jLabel8.setBounds(new Rectangle(15, 110, 81, 20));
        jTFFamilyName.setBounds(new Rectangle(100, 85, 275, 20));
        jTFAdditional.setBounds(new Rectangle(280, 60, 95, 20));
        jLabel10.setText("URL");
        jLabel10.setBounds(new Rectangle(15, 135, 53, 20));
        jTFURL.setBounds(new Rectangle(100, 135, 275, 20));
        jLabel9.setText("Titel");
        jLabel9.setBounds(new Rectangle(231, 110, 45, 20));
        jTFTitle.setBounds(new Rectangle(280, 110, 95, 20));
        jLabel11.setText("Email");
        jLabel11.setBounds(new Rectangle(15, 160, 53, 20));
        jTFEmail.setBounds(new Rectangle(100, 160, 180, 20));
        jScrollPane1.setBounds(new Rectangle(15, 185, 249, 85));
        jButtonEmailAdd.setToolTipText("Um die Email in die Liste einzufügen, klicken Sie hier");
        jButtonEmailAdd.setText("einfügen");
        jButtonEmailAdd.setBounds(new Rectangle(280, 190, 90, 20));
        jButtonEmailAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonEmailAdd_actionPerformed(e);
            }
        });
        jButtonEmailDel.setToolTipText("Hiermit entfernen Sie die markierte Email");
        jButtonEmailDel.setText("entfernen");
        jButtonEmailDel.setBounds(new Rectangle(280, 215, 90, 20));
        jButtonEmailDel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonEmailDel_actionPerformed(e);
            }
        });
        jButtonEmailEdit.setToolTipText("Durch das Klicken diesen Buttons können Sie die markierte Email ändern");
        jButtonEmailEdit.setText("ändern");
        jButtonEmailEdit.setBounds(new Rectangle(280, 240, 90, 20));
        jButtonEmailEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonEmailEdit_actionPerformed(e);
            }
        });
        jComboBoxEmailType.setToolTipText("Hier können Sie den Typ der Email auswählen");
        jComboBoxEmailType.setBounds(new Rectangle(290, 160, 85, 20));
        jComboBoxPhone1.setToolTipText("Wählen Sie hier die Art des Telefons aus");
        jComboBoxPhone1.setBounds(new Rectangle(15, 40, 95, 20));
        jTFPhone1.setBounds(new Rectangle(130, 40, 240, 20));
        jLabel12.setText("Postfach");
        jLabel12.setBounds(new Rectangle(15, 5, 90, 20));
        jLabel13.setText("Erweitert");
        jLabel13.setBounds(new Rectangle(15, 30, 90, 20));
        jLabel14.setText("Straße");
        jLabel14.setBounds(new Rectangle(15, 55, 90, 20));
        jLabel15.setText("Ort");
        jLabel15.setBounds(new Rectangle(15, 80, 90, 20));
        jLabel16.setText("PLZ");
        jLabel16.setBounds(new Rectangle(15, 105, 90, 20));
        jLabel17.setText("Bundesland");
        jLabel17.setBounds(new Rectangle(15, 130, 90, 20));
        jTFPostOffice.setBounds(new Rectangle(100, 5, 150, 20));
        jTFExtended.setBounds(new Rectangle(100, 30, 150, 20));
        jTFStreet.setBounds(new Rectangle(100, 55, 150, 20));
        jTFLocality.setBounds(new Rectangle(100, 80, 150, 20));
        jTFPostalCode.setBounds(new Rectangle(100, 105, 150, 20));
        jTFRegion.setBounds(new Rectangle(100, 130, 150, 20));
        jLabel18.setText("Staat");
        jLabel18.setBounds(new Rectangle(15, 155, 90, 20));
        jTFCountry.setBounds(new Rectangle(100, 155, 150, 20));
        jPanel1.setBorder(titledBorder1);
        jPanel1.setToolTipText("Hier können Sie die Art der Adresse auswählen");
        jPanel1.setBounds(new Rectangle(256, 5, 130, 161));
        jPanel1.setLayout(null);
        jCheckBoxDomestic.setText("häuslich");
        jCheckBoxDomestic.setBounds(new Rectangle(10, 10, 81, 23));
        jCheckBoxInternational.setText("international");
        jCheckBoxInternational.setBounds(new Rectangle(10, 35, 105, 23));
        jCheckBoxPostal.setText("Post");
        jCheckBoxPostal.setBounds(new Rectangle(10, 60, 64, 23));
        jCheckBoxParcel.setText("Pakete");
        jCheckBoxParcel.setBounds(new Rectangle(10, 85, 62, 23));
        jCheckBoxHome.setText("Heim");
        jCheckBoxHome.setBounds(new Rectangle(10, 110, 60, 23));
        jCheckBoxWork.setText("Arbeit");
        jCheckBoxWork.setBounds(new Rectangle(10, 135, 56, 23));
        jScrollPane2.setBounds(new Rectangle(15, 190, 254, 81));
        jButtonAddressAdd.setToolTipText("Klicken Sie hier, um die Adresse in die untere Liste einzufügen");
        jButtonAddressAdd.setText("einfügen");
        jButtonAddressAdd.setBounds(new Rectangle(280, 190, 89, 20));
        jButtonAddressAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonAddressAdd_actionPerformed(e);
            }
        });
        jButtonAddressDel.setToolTipText("Klicken Sie hier, um die markierte Adresse zu löschen");
        jButtonAddressDel.setText("löschen");
        jButtonAddressDel.setBounds(new Rectangle(280, 215, 89, 20));
        jButtonAddressDel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonAddressDel_actionPerformed(e);
            }
        });
        jButtonAddressChange.setToolTipText("Klicken Sie hier, um die markierte Adresse zu ändern");
        jButtonAddressChange.setText("ändern");
        jButtonAddressChange.setBounds(new Rectangle(280, 240, 89, 20));
        jButtonAddressChange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonAddressChange_actionPerformed(e);
            }
        });
        jLabel20.setText("Photo");
        jLabel20.setBounds(new Rectangle(15, 35, 53, 20));
        jTFPhoto.setToolTipText("Tragen Sie hier die URL des Photos ein");
        jTFPhoto.setBounds(new Rectangle(85, 35, 160, 20));
        // A JTextField fires its action on Enter, so the photo preview updates when the user
        // confirms the URL with Enter.
        jTFPhoto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jTFPhoto_actionPerformed(e);
            }
        });
        jLabel21.setText("longitude");
        jLabel21.setBounds(new Rectangle(15, 60, 69, 20));
        jTFLongitude.setBounds(new Rectangle(85, 60, 77, 20));
        jLabel22.setText("latitude");
        jLabel22.setBounds(new Rectangle(15, 85, 53, 20));
        jTFLatitude.setBounds(new Rectangle(85, 85, 77, 20));
        jScrollPane3.setBounds(new Rectangle(12, 191, 370, 76));
        jTANote.setWrapStyleWord(true);
        jTANote.setLineWrap(true);
        jTANote.setToolTipText("Hier können Sie eine beliebige Notiz eintragen");
        jPanel2.setBorder(titledBorder2);
        jPanel2.setBounds(new Rectangle(4, 174, 385, 99));
        jListEmails.setToolTipText("Hier sehen Sie die Lister aller Emails der Person");
        jListEmails.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListAddresses.setToolTipText("In dieser Liste können Sie alle Adressen sehen, welcher der aktuellen vCard zugeordnet wurden");
        jListAddresses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane4.setBounds(new Rectangle(15, 100, 265, 150));
        jListPhone.setToolTipText("Hier können Sie die Lister aller in dieser vCard eingetragenen Nummern sehen.");
        jListPhone.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jButtonPhoneAdd.setToolTipText("Klicken Sie hier, um die Nummer in die Liste einzutragen");
        jButtonPhoneAdd.setText("eintragen");
        jButtonPhoneAdd.setBounds(new Rectangle(290, 120, 90, 20));
        jButtonPhoneAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonPhoneAdd_actionPerformed(e);
            }
        });
        jButtonPhoneChange.setToolTipText("Klicken Sie hier, um die Nummer zu bearbeiten");
        jButtonPhoneChange.setText("ändern");
        jButtonPhoneChange.setBounds(new Rectangle(290, 145, 90, 20));
        jButtonPhoneChange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonPhoneChange_actionPerformed(e);
            }
        });
        jButtonPhoneDel.setToolTipText("Klicken Sie hier, um die markierte Nummer zu entfernen");
        jButtonPhoneDel.setText("löschen");
        jButtonPhoneDel.setBounds(new Rectangle(290, 170, 90, 20));
        jButtonPhoneDel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonPhoneDel_actionPerformed(e);
            }
        });
        jLabel24.setText("Typ:");
        jLabel24.setBounds(new Rectangle(15, 25, 53, 15));
        jLabel25.setText("Nummer:");
        jLabel25.setBounds(new Rectangle(130, 25, 82, 15));
        jEditorPanePhoto.setText("jEditorPane1");
        jEditorPanePhoto.setBackground(UIManager.getColor("windowBorder"));
        jEditorPanePhoto.setEditable(false);
        jEditorPanePhoto.setBounds(new Rectangle(270, 7, 110, 135));
        jEditorPanePhoto.setContentType("text/html");
        // Until a photo URL is entered, the pane shows the placeholder image from the classpath,
        // built with the same html1/html2 wrapper as a real photo.
        jEditorPanePhoto.setText(html1+getClass().getResource("/images/PHODUMMY.GIF").toString()+html2);
        jEditorPanePhoto.setBorder(border1);
        jEditorPanePhoto.setToolTipText("Hier wird das Photo angezeigt");
        jButtonFile.setBorderPainted(false);
        jButtonFile.setIcon(opened);
        jButtonFile.setBounds(new Rectangle(243, 35, 23, 20));
        // jButtonFile gets two listeners: the empty jButtonFile_actionPerformed and a
        // PhotoListener that receives this frame.
        jButtonFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonFile_actionPerformed(e);
            }
        });
        jButtonFile.addActionListener(new PhotoListener(this));
        // The birthday fields are declared below this method. Instance field initializers run
        // before the constructor body, so they already exist when jbInit uses them.
        jTFBirthdayDay.setToolTipText("Tag");
        jTFBirthdayDay.setBounds(new Rectangle(100, 110, 27, 20));
        jTFBirthdayMonth.setToolTipText("Monat");
        jTFBirthdayMonth.setBounds(new Rectangle(132, 110, 27, 20));
        jTFBirthdayYear.setToolTipText("Jahr");
        jTFBirthdayYear.setBounds(new Rectangle(164, 110, 46, 20));
        jLabel23.setText(".");
        jLabel23.setBounds(new Rectangle(160, 110, 3, 20));
        jLabel26.setBounds(new Rectangle(128, 110, 3, 20));
        jLabel26.setText(".");
        
        jToolBar.add(jButton1);
        jToolBar.add(jButtonIconSave);
        jToolBar.add(jButton3);
        
        
        // The tab order follows the add order: Person, Telefon, Sonstige, and then Adresse, which
        // is added near the end.
        contentPane.add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.add(Person,  "Person");
        Person.add(jTFFormatedName, null);
        Person.add(jLabel1, null);
        Person.add(jLabel2, null);
        Person.add(jLabel3, null);
        Person.add(jLabel5, null);
        Person.add(jLabel6, null);
        Person.add(jLabel7, null);
        Person.add(jTFFirstName, null);
        Person.add(jTFAdditional, null);
        Person.add(jLabel8, null);
        Person.add(jLabel10, null);
        Person.add(jTFURL, null);
        Person.add(jTFSuffix, null);
        Person.add(jTFPrefix, null);
        Person.add(jTFFamilyName, null);
        Person.add(jLabel4, null);
        Person.add(jTFBirthdayDay, null);
        Person.add(jTFTitle, null);
        Person.add(jLabel9, null);
        Person.add(jLabel11, null);
        Person.add(jTFEmail, null);
        Person.add(jScrollPane1, null);
        Person.add(jButtonEmailAdd, null);
        Person.add(jButtonEmailDel, null);
        Person.add(jButtonEmailEdit, null);
        Person.add(jComboBoxEmailType, null);
        Person.add(jLabel26, null);
        Person.add(jTFBirthdayMonth, null);
        Person.add(jLabel23, null);
        Person.add(jTFBirthdayYear, null);
        jScrollPane1.getViewport().add(jListEmails, null);
        jTabbedPane1.add(Telefon,  "Telefon" );
        Telefon.add(jScrollPane4, null);
        Telefon.add(jButtonPhoneAdd, null);
        Telefon.add(jButtonPhoneChange, null);
        Telefon.add(jButtonPhoneDel, null);
        Telefon.add(jComboBoxPhone1, null);
        Telefon.add(jTFPhone1, null);
        Telefon.add(jLabel25, null);
        Telefon.add(jLabel24, null);
        jScrollPane4.getViewport().add(jListPhone, null);
        jTabbedPane1.add(Sonstige, "Sonstige");
        Sonstige.add(jLabel20, null);
        Sonstige.add(jLabel21, null);
        Sonstige.add(jLabel22, null);
        Sonstige.add(jTFPhoto, null);
        Sonstige.add(jTFLongitude, null);
        Sonstige.add(jTFLatitude, null);
        Sonstige.add(jScrollPane3, null);
        Sonstige.add(jPanel2, null);
        Sonstige.add(jLabel19, null);
	// The combo box is editable, so the user can type a new address book name. The save handler
	// casts the selected item to String and uses it as the book name.
	jComboBoxABuch.setEditable(true);
        Sonstige.add(jComboBoxABuch, null);
        Sonstige.add(jEditorPanePhoto, null);
        Sonstige.add(jButtonFile, null);
        // The order of these email types matters. The add handler stores selected index + 1 as the
        // Email type, and the edit handler subtracts 1 again. For example, "Internet" at index 5
        // is stored as type 6.
        DefaultComboBoxModel cb1=new DefaultComboBoxModel();
        cb1.addElement(new String("AOL"));
        cb1.addElement(new String("AppleLink"));
        cb1.addElement(new String("AT&T"));
        cb1.addElement(new String("CIS"));
        cb1.addElement(new String("eWorld"));
        cb1.addElement(new String("Internet"));
        cb1.addElement(new String("IBM Mail"));
        cb1.addElement(new String("MCI Mail"));
        cb1.addElement(new String("PowerShare"));
        cb1.addElement(new String("Prodigy"));
        cb1.addElement(new String("Telex"));
        cb1.addElement(new String("X.400"));
        
        jComboBoxEmailType.setModel(cb1);
        
        // The order of these phone types matters. The phone add handler passes the raw index 0–12
        // to Telephone, and jButtonPhoneChange maps the card's flags back to these same positions,
        // from 0 for "Bevorzugt" to 12 for "Video".
        DefaultComboBoxModel cb2=new DefaultComboBoxModel();
        cb2.addElement(new String("Bevorzugt"));
        cb2.addElement(new String("Arbeit"));
        cb2.addElement(new String("Privat"));
        cb2.addElement(new String("Voice"));
        cb2.addElement(new String("Fax"));
        cb2.addElement(new String("Massege"));
        cb2.addElement(new String("Mobil"));
        cb2.addElement(new String("Pager"));
        cb2.addElement(new String("BBS"));
        cb2.addElement(new String("Modem"));
        cb2.addElement(new String("Auto"));
        cb2.addElement(new String("ISDN"));
        cb2.addElement(new String("Video"));
        
        jComboBoxPhone1.setModel(cb2);
        // Preselects index 5, "Internet", as the default email type.
        jComboBoxEmailType.setSelectedIndex(5);
        jScrollPane3.getViewport().add(jTANote, null);

        jTabbedPane1.add(Adresse,  "Adresse" );
        Adresse.add(jLabel12, null);
        Adresse.add(jLabel13, null);
        Adresse.add(jLabel14, null);
        Adresse.add(jLabel15, null);
        Adresse.add(jLabel16, null);
        Adresse.add(jLabel17, null);
        Adresse.add(jTFPostOffice, null);
        Adresse.add(jTFExtended, null);
        Adresse.add(jTFStreet, null);
        Adresse.add(jTFLocality, null);
        Adresse.add(jTFPostalCode, null);
        Adresse.add(jTFRegion, null);
        Adresse.add(jLabel18, null);
        Adresse.add(jTFCountry, null);
        Adresse.add(jPanel1, null);
        jPanel1.add(jCheckBoxInternational, null);
        jPanel1.add(jCheckBoxDomestic, null);
        jPanel1.add(jCheckBoxPostal, null);
        jPanel1.add(jCheckBoxParcel, null);
        jPanel1.add(jCheckBoxHome, null);
        jPanel1.add(jCheckBoxWork, null);
        Adresse.add(jScrollPane2, null);
        Adresse.add(jButtonAddressAdd, null);
        Adresse.add(jButtonAddressDel, null);
        Adresse.add(jButtonAddressChange, null);
        jScrollPane2.getViewport().add(jListAddresses, null);
        // The toolbar is added last at NORTH, above the tabbed pane in CENTER.
        contentPane.add(jToolBar, BorderLayout.NORTH);
    }
    /**
     * Declared after jbInit but still initialized before the constructor runs, as noted where
     * jbInit uses them.
     */
    JTextField jTFBirthdayDay = new JTextField();
    JTextField jTFBirthdayMonth = new JTextField();
    JTextField jTFBirthdayYear = new JTextField();
    JLabel jLabel23 = new JLabel();
    JLabel jLabel26 = new JLabel();
    /**
     * This method creates a new Name object from the name fields.
     */
    private Name getPName(){
        Name name=new Name();
        name.setAdditional(jTFAdditional.getText());
        name.setFamily(jTFFamilyName.getText());
        name.setGiven(jTFFirstName.getText());
        name.setPrefix(jTFPrefix.getText());
        name.setSuffix(jTFSuffix.getText());
        if(jTFFormatedName.getText().length()==0)
            name.setFormated(name.suggestFormatedName());
        else
            name.setFormated(jTFFormatedName.getText());
        return name;
    }
    
    /**
     * This method returns the list of email objects.
     */
    private LinkedList getEmail(){
        return emails;    
    }
    
    /**
     * This method returns the list of address objects.
     */
    private LinkedList getAddresses(){
        return addresses;    
    }
    
    /**
     * This method returns the list of telephone objects.
     */
    private LinkedList getTelefon(){
        return phone;    
    }    
    
    /**
     * This method refreshes the address list.
     */
    private void refreshAddressList(){
        Iterator it=addresses.iterator();
        Object adds[]=new Object[addresses.size()];
        int count=0;
        while(it.hasNext()){
            adds[count]=((Address)(it.next())).getStreet();
            count++;
        }
        jListAddresses.setListData(adds);
    }
    
    /**
     * This method refreshes the email list.
     */
    private void refreshEmailList(){
        Iterator it=emails.iterator();
        Object eadds[]=new Object[emails.size()];
        int count=0;
        while(it.hasNext()){
            eadds[count]=((Email)(it.next())).getEmail();
            count++;
        }
        jListEmails.setListData(eadds);
    }
    
    /**
     * This method refreshes the phone number list.
     */
    private void refreshPhoneFields(){
        Iterator it=phone.iterator();
        Object padds[]=new Object[phone.size()];
        int count=0;
        while(it.hasNext()){
            padds[count]=((Telephone)(it.next())).getNumber();
            count++;
        }
        jListPhone.setListData(padds);
    }
    
    /**
     * This method refreshes the name panel.
     */
    private void refreshName(){
        jTFFormatedName.setText(temp.getName().getFormated());
        jTFPrefix.setText(temp.getName().getPrefix());
        jTFSuffix.setText(temp.getName().getSuffix());
        jTFFamilyName.setText(temp.getName().getFamily());
        jTFAdditional.setText(temp.getName().getAdditional());
        jTFFirstName.setText(temp.getName().getGiven());
        jTFTitle.setText(temp.getTitle());
    }
    
    /**
     * This method refreshes the VCardEditPane. 
     * This can be used for showing the infomation in the edit pane.
     */
    public void refresh(){
        emails=temp.getEmail();
        phone=temp.getTelephone();
        addresses=temp.getAddress();
        // The birthday fields are written only when the card has a birthday; otherwise they keep
        // their earlier text. For example, 3 March 1990 shows as 3, 3 and 1990.
        if(temp.getBirthday()!=null){
            jTFBirthdayDay.setText(String.valueOf(temp.getBirthday().get(Calendar.DAY_OF_MONTH)));
            // Calendar months are zero-based
            jTFBirthdayMonth.setText(String.valueOf(temp.getBirthday().get(Calendar.MONTH)+1));
            jTFBirthdayYear.setText(String.valueOf(temp.getBirthday().get(Calendar.YEAR)));
        }
        // A missing URL or photo shows as an empty field rather than the text "null".
        jTFURL.setText(temp.getUrl()==null ? "" : temp.getUrl().toString());
        jTFPhoto.setText(temp.getPhoto()==null ? "" : temp.getPhoto().toString());
        jTANote.setText(temp.getNote());
        // The lists are refreshed from the fields assigned above, so this must come after those
        // assignments.
        refreshEmailList();
        refreshAddressList();
        refreshPhoneFields();
        refreshName();
    }
    
    /**
     * This is a action event for closing the aplication.
     */
    public void jMenuFileExit_actionPerformed(ActionEvent e) {
	System.exit(0);
    }
    
    /**
     * This shows a centered, modal AboutBox.
     */
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
	vCardEdit_AboutBox dlg = new vCardEdit_AboutBox(this);
	Dimension dlgSize = dlg.getPreferredSize();
	Dimension frmSize = getSize();
	Point loc = getLocation();
	dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
	dlg.setModal(true);
	dlg.show();
    }
    
    /**
     * Hides and disposes the window when it is closed.
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            this.setVisible(false);
            this.dispose();
        }
    }
    
    /**
     * Constructor
     */
    public vCardEdit() {      
       enableEvents(AWTEvent.WINDOW_EVENT_MASK);
       try {
            jbInit();
        }
       catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This action is called when an Email were added into the list.
     */
    void jButtonEmailAdd_actionPerformed(ActionEvent e) {
        if(jTFEmail.getText().length()>0){
            Email email=new Email(jTFEmail.getText(),jComboBoxEmailType.getSelectedIndex()+1);
            // Writes the computed type number to standard output.
            System.out.println(jComboBoxEmailType.getSelectedIndex()+1);
            if(mEMail==-1)
                emails.add(email);
            else{
                emails.add(mEMail,email);
                emails.remove(mEMail+1);
            }
            refreshEmailList();
            // Resetting to -1 makes the next add append again.
            mEMail=-1;
        }
    }
    
    /**
     * This action is called when any Email were deleted from the list.
     */
    void jButtonEmailDel_actionPerformed(ActionEvent e) {
        if (jListEmails.getSelectedIndex() < 0) return;
        emails.remove(jListEmails.getSelectedIndex());
        refreshEmailList();
    }
    
    
    /**
     * Only loads the selected email into the input fields and remembers its index. The list is
     * unchanged until the add button is pressed. getType() − 1 undoes the + 1 used when adding, so
     * type 6 selects index 5, "Internet".
     */
    void jButtonEmailEdit_actionPerformed(ActionEvent e) {
        if (jListEmails.getSelectedIndex() < 0) return;
        Email email=(Email)(emails.get(jListEmails.getSelectedIndex()));
        mEMail=jListEmails.getSelectedIndex();
        jTFEmail.setText(email.getEmail());
        jComboBoxEmailType.setSelectedIndex(email.getType()-1);
    }
    
    /**
     * This action is called when an address has been added.
     */
    void jButtonAddressAdd_actionPerformed(ActionEvent e) {
        Address add=new Address();
        add.setCountry(jTFCountry.getText());
        add.setExtendedAddress(jTFExtended.getText());
        add.setLocality(jTFLocality.getText());
        add.setPostalCode(jTFPostalCode.getText());
        add.setPostOfficeAddress(jTFPostOffice.getText());
        add.setRegion(jTFRegion.getText());
        add.setStreet(jTFStreet.getText());
        add.setDomestic(jCheckBoxDomestic.isSelected());
        add.setHome(jCheckBoxHome.isSelected());
        add.setInternational(jCheckBoxInternational.isSelected());
        add.setParcel(jCheckBoxParcel.isSelected());
        add.setPostal(jCheckBoxPostal.isSelected());
        add.setWork(jCheckBoxWork.isSelected());
        if(mAddress==-1)
            addresses.add(add);
        else{
            addresses.add(mAddress,add);
            addresses.remove(mAddress+1);
        }
        mAddress=-1;
        refreshAddressList();

    }
    
    /**
     * This action is called when an address has been deleted.
     */
    void jButtonAddressDel_actionPerformed(ActionEvent e) {
        if (jListAddresses.getSelectedIndex() < 0) return;
        addresses.remove(jListAddresses.getSelectedIndex());
        refreshAddressList();
    }
    
    /**
     * This action is called when an address has been changed.
     */
    void jButtonAddressChange_actionPerformed(ActionEvent e) {
        if (jListAddresses.getSelectedIndex() < 0) return;
        mAddress=jListAddresses.getSelectedIndex();
        Address a=(Address)(addresses.get(mAddress));
        jTFCountry.setText(a.getCountry());
        jTFExtended.setText(a.getExtendedAddress());
        jTFLocality.setText(a.getLocality());
        jTFPostalCode.setText(a.getPostalCode());
        jTFPostOffice.setText(a.getPostOfficeAddress());
        jTFRegion.setText(a.getRegion());
        jTFStreet.setText(a.getStreet());
        jCheckBoxDomestic.setSelected(a.getDomestic());
        jCheckBoxHome.setSelected(a.getHome());
        jCheckBoxInternational.setSelected(a.getInternational());
        jCheckBoxParcel.setSelected(a.getParcel());
        jCheckBoxPostal.setSelected(a.getPostal());
        jCheckBoxWork.setSelected(a.getWork());
    }
    
    /**
     * This action builds the vCard from the entered information and saves it.
     */
    void jButtonIconSave_actionPerformed(ActionEvent e) {
        temp=new vCard();
        Name n=getPName();
        temp.setName(n);
        temp.addEmails(getEmail());
        temp.addAddresses(getAddresses());
        temp.addTelephones(getTelefon());
        // URL and photo are parsed in one try block. If either is malformed, a single error dialog
        // appears for both, and nothing is saved.
        try{
            if(jTFURL.getText().length()>0)
                temp.setUrl(new URL(jTFURL.getText()));
            if(jTFPhoto.getText().length()>0)
                temp.setPhoto(new URL(jTFPhoto.getText()));
        }catch(MalformedURLException me){
             temp.setPhoto(null);
             GUIFacade.showErrorDialog("Eingegebene URL oder Photo ist falsch!","Fehler");
             return;
        }
        temp.setNote(jTANote.getText());
        if(jTFTitle.getText().length()>0) temp.setTitle(jTFTitle.getText());
        // This local ab hides the list field of the same name. "Standard" is used when the combo
        // box has no item or an empty one.
        String ab="Standard";
        if(jComboBoxABuch.getSelectedItem()!=null && ((String)jComboBoxABuch.getSelectedItem()).length()>0)
            ab=(String)jComboBoxABuch.getSelectedItem();
        // Filling any one of the three birthday fields causes all three to be parsed. An empty one
        // makes Integer.valueOf throw NumberFormatException, which leads to the error dialog.
        if((jTFBirthdayDay.getText().length()>0)||(jTFBirthdayMonth.getText().length()>0)||(jTFBirthdayYear.getText().length()>0)){
            try{
                GregorianCalendar cal=new GregorianCalendar();
                // With leniency off, set only stores the values. getTime then computes the date
                // and throws for impossible dates such as day 31 with month 2, which is month
                // index 1 after the −1. The catch turns that into the date error dialog.
                cal.setLenient(false);
                cal.set(Integer.valueOf(jTFBirthdayYear.getText().toString()).intValue(),Integer.valueOf(jTFBirthdayMonth.getText().toString()).intValue()-1,Integer.valueOf(jTFBirthdayDay.getText().toString()).intValue());
                cal.getTime();
                temp.setBirthday(cal);
            }catch(Exception ex){
                GUIFacade.showErrorDialog("Das eigegebene Datum ist falsch!","Fehler");
                return;
            }
        }
        // The old entry is removed before the new card is added, so a changed card replaces its
        // earlier version, possibly in a different address book.
        GUIToCoreFacade.removeAddress(abbuchalt,del);
        GUIToCoreFacade.addAddress(ab,temp);
        // The address tree is updated through Main.mm.tree.updateAddresses before this window
        // closes.
        Main.mm.tree.updateAddresses();
        this.setVisible(false);
        this.dispose();
    }
    
    /**
     * This action is called if a telephone number has been added.
     */
    void jButtonPhoneAdd_actionPerformed(ActionEvent e) {
        Telephone t=new Telephone(jTFPhone1.getText(),jComboBoxPhone1.getSelectedIndex());
        if(mPhone==-1)
            phone.add(t);
        else{
            phone.add(mPhone,t);
            phone.remove(mPhone+1);
        }
        refreshPhoneFields();
        mPhone=-1;
    }
    
    /**
     * This action is called if a telephone number has been edited.
     */
    void jButtonPhoneChange_actionPerformed(ActionEvent e) {
        if (jListPhone.getSelectedIndex() < 0) return;
        mPhone=jListPhone.getSelectedIndex();
        Telephone tel=(Telephone)phone.get(mPhone);
        int temp=0;
        if(tel.getPreferred())
            temp=0;
        if(tel.getWork())
            temp=1;
        if(tel.getHome())
            temp=2;
        if(tel.getVoice())
            temp=3;
        if(tel.getFax())
            temp=4;
        if(tel.getMessaging())
            temp=5;
        if(tel.getCellular())
            temp=6;
        if(tel.getPager())
            temp=7;
        if(tel.getBBS())
            temp=8;
        if(tel.getModem())
            temp=9;
        if(tel.getCarPhone())
            temp=10;
        if(tel.getIsdn())
            temp=11;
        if(tel.getVideoPhone())
            temp=12;
        jComboBoxPhone1.setSelectedIndex(temp);
        jTFPhone1.setText(tel.getNumber());
    }
    
    /**
     * This action is called if a telephone number has been deleted.
     */
    void jButtonPhoneDel_actionPerformed(ActionEvent e) {
        if (jListPhone.getSelectedIndex() < 0) return;
        phone.remove(jListPhone.getSelectedIndex());
        refreshPhoneFields();
    }
    
    /**
     * This action shows the photo of the entered URL.
     */
    void jTFPhoto_actionPerformed(ActionEvent e) {
        jEditorPanePhoto.setText(html1+jTFPhoto.getText()+html2);
    }
    
    /**
     * This action shows an about box.
     */
    void jButton3_actionPerformed(ActionEvent e) {
        vCardEdit_AboutBox a=new vCardEdit_AboutBox(this);
        a.setVisible(true);
    }
    
    /**
     * The body is empty. The PhotoListener registered on the same button in jbInit is the other
     * receiver of its clicks.
     */
    void jButtonFile_actionPerformed(ActionEvent e) {
        
        
    }
}
