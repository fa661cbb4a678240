/*
 * Holds one phone number with thirteen boolean flags saying what kind of line it is. Each named
 * setter and getter reads or writes one fixed slot of the flag array. contains does a substring
 * search on the lowercased number. The class is Serializable with a fixed version id.
 */
package rp.core;

import java.io.Serializable;

public class Telephone implements Serializable
{

  /**
   * Serialized instances stay readable only while this id is unchanged.
   */
  static final long serialVersionUID = 1798469821936090411L;

  private String number = "";

  /**
   * Slots: 0 preferred, 1 work, 2 home, 3 voice, 4 fax, 5 messaging, 6 cellular, 7 pager, 8 BBS, 9
   * modem, 10 car phone, 11 ISDN, 12 video phone.
   */
  private boolean [ ] type = new boolean [13];

  /**
   * Only the number is lowercased, not the query, so a query with uppercase letters never matches
   * letters in the number.
   */
  public boolean contains(String query)
 {

    if (number.toLowerCase().indexOf(query) >= 0)

      return true;

    return false;

  }

  public Telephone ()
  {
  	for (int i=0; i<13 ; i++)
  	{
  		type[i]= false;

  	}

  }


  public void setNumber (String number)
  {
    this.number = number;
  }


  public String getNumber ()
  {
    return number;
  }


  public void setPreferred (boolean preferred)
  {
    type [0] = preferred;
  }


  public void setWork (boolean work)
  {
    type [1] = work;
  }


  public void setHome (boolean home)
  {
    type [2] = home;
  }


  public void setVoice (boolean voice)
  {
    type [3] = voice;
  }


  public void setFax (boolean fax)
  {
    type [4] = fax;
  }


  public void setMessaging (boolean messaging)
  {
    type [5] = messaging;
  }


  public void setCellular (boolean cellular)
  {
    type [6] = cellular;
  }


  public void setPager (boolean pager)
  {
    type [7] = pager;
  }


  public void setBBS (boolean bbs)
  {
    type [8] = bbs;
  }


  public void setModem (boolean modem)
  {
    type [9] = modem;
  }


  public void setCarPhone (boolean carphone)
  {
    type [10] = carphone;
  }


  public void setIsdn (boolean isdn)
  {
    type [11] = isdn;
  }


  public void setVideoPhone (boolean videophone)
  {
    type [12] = videophone;
  }


  /**
   * Sets at most one flag; a type outside 0..12, such as -1, leaves every flag false.
   */
  public Telephone (String number, int type)
  {

    for (int i=0; i < 13 ; i++)
    {
      this.type [i] = false;
    }

    this.number = number;

    if (type >= 0 && type <= 12)
      this.type [type] = true;

  }

  public boolean getBBS ()
  {
    return type [8];
  }


  public boolean getCarPhone()
  {
    return type [10];
  }


  public boolean getCellular()
  {
    return type [6];
  }


  public boolean getFax()
  {
    return type [4];
  }


  public boolean getHome()
  {
    return type [2];
  }


  public boolean getIsdn()
  {
    return type [11];
  }


  public boolean getMessaging()
  {
    return type [5];
  }


  public boolean getModem()
  {
    return type [9];
  }


  public boolean getPager()
  {
    return type [7];
  }


  public boolean getPreferred()
  {
    return type [0];
  }


  public boolean getVideoPhone()
  {
    return type [12];
  }


  public boolean getVoice()
  {
    return type [3];
  }


  public boolean getWork()
  {
    return type [1];
  }

}
