package net.melsafen.tohid.text.model;

import java.util.HashMap;

/**
 * Values are untyped, and readers cast them. Block treats a stored null as absent and falls back
 * to the parent.
 */
public class AttributeMap {
    private HashMap values;

    public AttributeMap() {
        super();
        values = new HashMap();
    }

    /**
     * Gets the attribute at the specified name
     * 
     * @param name
     *            The attribute name
     */
    public Object get(String name) {
        return values.get(name);
    }

    public void put(String name, Object value) {
        values.put(name, value);
    }
}
