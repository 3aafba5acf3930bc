package net.duohuo.magappx.common.dataview.model;

/** A topic a text can mention as #name#. */
public class Topic {
    /**
     * name is the text between the two # marks. link opens on tap.
     */
    public String name;
    public String link;
}
