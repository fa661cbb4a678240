/*
 * Builds a demo address book from fifteen vCard objects, card0 to card14. Each card first gets a
 * Name, then one Email, then a photo URL, in three separate passes over all cards. Only after
 * every pass has run are the cards added to a single Addressbook, in index order.
 */
package rp.core;

import java.net.MalformedURLException;
import java.net.URL;

public class demovCards {

	public static void main(String[] args) {

		// There is one local per card so each later block can reach the same card by its index;
		// the numbering must stay aligned across every block below.
		vCard card0 = new vCard();
		vCard card1 = new vCard();
		vCard card2 = new vCard();
		vCard card3 = new vCard();
		vCard card4 = new vCard();
		vCard card5 = new vCard();
		vCard card6 = new vCard();
		vCard card7 = new vCard();
		vCard card8 = new vCard();
		vCard card9 = new vCard();
		vCard card10 = new vCard();
		vCard card11 = new vCard();
		vCard card12 = new vCard();
		vCard card13 = new vCard();
		vCard card14 = new vCard();

		// Each Name gets one string holding given name, a space and family name; two given names
		// are hyphenated.
		card0.setName(new Name("Anton Muster"));
		card1.setName(new Name("Bernd Beispiel"));
		card2.setName(new Name("Clara Probe"));
		card3.setName(new Name("Dora Test"));
		card4.setName(new Name("Emil Platzhalter"));
		card5.setName(new Name("Frieda Vorlage"));
		card6.setName(new Name("Gustav Entwurf"));
		card7.setName(new Name("Hanna Skizze"));
		card8.setName(new Name("Ida Schema"));
		card9.setName(new Name("Jonas Modell"));
		card10.setName(new Name("Klaus Exempel"));
		card11.setName(new Name("Lena Vorbild"));
		card12.setName(new Name("Max-Otto Prototyp"));
		card13.setName(new Name("Nina-Sophie Attrappe"));
		card14.setName(new Name("Olga Dummy"));

		// Every card gets exactly one Email, and every call passes the same second argument. Each
		// address is built from the given name in lower case, with hyphens dropped.
		card0.addEmail(
			new Email("anton@users.example", 6));
		card1.addEmail(
			new Email("bernd@users.example", 6));
		card2.addEmail(
			new Email("clara@users.example", 6));
		card3.addEmail(
			new Email("dora@users.example", 6));
		card4.addEmail(
			new Email("emil@users.example", 6));
		card5.addEmail(
			new Email("frieda@users.example", 6));
		card6.addEmail(
			new Email("gustav@users.example", 6));
		card7.addEmail(
			new Email("hanna@users.example", 6));
		card8.addEmail(
			new Email("ida@users.example", 6));
		card9.addEmail(
			new Email("jonas@users.example", 6));
		card10.addEmail(
			new Email("klaus@users.example", 6));
		card11.addEmail(
			new Email("lena@users.example", 6));
		card12.addEmail(
			new Email("maxotto@users.example", 6));
		card13.addEmail(
			new Email("ninasophie@users.example", 6));
		card14.addEmail(
			new Email("olga@users.example", 6));

		// All fifteen URL constructions share one try block. If any URL were malformed, every
		// later setPhoto call in the block would be skipped, and execution would go on to build
		// the book.
		try {
			// Several cards reuse the same photo address, but each call still constructs its own
			// URL object.
			card0.setPhoto(new URL("http://www.photos.example/bart.jpg"));
			card1.setPhoto(new URL("http://www.photos.example/homer.jpg"));
			card2.setPhoto(new URL("http://www.photos.example/lisa.jpg"));
			card3.setPhoto(new URL("http://www.photos.example/lisa.jpg"));
			card4.setPhoto(new URL("http://www.photos.example/bart.jpg"));
			card5.setPhoto(new URL("http://www.photos.example/bart.jpg"));
			card6.setPhoto(new URL("http://www.photos.example/bart.jpg"));
			card7.setPhoto(new URL("http://www.photos.example/bart.jpg"));
			card8.setPhoto(new URL("http://www.photos.example/lisa.jpg"));
			card9.setPhoto(new URL("http://www.photos.example/bart.jpg"));
			card10.setPhoto(new URL("http://www.photos.example/bart.jpg"));
			card11.setPhoto(new URL("http://www.photos.example/bart.jpg"));
			card12.setPhoto(new URL("http://www.photos.example/bart.jpg"));
			card13.setPhoto(new URL("http://www.photos.example/bart.jpg"));
			card14.setPhoto(new URL("http://www.photos.example/lisa.jpg"));
		} catch (MalformedURLException e) {
		}

		// Cards are added only after all setters have run, so each one already carries its name
		// and email when it enters the book.
		Addressbook book = new Addressbook();
		book.add(card0);
		book.add(card1);
		book.add(card2);
		book.add(card3);
		book.add(card4);
		book.add(card5);
		book.add(card6);
		book.add(card7);
		book.add(card8);
		book.add(card9);
		book.add(card10);
		book.add(card11);
		book.add(card12);
		book.add(card13);
		book.add(card14);
	}
}
