/*
 * Plain holder for a form's description, code, column and unit counts, type codes and periodicity,
 * with package-visible fields.
 */
package belbebex;

public class formulario {
     String descripcion=null;
     /**
      * Column and unit counts start at 0 and are stored as given, with no range check.
      */
     int codigo,num_columnas,num_unidades;
     char tipo_formulario;
     int tipo_informe,tipo_moneda,periodicidad;
         /**
          * Defaults are tipo_formulario 'F', tipo_informe and tipo_moneda 1, and counts and codigo
          * 0; periodicidad is not assigned here, so it stays 0 from field initialisation.
          */
         public formulario(){
               descripcion=null;
               codigo=0;
               num_columnas=0;
               num_unidades=0;
               tipo_formulario='F';
               tipo_informe=1;
               tipo_moneda=1;
         }
         public String getDescripcion(){
                return descripcion;
         }
         public int getCodigo(){
                return codigo;
         }
         public int getNum_columnas(){
                return num_columnas;
         }
         public int getNum_unidades(){
                return num_unidades;
         }
         public char getTipo_formulario(){
                return tipo_formulario;
         }
         public int getTipo_informe(){
                return tipo_informe;
         }
         public int getTipo_moneda(){
                return tipo_moneda;
         }
         public void setDescripcion(String argumento){
                descripcion=argumento;
         }
         public void setCodigo(int argumento){
                codigo=argumento;
         }
         public void setNum_columnas(int argumento){
                num_columnas=argumento;
         }
         public void setNum_unidades(int argumento){
                num_unidades=argumento;
         }
         /**
          * Stores any char; nothing limits it to the constructor's 'F' default.
          */
         public void setTipo_formulario(char argumento){
                tipo_formulario=argumento;
         }
         public void setTipo_informe(int argumento){
                tipo_informe=argumento;
         }
         public void setTipo_moneda(int argumento){
                tipo_moneda=argumento;
         }
		public int getPeriodicidad() {
			return periodicidad;
		}
		public void setPeriodicidad(int periodicidad) {
			this.periodicidad = periodicidad;
		}
		/**
		 * Text is the description alone, so it is null until setDescripcion runs.
		 */
		public String toString(){
			return descripcion;
		}
}
