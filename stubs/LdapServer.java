// Stand-in for ldap.itd.umich.edu: UnboundID's in-memory directory server on 127.0.0.1:389, loaded from stubs/people.ldif.
// usage: java -cp unboundid-ldapsdk.jar stubs/LdapServer.java [ldif]
import java.net.InetAddress;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

public class LdapServer {
    public static void main(String[] args) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=University of Michigan, c=us");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 389, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.importFromLDIF(true, args.length > 0 ? args[0] : "stubs/people.ldif");
        server.startListening();
        System.out.println("LDAP server on 127.0.0.1:389");
    }
}
