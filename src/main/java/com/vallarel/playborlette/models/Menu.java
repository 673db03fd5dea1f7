/*
 * Plain holder for one menu entry: a name, an element id, an optional icon, plus a checkbox id and
 * a title that only the setters fill. It does not extend SugarRecord, so nothing here is
 * persisted.
 */
package com.vallarel.playborlette.models;

import android.graphics.drawable.Drawable;

public class Menu {
    /**
     * Unlike the other fields this one is package-private, so classes in this package can read it
     * directly. It stays null when the two-argument or empty constructor is used.
     */
    Drawable imageIcon;
    private String menuName;
    private String idelement;
    private String idCheckBox;
    private String title;

    public Menu(String menuName, String idelement) {
        this.menuName = menuName;
        this.idelement = idelement;
    }

    public Menu(String menuName, String idelement, Drawable imageIcon) {
        this.menuName = menuName;
        this.idelement = idelement;
        this.imageIcon = imageIcon;
    }

    public Menu() {
    }

    public Drawable getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(Drawable imageIcon) {
        this.imageIcon = imageIcon;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getIdelement() {
        return idelement;
    }

    public void setIdelement(String idelement) {
        this.idelement = idelement;
    }

    /**
     * idCheckBox and title have no constructor argument, so they remain null until these setters
     * run.
     */
    public void setIdCheckBox(String idCheckBox) {
        this.idCheckBox = idCheckBox;
    }

    public String getIdCheckBox() {
        return idCheckBox;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
