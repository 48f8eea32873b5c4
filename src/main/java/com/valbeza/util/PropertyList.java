package com.valbeza.util;

import com.valbeza.io.LineEndingInputFilter;
import com.valbeza.io.Log;
import com.valbeza.lang.FieldAccess;
import com.valbeza.ui.UiLayoutUtilities;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This class extends and adds functions to the Java Properties class. It adds
 * typed accessors, loading and saving to files, conversion to and from a
 * single string, and copying values between properties and the fields of a
 * GUI container.
 * 
 * @see Properties
 * @see Log
 */
public class PropertyList
        extends Properties
        implements Runnable {

   //  Debugging utilities.
   private final static boolean debugging = false;

   private Throwable lastError;
   private String title = "Property List";

   private FieldAccess setContainerFieldAccess;
   private boolean setContainerOk;

   private static Log propLog;

   private final static String Blank = "";

   /**
    * Creates a new PropertyList.
    * 
    * @param defaults
    *           An object that contains default properties for any not otherwise
    *           set. Contents of this object are set as default properties.
    */
   public PropertyList(Properties defaults) {
      super(defaults);
   }

   /**
    * Creates a new PropertyList with no defaults.
    */
   public PropertyList() {
      super();
   }

   /**
    * Loads properties from a named file, replacing the current properties.
    * The completion status for success/failure of the load is returned.
    * 
    * @param filename
    *           the filename for file to load properties from.
    * @return A boolean where true is loaded properties, false is load
    *         properties failure.
    */
   public synchronized boolean load(String filename) {
      return load(new File(filename));
   }

   /**
    * Loads properties from a file, replacing the current properties.
    * The completion status for success/failure of the load is returned.
    * 
    * @param propertyFile
    *           the file for file to load properties from.
    * @return A boolean where true is loaded properties, false is load
    *         properties failure.
    */
   public synchronized boolean load(File propertyFile) {
      FileInputStream f = null;
      boolean ok;

      try {
         //  Read them in and add them to our set afresh.
         f = new FileInputStream(propertyFile);
         LineEndingInputFilter in = new LineEndingInputFilter(propertyFile.getName(), f);
         // This overload clears the current properties before parsing. If the file cannot be
         // opened, the old properties stay. If parsing fails, they are already removed or only
         // partly replaced.
         load(in);
         ok = true;

         log("loaded properties from " + propertyFile.getPath());

      }
      catch (Exception e) {

         //  Catch errors and report as false.
         log(e);
         lastError = e;
         ok = false;

         log("unable to load properties from " + propertyFile.getPath());
      }

      //  Exception safe.
      if (f != null) {
         try {
            f.close();
         }
         catch (IOException e) {
         }
      }

      return ok;
   }

   public synchronized void load(InputStream in) throws IOException {
      //  Catch errors and record them.
      try {
         //  Remove the existing properties.
         log("removing old properties");
         // propertyNames() also lists the defaults, but remove() deletes only this list's own
         // entries. Defaults given to the constructor therefore survive a load and still answer
         // getProperty.
         for (Enumeration e = propertyNames(); e.hasMoreElements();) {

            String key = (String)e.nextElement();

            remove(key);
         }

         //  Read them in and add them to our set afresh.
         log("loading new properties");
         super.load(in);

         log("properties loaded");
      }
      catch (Throwable e) {

         //  Record the error and pass it on.
         lastError = e;
         log(e);
         // The error is recorded in lastError before it is rethrown, so callers of either load
         // overload can read it afterwards.
         throw e;
      }

   }

   /**
    * Save the property list to a named file. The completion status for
    * success/failure of the save is returned.
    * 
    * @param filename
    *           the filename for file to save properties to.
    * @return A boolean where true is saved properties, false is save properties
    *         failure.
    */
   public synchronized boolean save(String filename) {
      return save(new File(filename));
   }

   /**
    * Save the property list to a file. The completion status for
    * success/failure of the save is returned.
    * 
    * @param propertyFile
    *           the file for file to save properties to.
    * @return A boolean where true is saved properties, false is save properties
    *         failure.
    */
   public synchronized boolean save(File propertyFile) {
      boolean ok;

      try {
         log("Saving properties to " + propertyFile.getPath());

         FileOutputStream out = new FileOutputStream(propertyFile);
         //  save() records a failure to write as the last error.
         clearLastError();
         save(out, title);
         out.close();
         // lastError is cleared before writing because an error left from an earlier call would
         // otherwise make this save report failure.
         ok = (lastError == null);
      }
      catch (Throwable e) {
         log(e);
         lastError = e;
         ok = false;
      }

      return ok;
   }

   public synchronized void save(OutputStream outStream, String headerString) {
      try {
         log("saving properties");

         String jreVersion = System.getProperty("java.version");
         if (jreVersion != null && jreVersion.startsWith("1.1")) {
            //  Use the old JDK 1.1 function.
            super.save(outStream, headerString);

         }
         else {
            //  Use store() on newer runtimes.
            super.store(outStream, headerString);
         }

         log("saved properties");
      }
      catch (Throwable e) {
         log(e);
         lastError = e;
      }
   }

   /**
    * Sets the title for the property list. The title is used as the header
    * of saved property files.
    * 
    * @param t
    *           The new title for the property list.
    */
   public synchronized void setTitle(String t) {
      title = t;
   }

   /**
    * Sets the value for a named property attribute.
    * 
    * @param attribute
    *           attribute to set value for.
    * @param value
    *           value to set for attribute.
    */
   public Object setProperty(String attribute, String value) {
      // Every set is logged together with its value. put() returns the previous value or null, and
      // a null value makes put throw NullPointerException.
      log(" set: " + attribute + " = " + value);
      return put(attribute, value);
   }

   /**
    * Stores a set of properties as a single string value for a named
    * property attribute.
    * 
    * @param attribute
    *           attribute to set value for.
    * @param value
    *           properties to store for attribute.
    */
   public Object setProperty(String attribute, Properties value) {
      log(" set: " + attribute + " to a new properties");
      // value becomes the defaults of an empty PropertyList, and toString() lists defaults too.
      // Every entry of value, including its own defaults, is flattened into one string.
      PropertyList valueList = new PropertyList(value);

      return put(attribute, valueList.toString());
   }

   /**
    * Stores the current value of a GUI component as a string for a named
    * property attribute. Nothing is stored if the component type is not
    * supported.
    * 
    * @param propertyName
    *           attribute to set value for.
    * @param value
    *           component whose value is stored for attribute.
    */
   public Object setProperty(String propertyName, Component value) {
      Object result = null;

      log("setProperty for ");

      // t is null for component types not handled in getValueAsString, and for a JComboBox whose
      // selection is not a String. Then nothing is stored and null is returned.
      String t = getValueAsString(value);
      log(" named: " + propertyName);
      log(" value: " + t);
      if (t != null) {
         result = setProperty(propertyName, t);
      }

      return result;
   }

   /**
    * Stores a newly created Integer value for a named property attribute.
    * 
    * @param propertyName
    *           attribute to set value for.
    * @param value
    *           integer value to set for attribute.
    */
   public Object setProperty(String propertyName, int value) {
      // Stored as decimal text, so 42 becomes "42" and reads back through getIntProperty.
      return setProperty(propertyName, (new Integer(value)).toString());
   }

   /**
    * Stores a newly created Long value for a named property attribute.
    * 
    * @param propertyName
    *           attribute to set value for.
    * @param value
    *           long to set for attribute.
    */
   public Object setProperty(String propertyName, long value) {
      return setProperty(propertyName, (new Long(value)).toString());
   }

   /**
    * Stores a newly created Boolean value for a named property attribute.
    * 
    * @param propertyName
    *           attribute to set value for.
    * @param value
    *           boolean to set for attribute.
    */
   public void setBooleanProperty(String propertyName, boolean value) {
      setProperty(propertyName, Boolean.valueOf(value).toString());
   }

   /**
    * Gets the integer value from a named property attribute. If the property is
    * not found, 0 is returned; if the found value is not convertible to an
    * integer, -1 is returned.
    * 
    * @param propertyName
    *           attribute to get value from.
    * @return the integer int value converted from the value, or -1 if not
    *         convertible.
    */
   public int getIntProperty(String propertyName) {
      int i;
      try {
         // A missing property reads as "0" and so gives 0. Text that is not a decimal int, such as
         // "abc" or "3000000000", gives -1. A stored "-1" cannot be told apart from a parse
         // failure.
         i = (new Integer(getProperty(propertyName, "0"))).intValue();
      }
      catch (Throwable e) {
         i = -1;
      }
      return i;
   }

   /**
    * Gets the long value from a named property attribute. If the property is
    * not found, 0 is returned; if the found value is not convertible to a
    * long, -1 is returned.
    * 
    * @param propertyName
    *           attribute to get value from.
    * @return the integer long value converted from the value, or -1 if not
    *         convertible.
    */
   public long getLongProperty(String propertyName) {
      long i;
      try {
         // Same rules as getIntProperty, for long: missing gives 0, unparsable gives -1.
         i = (new Long(getProperty(propertyName, "0"))).longValue();
      }
      catch (Throwable e) {
         i = -1;
      }
      return i;
   }

   /**
    * Gets the Boolean value from a named property attribute. If the property is
    * not found, or the found value is not true, false is returned.
    * 
    * @param propertyName
    *           attribute to get value from.
    * @return the Boolean value converted from the value, or false if
    *         not convertible.
    */
   public boolean getBooleanProperty(String propertyName) {
      return getBooleanProperty(propertyName, false);
   }

   /**
    * Gets the Boolean value from a named property attribute, and uses a
    * specified default if the named property is not found.
    * 
    * @param propertyName
    *           attribute to get value from.
    * @param defaultValue
    *           default value if the named property is not found.
    * @return the Boolean value converted from the value, or the default value
    *         if the property is not found.
    */
   public boolean getBooleanProperty(String propertyName, boolean defaultValue) {
      String ds = Boolean.valueOf(defaultValue).toString();
      // Boolean.valueOf is true only for "true" in any letter case. A stored "yes" or "1" reads as
      // false even when defaultValue is true; defaultValue applies only when the property is
      // absent.
      Boolean b = Boolean.valueOf(getProperty(propertyName, ds));
      return b.booleanValue();
   }

   public PropertyList getPropertyListProperty(String propertyName) {
      // A new empty list is made on every call, so the default result is never shared between
      // callers.
      return getPropertyListProperty(propertyName, new PropertyList());
   }

   public PropertyList getPropertyListProperty(String propertyName, PropertyList defaultValue) {
      PropertyList value;
      String s = getProperty(propertyName);

      if (s == null) {
         // The caller's default object itself is returned, so changes to the result change that
         // default.
         value = defaultValue;
      }
      else {
         value = new PropertyList();
         // The fromString result is ignored. A malformed row stops parsing, and the rows read
         // before it are returned.
         value.fromString(s);
      }

      return value;
   }

   /**
    * Stores a PropertyList as a single string value for a named property
    * attribute.
    * 
    * @param propertyName
    *           property attribute to set value for.
    * @param value
    *           the PropertyList to store.
    */
   public void setPropertyListProperty(String propertyName, PropertyList value) {
      setProperty(propertyName, value.toString());
   }

   public Object removeProperty(String attribute) {
      return remove(attribute);
   }

   /**
    * Only this list's own entries are deleted; defaults from the constructor remain visible
    * through getProperty.
    */
   public void removeAll() {
      //  Get the property attribute enumeration.
      for (Enumeration attributes = propertyNames(); attributes.hasMoreElements();) {

         String attribute = (String)attributes.nextElement();

         removeProperty(attribute);
      }
   }

   public void setPropertyList(PropertyList p) {
      setProperties(p);
   }

   /**
    * Removes any prior properties before adding the new properties.
    */
   public void setProperties(Properties p) {
      // p's defaults are copied as well, because addProperties walks propertyNames().
      removeAll();
      addProperties(p);
   }

   /**
    * Replaces the properties with the values of the Component fields found
    * through the FieldAccess. Each property is named after its field. Fields
    * that are not Components are skipped.
    * 
    * @param container
    *           is the containing object (i.e. class).
    * @param fieldAccess
    *           is the FieldAccess whose fields are used to set properties.
    * @return true if the properties were set, false on error.
    */
   public boolean setProperties(Container container, FieldAccess fieldAccess) {
      boolean ok;

      // The properties are cleared before the try, so an error while walking the fields leaves
      // only the properties set so far.
      removeAll();

      try {
         Object c;
         Field f;
         Class thisClass = container.getClass();

         log("class name is " + thisClass.getName());

         //  Set the properties to the values from the Fields of
         //  the containing object.  They must have the same names.
         Field fields[] = fieldAccess.getDeclaredFields();

         int len = fields.length;
         log("# of fields is " + len);

         for (int i = 0; i < len; i++) {
            f = fields[i];

            //  Get the field object from the class field definitions.
            c = fieldAccess.getFieldObject(f);

            //  If the field object is a Component, we can convert it into a
            //  saved string. If it's not a Component, we'll not do anything
            //  with it.
            if (c instanceof Component) {

               // The property is named after the field, which is the name run() passes to
               // getDeclaredField when writing values back.
               log("  field " + f.getName());

               //  Set the property to the value from the object in the field.
               setProperty(f.getName(), (Component)c);

               Thread.yield();
            }
         }

         ok = true;
      }
      catch (Throwable e) {
         //  Log the error and keep going.
         log(e);
         lastError = e;
         ok = false;
      }

      return ok;
   }

   /**
    * Sets the values of the fields found through the FieldAccess from the
    * properties with the same names.
    * <P>
    * The work is done by run() on the AWT/Swing event thread; if called from
    * another thread, it waits via invokeAndWait.
    * 
    * @param fieldAccess
    *           is the FieldAccess for the container whose fields to update.
    * @return true if the fields were set, false on error.
    */
   public boolean setContainer(FieldAccess fieldAccess) {
      //  If this is not in the event dispatch thread, set it up so
      //  it will run on the main AWT/Swing event thread.
      setContainerFieldAccess = fieldAccess;
      if (SwingUtilities.isEventDispatchThread()) {
         run();

      }
      else {
         try {
            // invokeAndWait blocks until run() has finished, so setContainerOk read below belongs
            // to this call. The field access reaches run() through an instance field, so one
            // instance should not serve two setContainer calls at once.
            SwingUtilities.invokeAndWait(this);

         }
         catch (Throwable e) {
            log(e);
         }
      }

      return setContainerOk;
   }

   /**
    * Adds the properties of another PropertyList, replacing values of
    * properties with the same name.
    * 
    * @param p
    *           The propertyList to be added.
    */
   public void addPropertyList(PropertyList p) {
      addProperties(p);
   }

   public void addProperties(Properties p) {

      String attribute;
      String value;
      // propertyNames() includes p's defaults, so they become ordinary entries here and overwrite
      // entries with the same name.
      for (Enumeration attributes = p.propertyNames(); attributes.hasMoreElements();) {
         attribute = (String)attributes.nextElement();
         value = p.getProperty(attribute);
         setProperty(attribute, value);
         Thread.yield();
      }
   }

   public Properties getPropertyList() {
      return this;
   }

   public Properties getProperties() {
      return this;
   }

   /**
    * Does the work of setting the GUI fields from the properties. This
    * must be run in the AWT/Swing event thread; setContainer() arranges that.
    */
   public void run() {
      boolean ok;
      try {
         // Set the fields to the property values
         String name;
         // getProperties() returns this list, so defaults are included and can be pushed into
         // fields too. A name with no matching field is logged and skipped.
         for (Enumeration e = getProperties().propertyNames(); e.hasMoreElements();) {

            name = (String)e.nextElement();

            log("getting value for " + name);

            try {
               Field f = setContainerFieldAccess.getDeclaredField(name);
               Object v = setContainerFieldAccess.getFieldObject(f);
               // These type checks mirror getValueAsString, so a value saved from a component can
               // be written back to the same kind of component. Fields of any other type are left
               // unchanged.
               if (v instanceof TextField) {
                  ((TextField)v).setText(getProperty(name, Blank));
               }
               else if (v instanceof JTextField) {
                  UiLayoutUtilities.update((JTextField)v, getProperty(name, Blank));
               }
               else if (v instanceof TextArea) {
                  ((TextArea)v).setText(getProperty(name, Blank));
               }
               else if (v instanceof JTextArea) {
                  UiLayoutUtilities.update((JTextArea)v, getProperty(name, Blank));
               }
               else if (v instanceof Checkbox) {
                  ((Checkbox)v).setState(getBooleanProperty(name));
               }
               else if (v instanceof JCheckBox) {
                  UiLayoutUtilities.update((JCheckBox)v, getBooleanProperty(name));
               }
               else if (v instanceof List) {
                  StringArrayString l = new StringArrayString();
                  l.fromString(getProperty(name, Blank));
                  l.showList((List)v);
               }
               else if (v instanceof JList) {
                  StringArrayString l = new StringArrayString();
                  l.fromString(getProperty(name, Blank));
                  l.showList((JList)v);
               }
               else if (v instanceof JRadioButton) {
                  UiLayoutUtilities.update((JRadioButton)v, getBooleanProperty(name));
               }
               else if (v instanceof JComboBox) {
                  ((JComboBox)v).setSelectedItem(getProperty(name, Blank));
               }
            }
            catch (NoSuchFieldException nsfe) {
               log("No such field found for " + name);
               log(nsfe);
            }

            Thread.yield();
         }
         ok = true;
      }
      catch (Throwable e) {
         //  Log the error and keep going.
         log(e);
         lastError = e;
         ok = false;
      }
      setContainerOk = ok;
   }

   public String toString() {
      StringArrayString strings = new StringArrayString();
      for (Enumeration e = propertyNames(); e.hasMoreElements();) {
         String attribute = (String)e.nextElement();
         String value = getProperty(attribute);
         // Each entry, defaults included, becomes one "name=value" item; fromString reverses this.
         String row = attribute + "=" + value;
         strings.addItem(row);
      }

      return strings.toString();
   }

   public boolean fromString(String s) {
      boolean ok = true;
      StringArrayString strings = new StringArrayString();

      // Existing entries are removed before parsing, so a bad string leaves only the rows before
      // the first bad one.
      removeAll();
      strings.fromString(s);
      for (int i = 0; i < strings.getCount() && ok; i++) {
         String row = strings.getItem(i);
         // The row is split at the first "=", so "a=b=c" gives the name "a" and the value "b=c",
         // and "a=" gives an empty value. A name containing "=" does not round-trip.
         int eIndex = row.indexOf("=");
         // A row without "=", or with an empty name, ends the loop and false is returned. The
         // properties already set stay.
         if (eIndex > 0) {
            String attribute = row.substring(0, eIndex);
            String value = row.substring(eIndex + 1, row.length());
            setProperty(attribute, value);
            Thread.yield();
         }
         else {
            ok = false;
         }
      }

      return ok;
   }

   /**
    * Gets the last error Throwable.
    * 
    * @return the Throwable from the last error.
    */
   public Throwable getLastError() {
      return lastError;
   }

   /**
    * Clears the last error.
    */
   public void clearLastError() {
      lastError = null;
   }

   private String getValueAsString(Component value) {
      String t = null;

      if (value instanceof TextField) {
         t = ((TextField)value).getText();

      }
      else if (value instanceof JTextField) {
         t = ((JTextField)value).getText();

         log(" a JTextField");

      }
      else if (value instanceof TextArea) {
         t = ((TextArea)value).getText();

      }
      else if (value instanceof JTextArea) {
         t = ((JTextArea)value).getText();

         log(" a JTextArea");

      }
      else if (value instanceof Checkbox) {
         boolean b = ((Checkbox)value).getState();
         t = Boolean.valueOf(b).toString();

      }
      else if (value instanceof JCheckBox) {
         boolean b = ((JCheckBox)value).isSelected();
         t = Boolean.valueOf(b).toString();

      }
      else if (value instanceof List) {
         StringArrayString l = new StringArrayString();
         l.setItems((List)value);
         t = l.toString();

      }
      else if (value instanceof JList) {
         StringArrayString l = new StringArrayString();
         l.setItems((JList)value);
         t = l.toString();

      }
      else if (value instanceof JRadioButton) {
         boolean b = ((JRadioButton)value).isSelected();
         t = Boolean.valueOf(b).toString();

      }
      else if (value instanceof JComboBox) {
         Object o = ((JComboBox)value).getSelectedItem();
         // Only a String selection is stored; any other selected object leaves t null.
         if (o != null && o instanceof String) {
            t = (String)o;
         }
      }

      return t;
   }

   /**
    * One shared Log is created on first use and serves every instance.
    */
   private static void log(String message) {
      startLog();
      propLog.write(message);
   }

   private static void log(Throwable t) {
      startLog();
      propLog.write(t);
   }

   private static void startLog() {
      if (propLog == null) {
         propLog = new Log("properties");
      }
   }

   //  DEBUG
   public static void main(String args[]) {
      PropertyList props = new PropertyList();
      props.setProperty("test", "test value");
      System.out.println(props.getProperty("test"));
   }
}
