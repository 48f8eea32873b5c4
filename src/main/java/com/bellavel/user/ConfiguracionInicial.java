/*
 * Holds the user's interface preferences and saves some of them as key=value lines in
 * custom.properties, inside a JalriTor folder under the application base path. Some flags live in
 * instance fields. Row-code display, in-cell help and auto-resize live in the static Config class,
 * so every instance reads and writes the same values for those three. loadProperties must run
 * first: it creates the Properties object that getProperty, setProperty and the nit_ copy in
 * saveConf rely on, and it pushes stored values into both places.
 */
package com.bellavel.user;

import com.bellavel.user.tablemodel.change.Config;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.util.VariablesAplicacion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.UIManager;

public class ConfiguracionInicial
{
  private boolean usaMoneda;
  private boolean usaPassword;
  private boolean usaArea;
  private boolean mostrarTipos;
  private String lookAndFeel = "";
  private boolean changeLookAndFeel = false;
  private boolean permitirError;
  private boolean autoSave;
  private boolean preguntarEliminarFila = false;
  private boolean mostrarResumen = false;
  public boolean isChangeLookAndFeel() {
    return this.changeLookAndFeel;
  }

  public void setChangeLookAndFeel(boolean changeLookAndFeel) {
    this.changeLookAndFeel = changeLookAndFeel;
  }

  /**
   * usaMoneda, usaPassword and usaArea start true, every other boolean starts false, and
   * lookAndFeel stays empty until loadProperties fills it.
   */
  public ConfiguracionInicial() {
    this.usaMoneda = true;
    this.usaPassword = true;
    this.usaArea = true;
  }

  public boolean isUsaArea() {
    return this.usaArea;
  }

  public void setUsaArea(boolean usaArea) {
    this.usaArea = usaArea;
  }

  public boolean isUsaMoneda() {
    return this.usaMoneda;
  }

  public void setUsaMoneda(boolean usaMoneda) {
    this.usaMoneda = usaMoneda;
  }

  public boolean isUsaPassword() {
    return this.usaPassword;
  }

  public void setUsaPassword(boolean usaPassword) {
    this.usaPassword = usaPassword;
  }

  public void setMostrarTipos(boolean b)
  {
    this.mostrarTipos = b;
  }

  public boolean isMostrarTipos()
  {
    return this.mostrarTipos;
  }
  public boolean isMostrarResumen() {
    return this.mostrarResumen;
  }

  public void setMostrarResumen(boolean mostrarResumen) {
    this.mostrarResumen = mostrarResumen;
  }

  public void setLookAndFeel(String alookAndFeel)
  {
    this.lookAndFeel = alookAndFeel;
  }

  public String getLookAndFeel() {
    return this.lookAndFeel;
  }

  /**
   * Rebuilds the file from scratch. The old file is deleted and seven UserUICliente lines are
   * written in a fixed order, each value turned to text by string concatenation and encoded with
   * the platform default charset. Any failure is logged and swallowed, so callers get no signal
   * that the save failed.
   */
  public void saveConf()
  {
    String ruta = getRuta();
    ruta = ruta + "/" + "JalriTor";
    File f1 = new File(ruta);
    f1.mkdirs();
    ruta = ruta + "/" + "custom.properties";
    File f = new File(ruta);
    f.delete();
    try
    {
      f.createNewFile();
      FileOutputStream out = new FileOutputStream(f);
      out.write("UserUICliente.LookAndFeel=".getBytes());
      out.write(("" + this.lookAndFeel).getBytes());
      out.write("\nUserUICliente.AutoSave=".getBytes());
      out.write(("" + this.autoSave).getBytes());
      out.write("\nUserUICliente.mostrarCodFila=".getBytes());
      out.write(("" + Config.isMostrarCodFila()).getBytes());
      out.write("\nUserUICliente.mostrarResumen=".getBytes());
      out.write(("" + isMostrarResumen()).getBytes());
      out.write("\nUserUICliente.mostrarAyudaEnCelda=".getBytes());
      out.write(("" + Config.isMostrarAyudaEnCelda()).getBytes());
      out.write("\nUserUICliente.preguntarEliminarFila=".getBytes());
      out.write(("" + this.preguntarEliminarFila).getBytes());
      out.write("\nUserUICliente.autoResize=".getBytes());
      out.write(("" + Config.isAutoResize()).getBytes());
      // Only entries whose key starts with nit_ are carried over from the loaded Properties.
      // Before loadProperties runs, prop is null and none are written, and other keys set through
      // setProperty are not saved.
      if (this.prop != null) {
        Iterator it = this.prop.keySet().iterator();
        while (it.hasNext()) {
          String key = it.next().toString();
          if (key.startsWith("nit_"))
          {
            out.write(("\n" + key + "=" + this.prop.getProperty(key)).getBytes());
          }
        }
      }

      out.close();
    }
    catch (Exception e) {
      BaseUserLogger.mainLogger.error("", e);
    }
  }

