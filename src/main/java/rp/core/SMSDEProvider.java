/*
 * Sends an SMS through a web gateway by writing raw HTTP requests with the HttpProvider helpers.
 * send runs the steps in order: getID reads a session id from the redirect of the start page, and
 * that id builds a per-session host name. doLogin, gotoSMSPage and sendIt then talk to that host.
 * Each step reports its own failure in an error dialog and returns null or false, which stops
 * send.
 */
package rp.core;

import java.util.Arrays;
import java.util.List;

import rp.gui.GUIFacade;

public class SMSDEProvider extends HttpProvider
{

	private static final String[] prefices = {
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

	private String getID(String host)
	{

		try
		{
			openWebServer(host);
			writeln("GET / HTTP/1.1");
			writeln("Connection: close");
			writeln("Proxy-Connection: close");
			writeln("Keep-Alive: 0");
			writeln("Host: "+host);
			writeln("");
			flush();

			String magicWord="Location: ";
			// The id is the text between the 11-character prefix found by indexOf and the domain
			// suffix in the redirect header's value. A missing header throws and ends in the catch
			// below.
			String id=read(magicWord);
			read();
			closeWebServer();
			if (id==null)
			{
				throw new Exception("Location not found");
			}

			int i=id.indexOf("http://www-");
			return id.substring(i+11,id.indexOf(".id.sms.de:80/", i+11));
		}
		catch(Exception e)
		{
                        e.printStackTrace();
			GUIFacade.showErrorDialog(e,"Error while getting ID");
			return null;
		}

	}

	private boolean doLogin(String host, String id)
	{
		// Loads the start page first and then posts the login form. A true result only means that
		// no exception occurred; the response content is not checked.
		try
		{
			openWebServer(host);
			writeln("GET / HTTP/1.1");
			writeln("Connection: close");
			writeln("Proxy-Connection: close");
			writeln("Keep-Alive: 0");
			writeln("Host: "+host);
			writeln("");
			flush();
			read();
			closeWebServer();
			
			openWebServer(host);
			writeln("POST /login/refused.php3 HTTP/1.1");
			writeln("Connection: close");
			writeln("Proxy-Connection: close");
			writeln("Keep-Alive: 0");
			writeln("Pragma: no-cache");
			writeln("Cache-control: no-cache");
			writeln("Host: "+host);
			writeln("Content-Type: application/x-www-form-urlencoded");
			writeln("Content-Length: 111");
			writeln("");
			write("5ef6c3500db03796a653c88944ec1e76=5ef6c3500db03796a653c88944ec1e76&username=USER_ID&"
				+"passwd=USER_PW&dologin=login");
			flush();

			read();
			return true; 
		}
		catch(Exception e)
		{
                        e.printStackTrace();
			GUIFacade.showErrorDialog(e,"Error while logging in");
			return false;
		}


	}

	private boolean gotoSMSPage(String host, String id)
	{
		try
		{
			openWebServer(host);
			writeln("GET /index.php3 HTTP/1.1");
			writeln("Connection: close");
			writeln("Proxy-Connection: close");
			writeln("Keep-Alive: 0");
			writeln("Host: "+host);
			writeln("");
			flush();
			read();
			closeWebServer();
			
			openWebServer(host);
			// The session id serves as both the query key and its value, and the Referer names the
			// index page loaded just before.
			writeln("GET /sms/sms_senden.php3?"+id+"="+id+" HTTP/1.1");
			writeln("Connection: close");
			writeln("Proxy-Connection: close");
			writeln("Keep-Alive: 0");
			writeln("Referer: http://"+host+":80/index.php3");
			writeln("Host: "+host);
			writeln("");
			flush();
			read();
			closeWebServer();
			return true; 
		}
		catch(Exception e)
		{
                        e.printStackTrace();
			GUIFacade.showErrorDialog(e,"Error while getting SMS page");
			return false;
		}
	}

	private boolean sendIt(String host, String id, String text, String absender, int prefix, int number)
	{
		try
		{
			openWebServer(host);
			// The prefix follows the percent-encoded "+49", so prefix 170 and number 1234567 give
			// "prefix=%2B49170&target_phone=1234567". Text and sender must already be
			// form-encoded, as send does.
			String data= id+"="+id+"&addyval=%5C%5C&"+
				"networkkey=%2B&"+
				"prefix=%2B49"+prefix+"&"+
				"target_phone="+number+"&"+
				"msg=From+"+absender+"+"+text+"&"+
				"footerlenght=107"+"&"+
				"class=none&"+
				"submitsms=absenden";

			writeln("POST /sms/sms_send.php3 HTTP/1.1");
			writeln("Connection: close");
			writeln("Proxy-Connection: close");
			writeln("Keep-Alive: 0");
			writeln("Pragma: no-cache");
			writeln("Cache-control: no-cache");
			writeln("Host: "+host);
			writeln("Content-Type: application/x-www-form-urlencoded");
			// Content-Length counts characters, which equals the byte count only as long as the
			// body stays ASCII.
			writeln("Content-Length: "+data.length());
			writeln("");
			write(data);
			flush();
			read();
			closeWebServer();
			return true;
		}
		catch(Exception e)
		{
                        e.printStackTrace();
			GUIFacade.showErrorDialog(e,"Error while sending message");
			return false;
		}

	}

	public boolean send(SMS sms)
	{
		String host="www.sms.de";
		String id=getID(host);
		if (id==null) return false;
		host="www-"+id+".id.sms.de";

		if (!doLogin(host,id)) return false;
		if (!gotoSMSPage(host,id)) return false;
		return sendIt(host,id,SMSProvider.encode(sms.getText()),SMSProvider.encode(sms.getFrom()),sms.getPrefix(),sms.getNumber());
	
	}

	public List getPrefices()
	{
		return Arrays.asList(prefices);
	}

	public int getNoChars()
	{
		return 130;
	}

	/**
	 * Package-private, so only code in rp.core can create this provider.
	 */
	SMSDEProvider()
	{
		super("SMS.DE");
	}
}
