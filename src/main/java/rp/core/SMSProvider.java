/*
 * Abstract base for SMS senders: each subclass supplies send, a character limit and a prefix list,
 * and is named through the protected constructor. A static array holds one instance each of three
 * providers. Subclasses can use encode to build form-encoded request text. main sends one message
 * through FreeSMSProvider.
 */
package rp.core;

import java.util.List;

public abstract class SMSProvider
{
	static SMSProvider[] providers = {
		new UnicumProvider(),
		new SMSDEProvider(),
		new FreeSMSProvider(),
	};


	private String name;

	/**
	 * Accepts ASCII letters and digits only, unlike Character.isLetterOrDigit.
	 */
	protected static boolean isLetterOrDigit(char c)
	{
		return  (c>='A' && c<='Z')
			||  (c>='a' && c<='z') 
			||  (c>='0' && c<='9');
	}

	/**
	 * Keeps ASCII letters and digits, turns spaces into '+' and writes every other char as
	 * uppercase hex after '%'. A lone '\n' becomes CRLF, so "a b\n" yields "a+b%0D%0A".
	 */
	protected static String encode(String s)
	{
		char[] cn=s.toCharArray();
		StringBuffer stb= new StringBuffer();
	
		for (int z=0; z<cn.length;z++)
		{
			char c=cn[z];
	
			if (isLetterOrDigit(c))
			{
				stb.append(c);
			}else {
				if (c==' ') stb.append('+');
				else {
					// Pads codes below 16 to two hex digits, so '\n' gives "0A".
					String sc=(c<16?"0":"")+Integer.toHexString( c).toUpperCase();
					if ((c=='\n') && ((z<=0) || cn[z-1]!='\r'))
					{
						stb.append("%0D%"+sc);
					}else{
						stb.append("%"+sc);
					}
				}
			}
	
		}
		return stb.toString();
	
	}



	public abstract boolean send(SMS sms);
	public abstract int getNoChars();
	public abstract List getPrefices();

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return name;
	}

	public static void main(String[] args) throws Exception
	{
		// Needs four arguments: args[1] and args[2] must parse as ints, and args[0] and args[3] go
		// to SMS.
		int prefix=Integer.parseInt(args[1]);
		int number=Integer.parseInt(args[2]);

		SMSProvider  p= new FreeSMSProvider();
		SMS s=new SMS(args[0],args[3],prefix,number);
		boolean b=p.send(s);
	}

	protected SMSProvider(String name)
	{
		this.name=name;
	}
}
