/*
 * Sends SMS from the SMS window through each provider and checks the lines that the gateway
 * process logs, then checks the text limit and the refusal when no sender is given. A Python
 * script is started before the class, listens on port 80 and writes to target/sms-test.log. The
 * first test expects one log line per SMS, in the order they were sent.
 */
package rp.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** SMS through the three providers against the stand-in gateway (stubs/sms_gateway.py). */
public class SmsTest extends RohrpostTestBase {
    static final File LOG = new File("target/sms-test.log");
    static Process gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        // Deleting the old log keeps lines from earlier runs from shifting the indexes read below.
        LOG.delete();
        gateway = new ProcessBuilder("python3", "stubs/sms_gateway.py", LOG.getPath()).inheritIO().start();
        // Waits until the gateway accepts connections on port 80.
        waitFor(() -> {
            try { new java.net.Socket("127.0.0.1", 80).close(); return true; } catch (java.io.IOException e) { return false; }
        });
    }

    @AfterClass
    public static void stopGateway() {
        gateway.destroy();
    }

    /**
     * "newsms" opens no modal window, so command can wait for it; number and text are the same for
     * all tests.
     */
    static SMSFrame frame(String from) throws Exception {
        command("newsms");
        SMSFrame f = window(SMSFrame.class);
        onEdt(() -> {
            ((JTextField) field(f, "From")).setText(from);
            ((JTextField) field(f, "Number")).setText("1234567");
            ((JTextArea) field(f, "Message")).setText("Treffen um acht");
            return null;
        });
        return f;
    }

    @Test
    public void smsThroughEachProviderReachesTheGateway() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Copied into an effectively final local so the lambda can use it.
            int provider = i;
            SMSFrame f = frame("Max");
            String name = onEdt(() -> {
                JComboBox providers = field(f, "Provider");
                providers.setSelectedIndex(provider);
                ((JComboBox) field(f, "Prefix")).setSelectedItem("D2   -0162");
                ((javax.swing.JButton) field(f, "OK")).doClick();
                return providers.getSelectedItem().toString();
            });
            // A frame that is no longer displayable means the send went through; the provider name
            // is the failure message.
            assertTrue(name, !f.isDisplayable());
        }
        List<String> lines = Files.readAllLines(LOG.toPath());
        assertEquals("provider=Unicum prefix=162 number=1234567 from=Max text=Treffen um acht", lines.get(0));
        assertEquals("provider=SMS.DE prefix=+49162 number=1234567 from=Max text=Treffen um acht", lines.get(1));
        assertEquals("provider=FreeSMS prefix=0049162 number=1234567 from=Max text=Treffen um acht", lines.get(2));
    }

    @Test
    public void theTextIsCutToTheRoomTheSenderLeaves() throws Exception {
        SMSFrame f = frame("Max");
        JTextArea message = field(f, "Message");
        int room = onEdt(() -> {
            int limit = ((rp.core.SMSProvider) ((JComboBox) field(f, "Provider")).getSelectedItem()).getNoChars();
            message.setText("x".repeat(limit));
            f.updateChars();
            // The sender and one separator use up room, so with a limit of 160 and "Max" the text
            // is cut to 160 - 3 - 1 = 156 characters.
            return limit - "Max".length() - 1;
        });
        assertEquals(room, message.getText().length());
        // No characters are left after the cut.
        assertEquals("0", onEdt(() -> ((JTextField) field(f, "Chars")).getText()));
        onEdt(() -> { f.dispose(); return null; });
    }

    @Test
    public void smsWithoutSenderIsRefused() throws Exception {
        SMSFrame f = frame("");
        // Run through onEdt because the refusal is shown in the status field Main.tf, not in a
        // dialog.
        onEdt(() -> { ((javax.swing.JButton) field(f, "OK")).doClick(); return null; });
        assertEquals("Bitte Absender angeben", onEdt(() -> Main.tf.getText()));
        assertTrue(f.isDisplayable());
        onEdt(() -> { f.dispose(); return null; });
    }
}
