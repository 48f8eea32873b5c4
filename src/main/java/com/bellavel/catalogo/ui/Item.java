package com.bellavel.catalogo.ui;

import java.text.Normalizer;

/**
 * Elemento del catalogo (cuenta o bloque) que muestra el arbol de filtro: codigo, texto,
 * codigo del padre y si esta marcado o se puede marcar.
 */
public class Item {

    private String id;
    private String text;
    private String parentElement;
    private boolean selected;
    private boolean editable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getParentElement() {
        return parentElement;
    }

    public void setParentElement(String parentElement) {
        this.parentElement = parentElement;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** El texto en minusculas y sin tildes, para buscar sin importar como se escribio. */
    public String getNormalizedText() {
        if (text == null) {
            return "";
        }
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }
}
