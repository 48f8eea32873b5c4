/*
 * Keeps the vertical scroll bars of two scroll panes at the same position. It does this by copying
 * the value of whichever range model fired the change onto both bars.
 */
package com.bellavel.user.tablemodel.change;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScrollBarSynchronizer  implements ChangeListener{
    private JScrollBar izq ;
    private JScrollBar der ;
    private JScrollPane scrollDerecha ;
    private JScrollPane scrollIzquierda; 
    
    /**
     * This only stores the panes. The instance must then be added as a ChangeListener to a scroll
     * bar's BoundedRangeModel, because stateChanged casts the event source to that type.
     */
    public ScrollBarSynchronizer(JScrollPane scrollIzquierda,JScrollPane scrollDerecha ) {
        this.scrollDerecha = scrollDerecha;
        this.scrollIzquierda = scrollIzquierda;
    }

    /**
     * The table argument is not kept; this behaves exactly like the two-pane constructor.
     */
    public ScrollBarSynchronizer(JScrollPane scrollIzquierda,JScrollPane scrollDerecha,JTable tabla ) {
        this(scrollIzquierda, scrollDerecha);
    }

    public void stateChanged(ChangeEvent e) {
        BoundedRangeModel sourceScroll = (BoundedRangeModel)e.getSource();
        int value = sourceScroll.getValue();
        // The bars are read from the panes on each event, so a bar replaced on either pane is
        // still followed.
        izq = scrollIzquierda.getVerticalScrollBar(); 
        der = scrollDerecha.getVerticalScrollBar();
        
        if (izq != null) { 
            izq.setValue(value);
        }
        // The right bar is set only when it differs, which skips a redundant update when the right
        // bar is itself the source of the event.
        if (der != null && der.getValue()!=value) { 
            der.setValue(value);
        } 
    }
}
