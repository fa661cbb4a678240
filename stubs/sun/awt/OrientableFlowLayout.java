// Stand-in for the JDK-internal sun.awt.OrientableFlowLayout, which current JDKs no longer ship: a plain FlowLayout.
package sun.awt;

import java.awt.FlowLayout;

public class OrientableFlowLayout extends FlowLayout {
    public OrientableFlowLayout() {
        super();
    }
}
