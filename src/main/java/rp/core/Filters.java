/*
 * Stores the settings of one filter as serializable fields: a name, a text, an int text type, an
 * anhang string, an int action and an ordner string. It has only getters and setters. It does no
 * validation and holds no logic for applying the filter.
 */
package rp.core;

import java.io.Serializable;

public class Filters implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored filters loadable after recompiling, as long as the
     * fields stay compatible.
     */
    static final long serialVersionUID = -2164815007339146021L;
    
    private String filterName = "";
    private String filterText = "";
    /**
     * textType and action start at 0 and are stored as given, without any range check.
     */
    private int textType;
    private String anhang = "";
    private int action;
    private String ordner = "";
    
    public void setFilterName(String s) { this.filterName = s; }
    public void setFilterText(String s) { this.filterText = s; }
    public void setTextType(int i) { this.textType = i; }
    public void setAnhang(String s) { this.anhang = s; }
    public void setAction(int i) { this.action = i; }
    public void setOrdner(String s) { this.ordner = s; }
    
    public String getFilterName() { return this.filterName; }
    public String getFilterText() { return this.filterText; }
    public int getTextType() { return this.textType; }
    public String getAnhang() { return this.anhang; }
    public int getAction() { return this.action; }
    public String getOrdner() { return this.ordner; }
}
