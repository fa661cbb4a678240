/*
 * Keeps vCards in a list in the order they were added. It offers adding, removing and a search
 * that asks each card whether it contains the search text.
 */
package rp.core;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** Ein Adressbuch: eine Liste von vCards, als Property unter seinem Namen gespeichert.
 */
public class Addressbook implements Serializable {
    static final long serialVersionUID = 5083160913845202246L;
    
    /**
     * A raw list that allows the same card to be added twice.
     */
    private LinkedList cards = new LinkedList();
    
    public void add(vCard card) {
        cards.add(card);
    }
    
    public void remove(vCard card) {
        // Removes only the first element that is equal to card; a card that is not in the list is
        // ignored.
        cards.remove(card);
    }
    
    /**
     * Returns the live internal list, not a copy, so changes made by the caller change the book.
     */
    public List getAllAddresses() {
        return cards;
    }
    
    /**
     * Builds a new list of the matching cards in book order; the list is empty when nothing
     * matches.
     */
    public List searchAddresses(String s) {
        LinkedList found = new LinkedList();
        Iterator it = cards.iterator();
        
        while (it.hasNext()) {
            vCard card = (vCard) it.next();
            
            if (card.contains(s))
                found.add(card);
        }
        
        return found;
    }
}
