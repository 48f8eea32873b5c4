/*
 * Reads an XML file of records with SAX and loads their cell values into per-block table models of
 * the forms passed to getObjetos. Each element named reg or registro becomes a typed record
 * through parsear and is then applied by valorarObj: type-4 records become cells, and type-2 and
 * type-9 records only trigger row adjustment of a dynamic block. Fields carry the previous and
 * current form, block and row from one callback to the next, so records are handled in document
 * order, and a change of form or block closes the previous dynamic block. Models are cached in the
 * shared FormularioModel.getReg4recibi() map under a form_block key.
 */
package valneRen;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.util.BaseUserConstants;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.utils.Matriz;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.validacion.tipos.Tipo4;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.privemex.util.StringUtilities;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import telreza.str_registro_1;
import telreza.str_registro_2;
import telreza.str_registro_4;
import telreza.str_registro_9;

import belbebex.Periodicidad;

/**
 * The instance passes itself to SAXParser.parse, so it receives both content events and entity
 * resolution; its error callbacks only log.
 */
public class TemplateParser extends DefaultHandler implements
        ContentHandler, EntityResolver {

    /**
     * Start tags seen since getObjetos last reset it; a value of 1 marks the root element, which
     * is skipped.
     */
    private int countTags;
    /**
     * Ant/Act pairs hold the previous and current form number, block and row; -1 means none has
     * been seen yet.
     */
    private int ftAnt = -1;
    private int ftAct = -1;
    private int blAnt = -1;
    private int blAct = -1;
    private int flAnt = -1;
    private int flAct = -1;
    private FormularioModel ftoActual = null;
    /**
     * Whether ftAnt matched an entry of formatos; it is recomputed only when the form number
     * changes, so later records of an unmatched form are ignored.
     */
    private boolean encontroFto = false;
    /**
     * Whether the current block is dynamic; it is recomputed only when the block changes.
     */
    private boolean bloqueVariable = false;
    /**
     * 1 when the first record of a block has row 0, else 0; getNuevoNumRen adds it to the remapped
     * row.
     */
    private int adicionCero = 0;
    private String llaveFtoBlq;
    /**
     * Model that receives cells; it is also the one adjusted when a dynamic block is left.
     */
    private TableModelIntegrado matrizActual = null;
    private String result = "";
    private SAXParser parser;
    /**
     * Number of reg elements seen, including those without tip_reg; used in the unknown-element
     * log message.
     */
    private int line = 0;
    private Vector objetos;
    /**
     * Set to true by parsear when a type-1 record has no periodicidad attribute.
     */
    private boolean oldVersion = false;

    public boolean isOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(boolean oldVersion) {
        this.oldVersion = oldVersion;
    }

    public double getVersionApl() {
        return versionApl;
    }

    public void setVersionApl(double versionApl) {
        this.versionApl = versionApl;
    }

    private double versionApl;
    private ArrayList formatos;
    /**
     * Enables the row remapping of getNuevoNumRen for dynamic blocks.
     */
    private boolean versionAntigua;
    private double fileVersion;
    /**
     * May be null; when set, it shows progress for each type-4 record.
     */
    private FramedeEspera frameEspera;
    private int totalFilas;

    public TemplateParser() {
        objetos = new Vector();
        SAXParserFactory fabrica = SAXParserFactory.newInstance();
        fabrica.setValidating(false);
        fabrica.setNamespaceAware(true);
        // No cargar entidades ni DTD externos
        try {
            fabrica.setFeature("http://xml.org/sax/features/external-general-entities", false);
            fabrica.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            fabrica.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            // A failed setFeature is only logged and construction goes on with the factory's
            // default settings.
            BaseUserLogger.mainLogger.error("", e);
        } catch (SAXException e) {
            BaseUserLogger.mainLogger.error("", e);
        }
        try {
            // If creation fails, the error is only logged and parser stays null.
            parser = fabrica.newSAXParser();
        } catch (ParserConfigurationException e) {
            BaseUserLogger.mainLogger.error("", e);
        } catch (SAXException e) {
            BaseUserLogger.mainLogger.error("", e);
        }
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        this.countTags++;
        // Se omite el nodo raiz
        if (countTags == 1) {
            return;
        }
        // The counter advances before the tip_reg check, so elements without that attribute are
        // still counted.
        if (qName.equals("reg") || qName.equals("registro")) {
            this.line++;
            // Elements lacking tip_reg are skipped without a log entry.
            if (attributes.getValue("tip_reg") != null) {
                // A non-numeric tip_reg throws NumberFormatException here, outside the try block
                // below.
                int tipo_registro = Integer.parseInt(attributes
                        .getValue("tip_reg"));
                Object reg = null;
                try {
                    // Any exception from building or applying the record is logged and rethrown as
                    // BaseUserException code 24, which ends processing of this element.
                    reg = this.parsear(tipo_registro, attributes);
                    this.valorarObj(reg);
                } catch (Exception e) {
                    BaseUserLogger.mainLogger.error("", e);
                    throw new BaseUserException(24,e,e.getMessage());
                }
            }
        } else {
            // Unknown element names are logged only after at least one record element has been
            // seen, so wrapper elements before the first record pass silently.
            if (line > 0) {

                BaseUserLogger.mainLogger
                        .error("Line :"
                                + line
                                + " = Registro desconocido, el nodo no se llama registro");
            }

        }
    }

    public void valorarObj(Object reg) throws Exception {
        if (reg instanceof str_registro_4) {
            str_registro_4 reg4 = (str_registro_4) reg;
            // The long form number is narrowed to int before it is compared with ftAnt and with
            // form codes.
            ftAct = (int) reg4.getNum_formato();

            blAct = reg4.getNum_ucaptura();
            // Uses blAnt, the block of the previous record, and is true only once a model exists;
            // the previous dynamic block has its rows adjusted when the block or the form changes.
            boolean bloqueAnteriorDinamico = this.matrizActual != null  && this.matrizActual.getFm().isDinamic(this.matrizActual.getFm().getBloqueIndex(blAnt));
            if(bloqueAnteriorDinamico){
            if (blAct != blAnt || ftAct != ftAnt) {
                this.matrizActual.ajustarFilas();

            }}
            // On a form change the formatos list is searched linearly, comparing codes as strings
            // (form 12 matches code "12"); a match resets blAnt to -1, which forces the block
            // setup below.
            if (ftAct != ftAnt) {
                ftAnt = ftAct;
                encontroFto = false;
                for (int iFto = 0; iFto < formatos.size(); iFto++) {
                    ftoActual = (FormularioModel) formatos.get(iFto);
                    if (ftoActual.getCodformulario().equals("" + ftAct)) {
                        blAnt = -1;
                        encontroFto = true;
                        break;
                    }
                }
            }
            if (encontroFto) {
                // Block setup runs on the first record of each block within the found form.
                if (blAct != blAnt) {
                    bloqueVariable = ftoActual.isDinamicBl(blAct);
                    // Row 0 at the start of a block sets adicionCero to 1, so remapped rows of
                    // that block shift up by one.
                    if (reg4.num_renglon == 0) {
                        adicionCero = 1;
                    } else {
                        adicionCero = 0;
                        if (bloqueVariable) {
                            if (reg4.num_renglon % 1 != 0) {
                                throw new BaseUserException(25, null);
                            }
                        }
                    }
                    // When the new block is dynamic and a previous block exists in the same form,
                    // matrizActual still refers to the old block's model here, so it is that model
                    // that gets adjusted.
                    if (ftoActual.isDinamicBl(blAct)) {
                        if(blAnt >0) {
                            this.matrizActual.ajustarFilas();
                        }

                    }
                    // flAnt returns to -1 so row tracking starts over in the new block.
                    blAnt = blAct;
                    flAnt = -1;
                }

                // For example, form "12" and block 3 give the key "12_3".
                llaveFtoBlq = ftoActual.getCodformulario() + "_" + blAct;

                // The map is reached through a static getter on FormularioModel, so models built
                // here are visible to later parses and to other code using that map.
                matrizActual = (TableModelIntegrado) FormularioModel.getReg4recibi().get(
                        llaveFtoBlq);
                // First record of a block: a model is built with one column per header and one row
                // per name of that block, then registered both in the map and in the form's models
                // array.
                if (matrizActual == null) {
                    try {
                        MatrizDispersa datos = new Matriz();
                        int bloque = ftoActual.getBloqueIndex(blAct);
                        TableModelIntegrado model = new TableModelIntegrado(
                                ftoActual.getHeaders().length,
                                ftoActual.getLista_nombres_filas()[bloque]
                                        .size(), ftoActual.getHeaders(), datos,
                                ftoActual.getDefinicion()[bloque], ftoActual,
                                bloque);
                        FormularioModel.getReg4recibi().put(
                                ftoActual.getCodformulario() + "_" + blAct,
                                model);
                        ftoActual.getModels()[bloque] = model;
                        matrizActual = model;
                    } catch (Exception e) {
                        // If building the model fails, only this record is dropped; the next
                        // record of the same block tries to build it again.
                        BaseUserLogger.mainLogger.info("ERR: " + e.getMessage());
                        return;
                    }
                }

                flAct = (int) reg4.getNum_renglon();
                if (oldVersion) {                            // Ponerle + 1 a las filas de las celdas dinamicas

                    if ((flAct != BaseUserConstants.FILA99999999) && (matrizActual.getFm().isDinamicBl(blAct))) {
                        flAct++;
                    }
                    
                }
                if (flAnt != flAct) {
                    flAnt = flAct;
                    Iterator iter = matrizActual.getRowsKeys();
                    while (iter.hasNext()) {
                        int codren = ((Integer) iter.next()).intValue();
                        if (codren == flAct) {
                        }

                    }
                }


                // The cell value copies form, column, block and sign from the record; only the row
                // and the text may be changed.
                Tipo4 tp4 = new Tipo4();
                tp4.setNum_columna(reg4.getNum_columna());
                tp4.setNum_formato(reg4.getNum_formato());
                // Remapping applies only to dynamic blocks, only to rows other than the
                // FILA99999999 marker, and only when versionAntigua is set; for example, row 20
                // with adicionCero 1 becomes 20/10 + 1 = 3.
                if (bloqueVariable && (reg4.getNum_renglon() != BaseUserConstants.FILA99999999)&& versionAntigua) {
                    long nuevoRenglon = getNuevoNumRen(adicionCero, reg4
                            .getNum_renglon());
                    tp4.setNum_renglon(nuevoRenglon);
                } else {
                    tp4.setNum_renglon(reg4.getNum_renglon());
                }
                tp4.setNum_ucaptura(reg4.getNum_ucaptura());
                tp4.setSigno(reg4.getSigno());
                // Text of records whose sign starts with C or A goes through
                // clearISOControlString; an empty or null signo throws here and is reported
                // through startElement as code 24.
                if (
                        (reg4.getSigno().charAt(0) == 'C')
                                || (reg4.getSigno().charAt(0) == 'A')

                        ) {
                tp4.setValor_rep(StringUtilities.clearISOControlString(reg4.getTexto_rep()));
                    
                } else {
                    tp4.setValor_rep(reg4.getTexto_rep());
                }

                // Rows and columns are narrowed to int for the model's cell index.
                matrizActual.setCell((int) tp4.getNum_renglon(), reg4
                        .getNum_columna(), tp4);
            }
        } else if ((reg instanceof str_registro_9)  || (reg instanceof str_registro_2)) {
            // A type-2 or type-9 record after cells of a dynamic block adjusts that block's rows;
            // blAct stays -1 until the first type-4 record is seen.
            if (blAct >0){
                if (ftoActual.isDinamicBl(blAct)) {
                        this.matrizActual.ajustarFilas();

                }
            }


        }
    }

    /**
     * End tags and text content carry no data here, since each record is read entirely from its
     * start-tag attributes.
     */
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
    }

    public void reset() {
        this.result = "";
    }

    public String getResult() {
        return this.result;
    }

    public void parse(File archivo) throws SAXException, IOException {
        reset();
        // The stream is closed in the finally block even when parsing throws.
        FileInputStream ie = new FileInputStream(archivo);
        try {
            this.parser.parse(ie, this);
        } finally {
            ie.close();
        }
    }

    public void parse(URL url) throws SAXException, IOException {
        reset();
        // The URL's file part, path plus any query, is used as a local file name.
        this.parser.parse(new File(url.getFile()), this);
    }

    /**
     * Only countTags is reset here; the form, block and row trackers, line and oldVersion keep
     * their values from an earlier parse on the same instance.
     */
    public Vector getObjetos(String arg_archivo, ArrayList aformatos, boolean aVersionAntigua, FramedeEspera aframeEspera)
            throws Exception {
        this.formatos = aformatos;
        this.versionAntigua = aVersionAntigua;
        this.frameEspera = aframeEspera;
        this.countTags = 0;
        this.parse(new File(arg_archivo));
        return objetos;
    }



    public void setVersionAntigua(boolean versionAntigua) {
        this.versionAntigua = versionAntigua;
    }

    public void setFormatos(ArrayList formatos) {
        this.formatos = formatos;
    }

    /**
     * Parse problems are logged and not rethrown by this handler.
     */
    public void fatalError(SAXParseException e) throws SAXException {
        BaseUserLogger.mainLogger.error("fatal de parseo ... + " + e);
    }

    public void error(SAXParseException e) throws SAXException {
        BaseUserLogger.mainLogger.error("Error de parseo ... + " + e);
    }

    public void skippedEntity(String name) throws SAXException {
        BaseUserLogger.mainLogger.error("entidad " + name);

    }

    public void ignorableWhitespace(char[] ch, int start, int length)
            throws SAXException {
        BaseUserLogger.mainLogger.error("espacio de nombres"
                        + new String(ch, start, length));
    }

    public void unparsedEntityDecl(String name, String publicId, String systemId,
                                   String notationName) throws SAXException {
        BaseUserLogger.mainLogger.error("Entities");

    }

    /**
     * Returning null leaves entity resolution to the parser's default behaviour.
     */
    public InputSource resolveEntity(String publicId, String systemId)
            throws java.io.IOException, SAXException {
        BaseUserLogger.mainLogger.error("Resolve");
        return null;
    }

    /**
     * Required attributes that are missing reach parseLong or parseInt as null and throw
     * NumberFormatException; an unknown tip_reg returns null, which valorarObj ignores because
     * null fails every instanceof test.
     */
    public Object parsear(int tipo_reg, Attributes attributes) throws Exception {


        Object objeto = null;

        switch (tipo_reg) {
            case 1:
                str_registro_1 registro = new str_registro_1();
                registro.setCod_entidad(Long.parseLong(attributes.getValue("cod_entidad")
                ));
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd");
                // The date is tried first with a time part, then as a date only, and finally as a
                // raw millisecond count; the last parse failure propagates.
                try {
                    registro.setL_fec_reporta(df.parse(attributes.getValue("l_fec_reporta")).getTime());
                } catch (Exception e) {
                    try {
                        registro.setL_fec_reporta(df2.parse(attributes.getValue("l_fec_reporta")).getTime());
                        BaseUserLogger.mainLogger.info("Version anterior...");

                    } catch (Exception e2) {
                        BaseUserLogger.mainLogger.info("Archivo de version 1.3 de Storm");
                        registro.setL_fec_reporta(Long.parseLong(attributes.getValue("l_fec_reporta")));
                    }
                }
                registro.setReg_enviados(Long.parseLong(attributes
                        .getValue("reg_enviados")));
                registro.setSecuencia(Long.parseLong(attributes
                        .getValue("secuencia")));
                registro.setTip_reg(Integer.parseInt(attributes
                        .getValue("tip_reg")));
                registro.setTip_entidad(Integer.parseInt(attributes
                        .getValue("tip_entidad")));
                registro.setTip_informe(Integer.parseInt(attributes
                        .getValue("tip_informe")));
                if (attributes.getValue("periodicidad") != null) {
                    registro.setPeriodicidad(Integer.parseInt(attributes
                            .getValue("periodicidad")));
                } else {
                    // With no periodicidad attribute, the user must choose one from the loaded
                    // list; cancelling throws code 26 and stops the load.
                    FramedeEspera.getInstance("Verificando Periodicidad", null).setVisible(false);
                    final Vector<Periodicidad> lp = DatosBasicosCargados.getInstance().getListaPeriodicidades();
                    final Periodicidad p = (Periodicidad) JOptionPane.showInputDialog(
                            null,
                            "debe seleccionar una periodicidad para poder abrir este archivo",
                            "Periocicidades",
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            lp.toArray(),null);
                    if (p == null) {
                        throw new BaseUserException(26, null);
                    }
                    // The waiting frame is shown again on a separate thread, so parsing continues
                    // without blocking on it.
                    new Thread() {
                        public void run() {
                            FramedeEspera.getInstance("Abriendo  archivo con la periodicidad " + p.getNombre(), null).setVisible(true);
                        }
                    }.start();
                    // Since this is set while reading a type-1 record, it affects only type-4
                    // records that come after it in the file.
                    oldVersion = true;
                    registro.setPeriodicidad(p.getId());

                }
                objeto = registro;
                break;
            case 2:
                str_registro_2 registro_2 = new str_registro_2();
                registro_2.setSecuencia(Long.parseLong(attributes
                        .getValue("secuencia")));
                registro_2.setTip_reg(Integer.parseInt(attributes
                        .getValue("tip_reg")));
                registro_2
                        .setMoneda(Integer.parseInt(attributes.getValue("moneda")));
                registro_2.setFto_puc(Long.parseLong(attributes
                        .getValue("fto_puc")));
                registro_2.setTip_informacion(Integer.parseInt(attributes
                        .getValue("tip_informacion")));
                objeto = registro_2;
                break;

            case 4:
                str_registro_4 registro_4 = new str_registro_4();
                registro_4.setSecuencia(Long.parseLong(attributes
                        .getValue("secuencia")));
                registro_4.setTip_reg(Integer.parseInt(attributes
                        .getValue("tip_reg")));
                registro_4.setNum_formato(Long.parseLong(attributes
                        .getValue("num_formato")));
                registro_4.setNum_columna(Integer.parseInt(attributes
                        .getValue("num_columna")));
                // A record without num_ucaptura is placed in block 1.
                if (attributes.getValue("num_ucaptura") != null) {
                    registro_4.setNum_ucaptura(Integer.parseInt(attributes
                            .getValue("num_ucaptura")));
                } else {
                    registro_4.setNum_ucaptura(1);
                }
                registro_4.setNum_renglon(Long.parseLong(attributes
                        .getValue("num_renglon")));
                registro_4.setSigno(attributes.getValue("signo"));
                registro_4.setValor_rep(Double.parseDouble(attributes
                        .getValue("valor_rep")));
                registro_4.setTexto_rep(attributes.getValue("texto_rep"));

                if (frameEspera != null) {
                    frameEspera.setMensaje("Cargando Formato :" + registro_4.getNum_formato()
                            + " Bloque: " + registro_4.getNum_ucaptura() + " Fila: " + registro_4.getNum_renglon());
                    
                }

                objeto = registro_4;
                break;
            case 99:
            // Type 99 is read the same way as type 9, so both close a dynamic block in valorarObj.
            case 9:
                str_registro_9 registro_9 = new str_registro_9();
                registro_9.setSecuencia(Long.parseLong(attributes
                        .getValue("secuencia")));
                registro_9.setTip_reg(Integer.parseInt(attributes
                        .getValue("tip_reg")));
                objeto = registro_9;

                break;
            default:

                break;
        }

        return objeto;
    }

    private long getNuevoNumRen(int adicionCero, long argNumRen) {
        long elRen;
        int divisor = 1;
        // The switch always takes case 1, so the divisor is always 10 and the result is truncating
        // division plus adicionCero: 47 with 0 gives 4, and 0 with 1 gives 1.
        switch (1) {
            case 1:
                divisor = 10;
                break;
            default:
                break;
        }
        elRen = (argNumRen / divisor) + adicionCero;
        return elRen;
    }
}
