/*
 * Plain mutable record of one column's settings held in public fields; the constructor fills five
 * of them from its arguments and gives three others fixed starting values.
 */
package selvadex;

public class str_columnas {

    public long codfor;
    public int codcol;
    public String nombre;
    public int ordimp;
    public char tip_col;
    public int sec_tab;
    public char col_sum;
    public char col_obl;
    public boolean nueva;
    public char col_visible;
    public int ind_en_tab_real;  // Indice en la tabla real.
    public boolean cambio_nombre = false;

    /**
     * The other fields (ordimp, tip_col, sec_tab, col_sum) keep Java defaults: 0 for ints and the
     * null character for chars.
     */
    public str_columnas(long arg_codfor, int arg_codcol, String arg_nom,char arg_obl, char arg_visible) {
        this.codfor = arg_codfor;
        this.codcol = arg_codcol;
        this.nombre = arg_nom;
        this.ind_en_tab_real = 0;
        this.nueva = true;
        this.col_obl = arg_obl;
        this.cambio_nombre = false;
        this.col_visible = arg_visible;

    }
}
