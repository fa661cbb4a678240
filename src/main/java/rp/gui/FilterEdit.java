/*
 * Modal dialog that builds one Filters object from the form and stores it in the shared "Filters"
 * list held by GUIToCoreFacade. The constructor fills the four combo boxes, reading folder names
 * from Main.testuser's store. It lays the fields out on a GridBagLayout grid and registers the
 * dialog as the listener for both buttons. On Save, actionPerformed copies the fields into a new
 * Filters and turns the match text into a wildcard pattern through saveText. It then either
 * replaces the entry at FilterControl.getSelected() or appends a new one, writes the list back and
 * closes the dialog.
 */
package rp.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;

import javax.mail.Folder;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import rp.core.Filters;
import rp.core.GUIToCoreFacade;

public class FilterEdit extends JDialog
							implements ActionListener{
								
	//*****************************************************************
	JLabel l3 = new JLabel();				//Label for leer space
	JTextField filtername = new JTextField(10);
	JLabel l = new JLabel("Filtername: ");	
	/**
	 * The selected index of this box is stored as the filter's text type, so the order of the
	 * entries added in the constructor fixes what each number means.
	 */
	JComboBox texttype = new JComboBox();
	/**
	 * Its selected index chooses the wildcard form that saveText wraps around the match text.
	 */
	JComboBox entist = new JComboBox();
	JTextField filtertex = new JTextField(10);
	JLabel jLabel3 = new JLabel();          //Label for leer space
	JTextField grosse = new JTextField(8);
	JLabel l2 = new JLabel("Der Anhang endet mit folgender Extension:");
	JLabel jLabel2 = new JLabel("Action :");
	JLabel jLabel5 = new JLabel();          //Label for leer space
	/**
	 * The selected index is stored as the filter's action; indexes 0 and 1 (copy, move) also
	 * record the target folder from ordner.
	 */
	JComboBox action = new JComboBox();
	JLabel jLabel6 = new JLabel();          //Label for leer space
	/**
	 * Holds the default folder's name first, followed by the names returned by listing it in the
	 * constructor.
	 */
	JComboBox ordner = new JComboBox();
	JLabel jLabel7 = new JLabel("oder neuer Anhang:");
	JTextField newanhang = new JTextField(5);
	JComboBox anhang = new JComboBox();
	JButton jSave = new JButton("Save");
    JButton jCancel = new JButton("Abbrechen");
	//*****************************************************************
	private GridBagConstraints makegbc(int x, int y,
                                   int w, int h) {
	// Every cell gets the same insets, equal weights of 100 and BOTH fill, so spare space is
	// shared evenly and each component stretches to its cell.
	GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x; gbc.gridy = y;
    gbc.gridwidth = w; gbc.gridheight = h;
    Insets ins = new Insets(10, 10, 5, 5);
    gbc.insets = ins;
    gbc.weightx = 100.0; gbc.weighty = 100.0;
    gbc.fill = GridBagConstraints.BOTH;
    return gbc;
    //******************************************************************
  }

 	public void actionPerformed(ActionEvent e) {
    
	// No action command is set on the buttons, so the command is the button's label and is
	// compared against "Abbrechen" and "Save".
	String s = e.getActionCommand();

				//CANCEL BUTTON
            if(s.equals("Abbrechen")){
				System.out.println("Filter Editor abgebrochen");
				dispose();
            	}
        //SAVE BUTTON
            if(s.equals("Save")&&(filtername.getText() !=null)){
			    System.out.println("Filter:");
			    Filters f=new Filters();
			    f.setFilterName(filtername.getText());
			    // Text and text type are set only when match text was entered; otherwise the
			    // Filters object keeps whatever its constructor gave it.
			    if(filtertex.getText().length()!=0){
			    	f.setFilterText(saveText());
			    	f.setTextType(texttype.getSelectedIndex());
			    }
			    if(newanhang!=null){
				f.setAnhang(newanhang.getText());}
				int ak=action.getSelectedIndex();
				f.setAction(ak);
				// Only copy (0) and move (1) need a target folder; delete and keep leave the
				// folder unset.
				if(ak<2){
					f.setOrdner((String) ordner.getSelectedItem());}
				// The list is changed in place and then registered again by removing and re-adding
				// the property.
				LinkedList l=(LinkedList)GUIToCoreFacade.getProperty("Filters");	
				if(l!=null){
				// Modifizieren
					if (getTitle()!="Neuer Filter"){
							// Replacing at the selected index keeps the filter's position in the
							// list, which a remove followed by an add would not.
							l.set(FilterControl.getSelected(),f);//Filter modifizieren
				 			GUIToCoreFacade.removeProperty("Filters");
				 			GUIToCoreFacade.addProperty("Filters",l);//Liste zurückschreiben
				 	}//if
				 // Neuen Filter hinzufügen								
				 	else{
				 			l.add(f);//Neuen Filter ans Ende hängen
				 			GUIToCoreFacade.removeProperty("Filters");
				 			GUIToCoreFacade.addProperty("Filters",l);//Liste zurückschreiben	
					}//ifelse				
				}//if
				else{
					// On the first save no list exists yet, so a new one is created holding only
					// this filter.
					LinkedList ges=new LinkedList();
					ges.add(f);					
					GUIToCoreFacade.addProperty("Filters",ges);//Erstes Element in einer Liste						
				}//ifelse
				// The summary printed below reads only the Filters object and the combo boxes,
				// which stay usable after dispose.
				dispose();
			    //Ausgabe
				Filters pr=f ;
				System.out.print("");
				System.out.print(f.getFilterName()+
				" : Wenn ");
				// Prints, for example, "Spam : Wenn Der Betreff *abc* enthält ..." followed by
				// "Dann wird die Nachricht Auf dem Server löschen".
				if(f.getFilterText().length()!=0){
					System.out.print((String)
					texttype.getItemAt(pr.getTextType())+
					" ");
					System.out.print(pr.getFilterText()+
					" ");
					System.out.print((String)entist.
					getItemAt(entist.getSelectedIndex()));}//if Filtertext
				System.out.print(" ... ");		
				if(pr.getAnhang().length()!=0){
					System.out.print("der Anhang mit"+pr.getAnhang()+" endet ");
					}
				System.out.println("");	
				System.out.print("Dann wird die Nachricht ");
				System.out.print((String)action.getItemAt(pr.getAction()));
				if(pr.getAction()<2){					
					System.out.print(" "+pr.getOrdner());
				}//if
				System.out.println(""); 				
			}//if Save	
 }//Actionperformed
private String saveText(){
	String zw;
			//Number of marked entist
			int lp=entist.getSelectedIndex();
			//Textfrom filtertex JTextField
			String PostSoll=filtertex.getText();
			// Example: the text "abc" with "enthält" (index 1) gives "*abc*"; with "fängt an mit"
			// (index 2) it gives "abc*".
			switch(lp){
				case 0: //Select 0, that means "ist": return Textfrom filtertex
						zw=PostSoll;
						break;
				case 1:	//Select 1, that means "enthält"
						zw="*" + PostSoll + "*";	
						break;
				case 2: //Select 2, that means "fängt an mit"
						zw=PostSoll + "*";
						break;
				case 3: //Select 3, that means "hört auf mit"
						zw="*" + PostSoll;
						break;
				// Covers an index of -1, which occurs when nothing is selected; the plain text is
				// then used as an exact match.
				default:zw=PostSoll;
						break;			
		}//switch
		return zw;
	}//saveText()

  public FilterEdit(JFrame parent, String title) {
    super(parent, title, true);
    setBackground(Color.lightGray);
    Container c = getContentPane();
    GridBagLayout gbag = new GridBagLayout();
    c.setLayout(gbag);

	addWindowListener(new WindowAdapter() {
      		public void windowClosing(WindowEvent e) {
        		setVisible(false);
		        dispose();
      		}
    	});
    //***************************************************************************************
    GridBagConstraints gbc = makegbc(0, 0, 1, 1);
    gbag.setConstraints(l, gbc);
    c.add(l);
    //***************************************************************************************
    gbc = makegbc(1, 0, 1, 1);
    gbag.setConstraints(filtername, gbc);
    c.add(filtername);
     //***************************************************************************************
    DefaultComboBoxModel t1 = new DefaultComboBoxModel();
	t1.addElement("Der Absender");
	t1.addElement("Der Empfänger");
	t1.addElement("Der Text");
	t1.addElement("Der Betreff");	
	texttype.setModel(t1);
	//***************************************************************************************
	DefaultComboBoxModel t2 = new DefaultComboBoxModel();
	t2.addElement("ist");
	t2.addElement("enthält");
	t2.addElement("fängt an mit");
	t2.addElement("hört auf mit");	
	entist.setModel(t2);
	//***************************************************************************************
	DefaultComboBoxModel t3 = new DefaultComboBoxModel();
	// The store's default folder is always the first entry in the folder box, so the index of a
	// listed folder is its array position plus one.
	Folder defaultFolder=Main.testuser.store.getDefaultFolder();
	String Folderdir=defaultFolder.getName();
	t3.addElement(Folderdir);
	try{
	// Lists the folders under the default folder whose names match the pattern "inbox".
	Folder[] f=defaultFolder.list("inbox");
	Folder f2;
	int i=0;
	// runs until the index leaves the array
	while(i>=0){
	  f2=f[i];
	  t3.addElement(f2.getName());
	  i++;
	}//while projbox
	}//try
	catch (Exception e){}
	ordner.setModel(t3);		
	//***************************************************************************************
	DefaultComboBoxModel t4 = new DefaultComboBoxModel();
	t4.addElement("Vom Server kopieren nach     :");
	t4.addElement("Vom Server verschieben nach  :");
	t4.addElement("Auf dem Server löschen");	
	t4.addElement("Auf dem Server belassen");	
	action.setModel(t4);	
	//***************************************************************************************
	gbc = makegbc(0, 2, 1, 1);
    gbag.setConstraints(texttype, gbc);
    c.add(texttype);	
	gbc = makegbc(1, 2, 1, 1);
    gbag.setConstraints(entist, gbc);
    c.add(entist);
	gbc = makegbc(2, 2, 1, 1);
    gbag.setConstraints(filtertex, gbc);
    c.add(filtertex);
	//***************************************************************************************
	gbc = makegbc(0, 4, 2, 1);
    gbag.setConstraints(l2, gbc);
    c.add(l2);	
	gbc = makegbc(2, 4, 2, 1);
    gbag.setConstraints(newanhang, gbc);
    c.add(newanhang);
	//***************************************************************************************
	gbc = makegbc(0, 6, 2, 1);
    gbag.setConstraints(action, gbc);
    c.add(action);
    gbc = makegbc(2, 6, 2, 1);
    gbag.setConstraints(ordner, gbc);
    c.add(ordner);
    //***************************************************************************************
	gbc = makegbc(0, 8, 1, 1);
    gbag.setConstraints(jCancel, gbc);
    c.add(jCancel);
    gbc = makegbc(2, 8, 1, 1);
    gbag.setConstraints(jSave, gbc);
    c.add(jSave);
    jCancel.addActionListener(this);
    //***************************************************************************************
    gbc = makegbc(0, 1, 1, 1);
    gbag.setConstraints(l3, gbc);
    c.add(l3);
    //***************************************************************************************
    gbc = makegbc(0, 3, 1, 1);
    gbag.setConstraints(l3, gbc);
    c.add(l3);
    //***************************************************************************************
    gbc = makegbc(0, 5, 1, 1);
    gbag.setConstraints(l3, gbc);
    c.add(l3);
    // Both buttons report to the same actionPerformed, which tells them apart by their labels.
    jSave.addActionListener(this);	
    

}//constructor Filter Edit
}
