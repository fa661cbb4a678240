/*
 * Looks up people over LDAP through JNDI. main searches the People subtree for entries whose cn or
 * sn starts with the first argument. It passes the results to printSearchEnumeration, which
 * numbers each hit and calls printAttrs to print it.
 */
package rp.core;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class ldaptest {

	//Ausgabe eines Eintrags
	static void printAttrs(Attributes attrs) {
		// Each loop prints every value of one attribute from its update clause and has an empty
		// body. The order is cn, title, then mail, and a blank line ends the entry.
		try {
			for (NamingEnumeration ne = attrs.get("cn").getAll();
				 ne.hasMore();
				 System.out.println(ne.next()));

			for (NamingEnumeration ne = attrs.get("title").getAll();
					 ne.hasMore();
					 System.out.println(ne.next()));

			for (NamingEnumeration ne = attrs.get("mail").getAll();
				 	ne.hasMore();
				 	System.out.println(ne.next()));

			System.out.println();
			} catch (NamingException e) {
				e.printStackTrace();
			}
	}

	public static void printSearchEnumeration(NamingEnumeration ne) {
		int total = 0;
		try {
			while (ne.hasMore()) {
				SearchResult si = (SearchResult)ne.next();
				// The pre-increment numbers hits from 1. The catch sits outside the loop, so a
				// NamingException ends the whole listing.
				System.out.println(Integer.toString(++total) + ".");
				printAttrs(si.getAttributes());
			}
		} catch(NamingException e) {
			e.printStackTrace();
		}
	}

	public static void main (String[] args) throws NamingException {
		Hashtable env = new Hashtable();

		env.put(Context.INITIAL_CONTEXT_FACTORY,
				"com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL,
				"ldap://ldap.itd.umich.edu:389/o=University%20of%20Michigan,%20c=us");

		DirContext ctx = new InitialDirContext(env);

		// For example, the argument Smi matches entries whose cn or sn begins with Smi, provided
		// they also have mail and title.
		String name = args[0];

		SearchControls ctls = new SearchControls();
		ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);

		// Der Suchbegriff wird als Filterargument {0} uebergeben und dabei maskiert
		String filter = "(&(|(cn={0}*)(sn={0}*))(mail=*)(title=*))";

		// These are the only three attributes returned, and they match what printAttrs reads.
		String[] targetAttrs = {"cn", "mail", "title"};
		ctls.setReturningAttributes(targetAttrs);

		// ou=People is resolved relative to the base in the provider URL.
		NamingEnumeration results = ctx.search("ou=People", filter, new Object[] {name}, ctls);
		printSearchEnumeration(results);
	}
}