  private Properties prop = null;
  /**
   * Starts lookAndFeel from the current Swing look and feel name, so that name is kept when the
   * file has no LookAndFeel key. When the file does not exist, returns an empty Properties and
   * leaves every field and Config flag untouched.
   */
  public Properties loadProperties() {
    this.lookAndFeel = UIManager.getLookAndFeel().getName();
    this.prop = new Properties();
    String ruta = getRuta();
    // getRuta already ends in a separator unless the base ends with a backslash; a base of /home/u
    // gives /home/u/, and the folder becomes /home/u/JalriTor.
    if (!ruta.endsWith("/")) {
      ruta = ruta + "/";
    }
    ruta = ruta + "JalriTor" ;
    File f1 = new File(ruta);
    f1.mkdirs();
    File flArchivo = new File(ruta + "/" + "custom.properties");
    if (!flArchivo.exists()) {
      return this.prop;
    }
    try {
      FileInputStream in = new FileInputStream(flArchivo);
      this.prop.load(in);
      // Flags match only the exact text true, so TRUE or a blank value reads as false. A missing
      // key defaults to true for these three Config flags and to false for preguntarEliminarFila
      // and mostrarResumen.
      Config.setMostrarCodFila(this.prop.getProperty("UserUICliente.mostrarCodFila", "true").equals("true"));
      Config.setMostrarAyudaEnCelda(this.prop.getProperty("UserUICliente.mostrarAyudaEnCelda", "true").equals("true"));
      Config.setAutoResize(this.prop.getProperty("UserUICliente.autoResize", "true").equals("true"));
      this.preguntarEliminarFila = this.prop.getProperty("UserUICliente.preguntarEliminarFila", "false").equals("true");
      this.lookAndFeel = this.prop.getProperty("UserUICliente.LookAndFeel", this.lookAndFeel);
      this.mostrarResumen = this.prop.getProperty("UserUICliente.mostrarResumen", "false").equals("true");
      in.close();
    } catch (Exception e) {
      return this.prop;
    }
    return this.prop;
  }

  public String getProperty(String key) {
    // Returns null both before loadProperties has run and for a key that is absent.
    if (this.prop == null) {
      return null;
    }
    return this.prop.getProperty(key);
  }

  public void setProperty(String key, String value) throws Exception {
    // Throws BaseUserException code 21 until loadProperties has created prop.
    if (this.prop == null) {
      throw new BaseUserException(21, null);
    }
    this.prop.setProperty(key, value);
  }

  public void setPermitirError(boolean b)
  {
    this.permitirError = b;
  }

  public boolean isPermitirError()
  {
    return this.permitirError;
  }

  public boolean isAutoSave()
  {
    return this.autoSave;
  }

  public void setAutoSave(boolean autoSave)
  {
    this.autoSave = autoSave;
  }

  /**
   * Delegates to the static Config flag, so every instance sees the change and saveConf writes it.
   */
  public void setMostrarCodFila(boolean status)
  {
    Config.setMostrarCodFila(status);
  }

  public boolean isMostrarCodFila()
  {
    return Config.isMostrarCodFila();
  }

  public void setMostrarAyudaEnCelda(boolean b)
  {
    Config.setMostrarAyudaEnCelda(b);
  }

  public boolean isMostrarAyudaEnCelda()
  {
    return Config.isMostrarAyudaEnCelda();
  }

  /**
   * Appends / unless the base already ends with a backslash: a base of /home/u yields /home/u/,
   * while C:\app\ is returned unchanged.
   */
  public static String getRuta() {
    return VariablesAplicacion.getBase() + (VariablesAplicacion.getBase().endsWith("\\") ? "" : "/");
  }

  public boolean isPreguntarEliminarFila() {
    return this.preguntarEliminarFila;
  }

  public void setPreguntarEliminarFila(boolean preguntarEliminarFila) {
    this.preguntarEliminarFila = preguntarEliminarFila;
  }
}
