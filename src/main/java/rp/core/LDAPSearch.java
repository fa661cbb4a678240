/*
 * Runs one LDAP subtree search in its constructor and turns each hit into a vCard, kept in a list
 * that callers read afterwards through results or iterate. The search matches entries under
 * ou=People whose cn or sn starts with the escaped name and that have both mail and title, and it
 * asks only for cn, mail and title. getStatus reports "ok", "error" when an entry could not be
 * converted, or the text of an exception that ended the search.
 */
package rp.core;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LDAPSearch {
    /**
     * Filled only during construction; results returns this list itself, not a copy.
     */
    private List cardBatch = new LinkedList();
    private String stat;
    
    public Iterator iterate() {
        return cardBatch.iterator();
        
    }
    
    public List results() {
        return cardBatch;
        
    }
    
    public String getStatus() {
        return stat;
        
    }
    
    /**
     * Sets the formatted name from cn, the title from title, and one Email per mail value. The
     * card is added only if every step succeeds, so a failed entry is skipped while later entries
     * still load.
     */
    private void addCard(Attributes attrs) {
        vCard vc = new vCard();
        
        if (attrs != null) {
            try {
                Attribute attr = attrs.get("cn");
                Name n = new Name();
                n.setFormated((String)attr.get());
                vc.setName(n);
                
                attr = attrs.get("title");
                vc.setTitle((String)attr.get());
                
                attr = attrs.get("mail");
                
                // mail can hold several values, so each one becomes a separate Email, in the order
                // the server returns them.
                NamingEnumeration ne = attr.getAll();
                while (ne.hasMore()) {
                    Email email = new Email();
                    email.setEmail((String)ne.next());
                    vc.addEmail(email);
                }
                
                cardBatch.add(vc);
                
            } catch (NamingException e) {
                stat = "error";
            }
            
        } else
            stat = "error";
        
        return;
        
    }
    
    /** Escapes the LDAP filter special characters (RFC 4515) in a search value. */
    private static String escapeFilter(String value) {
        // Example: "a*(b)" becomes "a\2a\28b\29", so the value cannot add wildcards or close the
        // filter's groups.
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    public LDAPSearch(String url, String name) {
        Hashtable env = new Hashtable();
        
        try {
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            env.put(Context.PROVIDER_URL, url);
            
            final DirContext ctx = new InitialDirContext(env);
            
            SearchControls constraints = new SearchControls();
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
            
            // A null name stays null, and concatenation then puts the text "null" into the filter.
            String term = escapeFilter(name);
            // With name "Mü" this gives (&(|(cn=Mü*)(sn=Mü*))(mail=*)(title=*)); the trailing *
            // added here turns the match into a prefix search and is not escaped.
            String filter = "(&(|(cn=" + term + "*)" + "(sn=" + term + "*))" + "(mail=*)(title=*))";
            String[] attrIDs = { "cn", "mail", "title" };
            constraints.setReturningAttributes(attrIDs);
            NamingEnumeration answer = ctx.search("ou=People", filter, constraints);
            
            while (answer.hasMore()) {
                SearchResult sr = (SearchResult)answer.next();
                Attributes attrs = sr.getAttributes();
                addCard(attrs);
            }
            
            // Keeps an "error" set by addCard instead of overwriting it with "ok".
            if (stat == null) stat = "ok";
            
        } catch (Exception e) {
            // Any failure, including a failed connection, ends the search; cards already read stay
            // in the list.
            stat = e.toString();
        }
        
        return;
    }
}
