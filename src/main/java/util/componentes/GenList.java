/*
 * Declares a minimal add/removeAll list contract and an AWT list that meets it; its removeAll
 * hides the list while clearing it, then restores the earlier visibility.
 */
package util.componentes;

public interface GenList {

  public void add(String s);

  public void removeAll();

  class List extends java.awt.List implements GenList {

    public List() {
      super();
    }

    public List(int rows) {
      super(rows);
    }

    public List(int rows, boolean multipleMode) {
      super(rows, multipleMode);
    }

    public void add(String s) {
      super.add(s);
    }

    public void removeAll() {
      boolean visible = isVisible();
      setVisible(false);
      super.removeAll();
      setVisible(visible);
    }
  }
}
