/*
 * Sends an SMS by encoding it into the query string of a single HTTP GET to a web gateway. The
 * reply is read line by line through the HTMLParser callback, which this class implements with an
 * empty parse. A true result only means that the URL was valid and the reply could be read.
 */
package rp.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

import rp.gui.GUIFacade;

public class UnicumProvider extends SMSProvider implements HTMLParser
{

	private static final String[] prefices = {
		"D1   -0151",
		"D2   -0152",
		"D2   -01520",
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
		"Viag -0179",
	};

	public boolean send(SMS sms)
	{

		String nachricht =encode(sms.getText());
		String absender = encode(sms.getFrom());

		// zeichen carries the length of the raw text, measured before encode.
		String urlstr=
			"http://karriere.unicum.de/specials/sms/sms_sent.php3?"+
			"land=0049"+
			"&provider="+sms.getPrefix()+
			"&nummer="+sms.getNumber()+
			"&nachricht="+nachricht+
			"&zeichen="+sms.getText().length()+
			"&agb=yes"+
			"&absender="+absender;

		boolean b= submit(urlstr,this);

		return b;
	}


	private boolean submit(String urlstr, HTMLParser p)
	{
		URL url=null;
		try
		{
			url=new URL(urlstr);
		}
		catch(MalformedURLException e)
		{
			
			GUIFacade.showErrorDialog("Invalid URL: "+urlstr,"Error while encoding SMS");
			return false;	
		}
		
		try
		{
			URLConnection urlc = url.openConnection();
			HttpURLConnection h=(HttpURLConnection)urlc;
	
	
			// For an error status, HttpURLConnection throws IOException here, which leads to the
			// dialog below and a false result.
			InputStream in=h.getInputStream();
	
			LineNumberReader reader=
				new LineNumberReader(
					new InputStreamReader(
					in));
	
			String line=null;
	
			while((line=reader.readLine())!=null)
			{
				p.parse(line);
			}
	
			reader.close();
	
			return true;
		}
		catch (IOException e)
		{
			GUIFacade.showErrorDialog(e,"Error while contacting provider");
			return false;	
		}

	}

	/**
	 * Ignores every line, so submit only drains the reply.
	 */
	public void parse(String html)
	{
	}

	public List getPrefices()
	{

		return Arrays.asList(prefices);

	}

	public int getNoChars()
	{
		return 143;
	}

	UnicumProvider()
	{
		super("Unicum");
	}

}
